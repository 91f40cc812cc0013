/*
 * Holds one route's from and to names and a long-route flag in short fields that serve as JSON
 * keys, and renders the route as a text line joined by an arrow.
 */
package com.pellatra.by.jsonClasses;

import com.pellatra.by.common.CommonConstants;

public class GsonRouteFT extends GsonBase {
	// short field names are the JSON keys used by Gson
	private String f, t;
	private Boolean l;
	
	public GsonRouteFT(String aFrom, String aTo, boolean aLongRoute) {
		f = aFrom;
		t = aTo;
		l = aLongRoute;
	}

	public String getFrom() {
		return f;
	}

	public String getTo() {
		return t;
	}
	
	public boolean isLong() { 
		// The flag is a Boolean, so a missing value counts as not long.
		return (l != null) && l;
	}

	public String outputStr() {
		// Yields an empty string unless both ends are set; otherwise the long or normal arrow is
		// placed between them with two spaces on each side.
		return ((f != null) && (t != null))
				? (isLong()
						? (f + "  " + CommonConstants.LONG_FROM_TO_ARROW + "  " + t)
						: (f + "  " + CommonConstants.FROM_TO_ARROW + "  " + t))
				: "";
	}
	
	@Override
	public boolean equals(Object anObject) {
		boolean equal = false;
		if (anObject instanceof GsonRouteFT) {
			GsonRouteFT aGsonRouteFT = (GsonRouteFT) anObject;
			// Only the two endpoints are compared, so routes differing just in the long flag are
			// equal.
			equal = f.equals(aGsonRouteFT.getFrom()) && t.equals(aGsonRouteFT.getTo());
		}
		return equal;
	}
	
	

}
