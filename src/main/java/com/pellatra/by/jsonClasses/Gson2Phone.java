package com.pellatra.by.jsonClasses;

/**
 * All three fields may be null when absent from the JSON.
 */
public class Gson2Phone extends GsonBase {

	// Short field names are the keys of the compact JSON.
	private String p;
	private String o;
	private String c;

	public String getPhone() {
		return p;
	}

	public String getOperatorId() {
		return o;
	}

	public String getCountryId() {
		return c;
	}

}
