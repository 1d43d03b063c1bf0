/*
 * A single checkbox answer; it adds nothing to Answer's fields.
 */
package com.axa.assistance.core.notify.parser;

public class CheckBox extends Answer {
}
