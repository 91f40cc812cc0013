package com.pellatra.by.jsonClasses;

public class Gson2Booking extends GsonBase {

	// Short field names are the keys of the compact JSON.
	Integer f;
	String e;
	Boolean s;
	Boolean c;
	
	public Integer getFormat() {
		return f;
	}

	public String getEmail() {
		return e;
	}

	/**
	 * Absent flags read as false.
	 */
	public boolean getShowSeats() {
		return (s == null) ? false : s;
	}

	public boolean getShowComment() {
		return (c == null) ? false : c;
	}

}
