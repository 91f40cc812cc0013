/*
 * Holds the direct and reverse lists of schedule slots and picks out the times that apply on a
 * given calendar date.
 */
package com.pellatra.by.jsonClasses;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Gson2infoSchedule extends GsonBase {

	// Short field names are the keys of the compact JSON.
	List<Gson2SingleSchedule> d;
	List<Gson2SingleSchedule> r;

	public Gson2infoSchedule() {
		this.d = new ArrayList<>();
		this.r = new ArrayList<>();
	}

	public List<Gson2SingleSchedule> getDirect() {
		return d;
	}

	public List<Gson2SingleSchedule> getReverse() {
		return r;
	}

	public List<String> getTimesForDate(Calendar date, boolean isDirect) {
		int day;
		final int enDate = date.get(Calendar.DAY_OF_WEEK);
		// Calendar counts Sunday as 1, but hasWeekDay takes 1 to 5 for the b pattern days and 6 to
		// 7 for the w days, so the day is renumbered Monday 1 through Sunday 7; for example,
		// Sunday becomes 7. Any other value falls back to 1.
		switch (enDate) {
		case Calendar.MONDAY:
			day = 1;
			break;
		case Calendar.TUESDAY:
			day = 2;
			break;
		case Calendar.WEDNESDAY:
			day = 3;
			break;
		case Calendar.THURSDAY:
			day = 4;
			break;
		case Calendar.FRIDAY:
			day = 5;
			break;
		case Calendar.SATURDAY:
			day = 6;
			break;
		case Calendar.SUNDAY:
			day = 7;
			break;
		default:
			day = 1;
			break;
		}
		// isDirect picks list d, and otherwise r. The result keeps list order and is empty when no
		// slot covers the day.
		final List<Gson2SingleSchedule> schedules = isDirect ? d : r;
		final List<String> out = new ArrayList<>();
		for (final Gson2SingleSchedule single : schedules) {
			if (single.hasWeekDay(day))
				out.add(single.getStringTime());
		}
		return out;
	}
}
