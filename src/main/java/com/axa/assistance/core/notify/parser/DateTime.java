/*
 * A date-and-time answer that keeps only Answer's fields.
 */
package com.axa.assistance.core.notify.parser;

public class DateTime extends Answer {
}
