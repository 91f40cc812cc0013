/*
 * Holds one route from the compact JSON with its endpoints, length, duration, schedule, booking
 * settings and a list of costs in several currencies. getBlrCost reduces that list to a single
 * integer.
 */
package com.pellatra.by.jsonClasses;

import java.util.ArrayList;
import java.util.List;

public class Gson2RouteInfo extends GsonBase {

	// Short field names are the keys of the compact JSON.
	private String f;
	private String t;
	private List<Gson2Cost> c;
	private Integer l;
	private Gson2infoSchedule s;
	private Integer d;
	private Gson2Booking b;

	public Gson2RouteInfo() {
		this.c = new ArrayList<>();
	}

	public String getFrom() {
		return f;
	}

	public String getTo() {
		return t;
	}

	public Integer getLength() {
		return l;
	}

	public Integer getDuration() {
		return d;
	}

	public List<Gson2Cost> getCosts() {
		return c;
	}

	public Gson2infoSchedule getInfoSchedule() {
		return s;
	}

	public Gson2Booking getBooking() {
		return b;
	}

	public Integer getBlrCost() {
		// The first cost whose currency is BYR or null wins; it gives its plain cost, else its
		// cost with back, else 1000000000.
		for (final Gson2Cost cost : c) {
			if ((cost.getCurrencyId() == null) || "BYR".equals(cost.getCurrencyId()))
				return (cost.getCost() != null) ? cost.getCost() : ((cost.getCostWithBack() != null) ? cost
						.getCostWithBack() : 1000000000);
		}
		if (c.size() == 0)
			return 1000000000;
		// The first entry has a non-null currency here, because a null one would already have
		// returned inside the loop, so the switch below can read it.
		final Gson2Cost gson2Cost = c.get(0);
		Integer cost = null;
		if (gson2Cost.getCost() != null) {
			cost = gson2Cost.getCost();
		} else if (gson2Cost.getCostWithBack() != null) {
			cost = gson2Cost.getCostWithBack();
		} else
			return 1000000000;
		// The amount is multiplied by a fixed factor for each currency; for example, a cost of 10
		// in EUR gives 230000. Any currency not listed gives 1000000000, and so does an empty cost
		// list.
		switch (gson2Cost.getCurrencyId()) {
		case "EUR":
			return cost * 23000;
		case "PLN":
			return cost * 5300;
		case "RUB":
			return cost * 290;
		case "USD":
			return cost * 21000;
		case "UAH":
			return cost * 800;
		}
		return 1000000000;
	}
}
