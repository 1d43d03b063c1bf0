/*
 * An answer picked from several checkboxes, with ListAnswer's items.
 */
package com.axa.assistance.core.notify.parser;

public class CheckBoxList extends ListAnswer {
}
