package com.pellatra.by.jsonClasses;

/**
 * Null flags mean the JSON gave no value.
 */
public class Gson2Features extends GsonBase {

	// Short field names are the keys of the compact JSON.
	private Boolean w;
	private Boolean a;
	private Boolean s;
	
	public Boolean getFreeWiFi() {
		return w;
	}
	public Boolean getTransferAirport() {
		return a;
	}
	public Boolean getShopTour() {
		return s;
	}

}
