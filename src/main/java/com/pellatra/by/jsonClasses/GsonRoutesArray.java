package com.pellatra.by.jsonClasses;

import java.util.ArrayList;
import java.util.List;

public class GsonRoutesArray extends GsonBase {
	// short field name is the JSON key used by Gson
	private List<GsonRouteFT> r = new ArrayList<GsonRouteFT>();

	public GsonRoutesArray(List<GsonRouteFT> aRoutes) {
		// The given list itself is stored, so later changes to it show through getRoutes.
		r = aRoutes;
	}

	public List<GsonRouteFT> getRoutes() {
		return r;
	}
}
