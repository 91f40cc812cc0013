/*
 * Holds one carrier route from the compact JSON: two lists of city strings, a country id, phones,
 * route infos, features, a description and a weight.
 */
package com.pellatra.by.jsonClasses;

import java.util.ArrayList;
import java.util.List;

public class Gson2CarrierRoute extends GsonBase {

	// Short field names are the keys of the compact JSON.
	private List<String> b;
	private List<String> f;
	private String i;
	private List<Gson2Phone> p;
	private List<Gson2RouteInfo> r;
	private Gson2Features ft;
	private String a;
	private Integer w;

	/**
	 * Only the four lists get a starting value, and they start empty; ft, a, i and w start null,
	 * so getRouteFeatures and getRouteWeight can return null.
	 */
	public Gson2CarrierRoute() {
		this.b = new ArrayList<>();
		this.f = new ArrayList<>();
		this.p = new ArrayList<>();
		this.r = new ArrayList<>();
	}

	public List<String> getBlrCities() {
		return b;
	}

	public List<String> getForeignCities() {
		return f;
	}

	public String getForeignCountryId() {
		return i;
	}

	public List<Gson2Phone> getRoutePhones() {
		return p;
	}

	public List<Gson2RouteInfo> getRoutes() {
		return r;
	}

	public Gson2Features getRouteFeatures() {
		return ft;
	}

	public String getAboutCarrierRoute() {
		return a;
	}

	public Integer getRouteWeight() {
		return w;
	}

}
