package com.brabetor.android.util;

/**
 * Normalises the names typed by the user before they are sent to the server.
 */
public class TextHelper {

	/**
	 * Trims the text and reduces each run of blanks inside it to one space: "  Jean   Paul " gives
	 * "Jean Paul". Null stays null.
	 */
	public static String format(String text) {
		if (text == null) {
			return null;
		}
		return text.trim().replaceAll("\\s+", " ");
	}
}
