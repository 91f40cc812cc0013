/*
 * Holds one carrier read from the compact JSON: title, weight, feature flags, shared phones,
 * routes and a description, each exposed through a getter with a descriptive name.
 */
package com.pellatra.by.jsonClasses;

import java.util.ArrayList;
import java.util.List;

public class Gson2Carrier extends GsonBase {

	// Short field names are the keys of the compact JSON.
	private String t;
	private Integer w;
	private Gson2Features f;
	private List<Gson2Phone> p;
	private List<Gson2CarrierRoute> r;
	private String a;

	/**
	 * Both lists start empty and the weight starts at 1, so these are the values that remain
	 * whenever nothing else assigns the fields.
	 */
	public Gson2Carrier() {
		this.p = new ArrayList<>();
		this.r = new ArrayList<>();
		this.w = 1;
	}

	public String getCarrierTitle() {
		return t;
	}

	public Integer getWeight() {
		return w;
	}

	public Gson2Features getCarrierFeatures() {
		return f;
	}

	public List<Gson2Phone> getCommonPhones() {
		return p;
	}

	public List<Gson2CarrierRoute> getCarrierRoutes() {
		return r;
	}

	public String getAboutCarrier() {
		return a;
	}

}
