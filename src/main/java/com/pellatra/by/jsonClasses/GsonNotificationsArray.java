package com.pellatra.by.jsonClasses;

import java.util.List;

public class GsonNotificationsArray extends GsonBase {

	// Short field name is the key of the compact JSON.
	List<GsonNotificationInfo> n;

	/**
	 * Stores the given list itself; a null argument leaves n null.
	 */
	public GsonNotificationsArray(List<GsonNotificationInfo> notifications) {
		this.n = notifications;
	}

	public List<GsonNotificationInfo> getNotifications() {
		return n;
	}

}
