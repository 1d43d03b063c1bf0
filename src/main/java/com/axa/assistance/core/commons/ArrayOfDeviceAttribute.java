/*
 * Holds device attributes in insertion order, sent as attributes[0], attributes[1], and so on.
 */
package com.axa.assistance.core.commons;

import java.util.ArrayList;
import java.util.List;

public class ArrayOfDeviceAttribute {

	private final List<DeviceAttribute> attributes = new ArrayList<DeviceAttribute>();

	public void addDeviceAttribute(DeviceAttribute attribute) {
		attributes.add(attribute);
	}
}
