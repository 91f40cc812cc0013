package com.pellatra.by.jsonClasses;

import java.util.ArrayList;
import java.util.List;

public class Gson2AllInfo extends GsonBase {

	// Short field names are the keys of the compact JSON.
	private List<Gson2Carrier> c;
	/**
	 * Constructor defaults keep both lists non-null when the JSON omits them; v has no default and
	 * may be null.
	 */
	private List<Gson2CityInfo> i;
	private GsonVersionInfo v;
	
	public Gson2AllInfo() {
		this.c = new ArrayList<>();
		this.i = new ArrayList<>();
	}

	public List<Gson2Carrier> getCarriers() {
		return c;
	}

	public List<Gson2CityInfo> getCityInfos() {
		return i;
	}

	public GsonVersionInfo getVersion() {
		return v;
	}
	
}
