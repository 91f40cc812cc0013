package com.pellatra.by.jsonClasses;

import java.util.ArrayList;
import java.util.List;

public class GsonCallsArray extends GsonBase {
	
	// Short field name is the key of the compact JSON.
	private List<GsonHistoryCall> c;
	
	/**
	 * Starts empty so an omitted c gives an empty list.
	 */
	public GsonCallsArray() {
		this.c = new ArrayList<>();
	}
	
	public List<GsonHistoryCall> getHistoryCalls() {
		return c;
	}
}
