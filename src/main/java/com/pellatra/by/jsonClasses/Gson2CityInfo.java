package com.pellatra.by.jsonClasses;

public class Gson2CityInfo extends GsonBase  {

	// Short field names are the keys of the compact JSON.
	private String n;
	private Integer s;
	private String c;
	
	/**
	 * Size defaults to 1 when the JSON has no s.
	 */
	public Gson2CityInfo() {
		this.s = 1;
	}
	
	public String getName() {
		return n;
	}

	public Integer getSize() {
		return s;
	}

	public String getCountryId() {
		return c;
	}
	
}
