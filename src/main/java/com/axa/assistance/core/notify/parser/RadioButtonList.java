/*
 * An answer chosen with radio buttons, using ListAnswer's item list.
 */
package com.axa.assistance.core.notify.parser;

public class RadioButtonList extends ListAnswer {
}
