/*
 * Wraps a list of bookmark strings.
 */
package com.pellatra.by.jsonClasses;

import java.util.ArrayList;
import java.util.List;

public class GsonBookmarksArray extends GsonBase {

	private List<String> bookmarks;

	public GsonBookmarksArray() {
		this.bookmarks = new ArrayList<>();
	}

	/**
	 * Keeps the given list itself rather than a copy, so later changes the caller makes to it show
	 * through getBookmarks.
	 */
	public GsonBookmarksArray(List<String> bookmarks) {
		this.bookmarks = bookmarks;
	}

	public List<String> getBookmarks() {
		return bookmarks;
	}

}
