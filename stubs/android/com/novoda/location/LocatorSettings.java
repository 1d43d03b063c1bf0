/*
 * STAND-IN for novoda's location library (not served by any registry): the settings of a Locator.
 */
package com.novoda.location;

public class LocatorSettings {

	private final String updateAction;
	private long updatesInterval;
	private int updatesDistance;

	/**
	 * @param updateAction the action broadcast with each fresh fix
	 */
	public LocatorSettings(String updateAction) {
		this.updateAction = updateAction;
	}

	public String getUpdateAction() {
		return updateAction;
	}

	public long getUpdatesInterval() {
		return updatesInterval;
	}

	public void setUpdatesInterval(long updatesInterval) {
		this.updatesInterval = updatesInterval;
	}

	public int getUpdatesDistance() {
		return updatesDistance;
	}

	public void setUpdatesDistance(int updatesDistance) {
		this.updatesDistance = updatesDistance;
	}
}
