/*
 * An answer chosen from a dropdown, holding ListAnswer's items.
 */
package com.axa.assistance.core.notify.parser;

public class DropdownList extends ListAnswer {
}
