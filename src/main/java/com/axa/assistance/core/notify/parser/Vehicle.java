package com.axa.assistance.core.notify.parser;

/**
 * A vehicle of the user; apps whose profile holds no vehicles return none.
 */
public class Vehicle {
}
