package com.pellatra.by.jsonClasses;

import java.util.ArrayList;
import java.util.List;

public class GsonStrings extends GsonBase {
	// short field name is the JSON key used by Gson
	List<String> s = new ArrayList<String>();

	public List<String> getStrings() {
		return s;
	}

	public void setStrings(List<String> strings) {
		// Passing null replaces the default empty list, so getStrings may then return null.
		s = strings;
	}
	
	
}
