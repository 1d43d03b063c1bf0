/*
 * A telephone-number answer that carries only Answer's shared fields.
 */
package com.axa.assistance.core.notify.parser;

public class Telephone extends Answer {
}
