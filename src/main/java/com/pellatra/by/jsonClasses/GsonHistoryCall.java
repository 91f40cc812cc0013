/*
 * Holds one call history entry: a carrier title, a route and the phone.
 */
package com.pellatra.by.jsonClasses;

public class GsonHistoryCall extends GsonBase {
	
	// Short field names are the keys of the compact JSON.
	private String c;
	private GsonRouteFT r;
	private Gson2Phone p;

	public GsonHistoryCall(String carrierTitle, GsonRouteFT fromToRoute, Gson2Phone phone) {
		this.c = carrierTitle;
		this.r = fromToRoute;
		this.p = phone;
	}
	
	public String getCarrierTitle() {
		return c;
	}
	
	public GsonRouteFT getFromToRoute() {
		return r;
	}
	
	public Gson2Phone getPhone() {
		return p;
	}
	
	@Override
	public boolean equals(final Object otherObj) {
		// Two entries are equal when their carrier titles and phone number strings match. The
		// route and the phone's operator and country ids are ignored.
		if (!(otherObj instanceof GsonHistoryCall))
			return false;
		final GsonHistoryCall other = (GsonHistoryCall) otherObj;
		return (c.equals(other.getCarrierTitle()) && p.getPhone().equals(other.getPhone().getPhone()));
	}
}
