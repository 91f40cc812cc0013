/*
 * Holds one notification entry with a type, a date string, a count and a route.
 */
package com.pellatra.by.jsonClasses;

public class GsonNotificationInfo extends GsonBase {

	// Short field names are the keys of the compact JSON.
	private Integer t;
	private String d;
	private Integer c;
	private GsonRouteFT ft;

	public GsonNotificationInfo(Integer type, String date, Integer count, GsonRouteFT fromTo) {
		this.t = type;
		this.d = date;
		this.c = count;
		this.ft = fromTo;
	}

	public Integer getType() {
		return t;
	}

	public String getDate() {
		return d;
	}

	public Integer getCount() {
		return c;
	}
	
	public GsonRouteFT getFromTo() {
		return ft;
	}

	@Override
	public boolean equals(final Object otherObj) {
		// Equality compares type, date and count only, so two entries for different routes that
		// share those three values are equal.
		if (!(otherObj instanceof GsonNotificationInfo))
			return false;
		final GsonNotificationInfo other = (GsonNotificationInfo) otherObj;
		return ((t.equals(other.getType())) && (d.equals(other.getDate())) && (c.equals(other.getCount())));
	}

}
