/*
 * A time-of-day answer with no fields beyond those of Answer.
 */
package com.axa.assistance.core.notify.parser;

public class Time extends Answer {
}
