package com.axa.assistance.core.notify.parser;

/**
 * An answer of type WheelScheme; it declares nothing beyond Answer's fields.
 */
public class WheelScheme extends Answer {
}
