/*
 * A date answer; it adds no fields to Answer.
 */
package com.axa.assistance.core.notify.parser;

public class Date extends Answer {
}
