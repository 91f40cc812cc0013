package com.pellatra.by.jsonClasses;

/**
 * Every field may be null. A null currency id is treated as BYR by Gson2RouteInfo.getBlrCost.
 */
public class Gson2Cost extends GsonBase {

	// Short field names are the keys of the compact JSON.
	private String i;
	private Integer c;
	private Integer m;
	private Integer b;
	private Integer mb;

	public String getCurrencyId() {
		return i;
	}

	public Integer getCost() {
		return c;
	}

	public Integer getMaxCost() {
		return m;
	}

	public Integer getCostWithBack() {
		return b;
	}

	public Integer getMaxCostWithBack() {
		return mb;
	}

}
