package com.pellatra.by.jsonClasses;

public class GsonVersionInfo extends GsonBase {
	// short field names are the JSON keys used by Gson
	private Integer f; // version of format
	private Integer v; // version of db info data
	private String d;
	

	/**
	 * All three values stay null when the JSON lacks their keys.
	 */
	public Integer getFormatVersion() {
		return f;
	}
	
	public Integer getInfoVersion() {
		return v;
	}
	
	public String getVersionDate() {
		return d;
	} 
	
	

}
