/*
 * Holds one schedule slot and formats it. hasWeekDay checks a day number from 1 to 7 against the
 * week-day pattern, and the string methods turn the minute values into HH:MM text with day labels.
 */
package com.pellatra.by.jsonClasses;

public class Gson2SingleSchedule extends GsonBase {

	// Short field names are the keys of the compact JSON:
	// w is the week-day pattern, s and f the start and end minutes of the day.
	String w;
	Integer s;
	Integer f;

	public boolean hasWeekDay(int weekDay) {
		if ((weekDay < 1) || (weekDay > 7))
			return false;
		// Pattern w matches days 6 and 7, b matches days 1 to 5 and e matches every day. Any other
		// pattern matches when it contains the day's digit; for example, "135" matches 3 but not
		// 2.
		switch (w) {
		case "w":
			return (weekDay > 5);
		case "b":
			return (weekDay < 6);
		case "e":
			return true;
		}
		return w.contains(String.valueOf(weekDay));
	}

	/**
	 * Minutes are split into hours and minutes; for example, s = 545 and f = 600 give "09:05 -
	 * 10:00". With only s set the result is "09:05", and with no s it is an empty string.
	 */
	public String getStringTime() {
		if (s == null)
			return "";
		else if (f == null)
			return String.format("%02d:%02d", s / 60, s % 60);
		else
			return String.format("%02d:%02d - %02d:%02d", s / 60, s % 60, f / 60, f % 60);
	}

	/**
	 * Appends day labels after the time, one per pattern character and joined by commas, so "13"
	 * gives two labels; a null pattern leaves only the time.
	 */
	public String getStringTimeWeek() {
		String wd = "";
		if (w != null) {
			switch (w) {
			case "w":
				wd = "сб, вс";
				break;
			case "b":
				wd = "пн - пт";
				break;
			case "e":
				wd = "ежедневно";
				break;
			default:
				for (int i = 0; i < w.length(); i++) {
					if (i != 0)
						wd += ", ";
					if (w.charAt(i) == '1')
						wd += "пн";
					if (w.charAt(i) == '2')
						wd += "вт";
					if (w.charAt(i) == '3')
						wd += "ср";
					if (w.charAt(i) == '4')
						wd += "чт";
					if (w.charAt(i) == '5')
						wd += "пт";
					if (w.charAt(i) == '6')
						wd += "сб";
					if (w.charAt(i) == '7')
						wd += "вс";
				}
			}
		}
		return String.format("%s   %s", getStringTime(), wd);
	}
}
