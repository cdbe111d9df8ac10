/*
 * Turns nullable timestamps, durations and numbers into display strings, using the date and number
 * formats from the current I18nSettings, and shortens labels to a length picked by a display size.
 * Every formatter returns null for null input, so callers must accept a null string.
 */
package com.brabetor.android.analytics;

import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.settings.model.I18nSettings;

import java.sql.Date;

public class ValueFormatter {

	/**
	 * The timestamp is in seconds, and multiplying by 1000L gives the milliseconds the Date wants;
	 * for example 60 becomes 60000 ms. The four methods below use the same conversion with a
	 * different format.
	 */
	public static String formatShortDate(Long timestamp) {
		String dateString = null;
		if (timestamp != null) {
			Date date = new Date(timestamp * 1000L);
			dateString = GlobalSettingsManager.getInstance().getI18nSettings().getShortDateFormat().format(date);
		}
		return dateString;
	}

	public static String formatFullDate(Long timestamp) {
		String dateString = null;
		if (timestamp != null) {
			Date date = new Date(timestamp * 1000L);
			dateString = GlobalSettingsManager.getInstance().getI18nSettings().getFullDateFormat().format(date);
		}
		return dateString;
	}

	public static String formatShortDateTime(Long timestamp) {
		String dateString = null;
		if (timestamp != null) {
			Date date = new Date(timestamp * 1000L);
			dateString = GlobalSettingsManager.getInstance().getI18nSettings().getShortDateTimeFormat().format(date);
		}
		return dateString;
	}

	public static String formatLongDateTime(Long timestamp) {
		String dateString = null;
		if (timestamp != null) {
			Date date = new Date(timestamp * 1000L);
			dateString = GlobalSettingsManager.getInstance().getI18nSettings().getLongDateTimeFormat().format(date);
		}
		return dateString;
	}

	public static String formatShortTime(Long timestamp) {
		String dateString = null;
		if (timestamp != null) {
			Date date = new Date(timestamp * 1000L);
			dateString = GlobalSettingsManager.getInstance().getI18nSettings().getShortTimeFormat().format(date);
		}
		return dateString;
	}

	/**
	 * Multiplying the Integer by the long 1000L widens the product to long, so large second counts
	 * do not overflow int.
	 */
	public static String formatElapsedTime(Integer timestamp) {
		String timeString = null;
		if (timestamp != null) {
			Date date = new Date(timestamp * 1000L);
			timeString = GlobalSettingsManager.getInstance().getI18nSettings().getElapsedTimeFormat().format(date);
		}
		return timeString;
	}

	/**
	 * Splits a duration in seconds into zero-padded minutes and seconds, joined by an apostrophe:
	 * 125 gives minutes 2 and seconds 5, which is "02'05". Minutes are only padded up to two
	 * digits, so 6000 gives "100'00".
	 */
	public static String formatMinutesSeconds(Integer duration) {
		String timeString = null;
		if (duration != null) {
			String minutes = Integer.valueOf(duration / 60).toString();
			if (minutes.length() < 2) {
				minutes = "0" + minutes;
			}
			// The remainder left after taking away whole minutes: 125 - 2 * 60 = 5.
			String seconds = Integer.valueOf(duration - Integer.valueOf(duration / 60) * 60).toString();
			if (seconds.length() < 2) {
				seconds = "0" + seconds;
			}
			timeString = minutes + "'" + seconds;
		}
		return timeString;
	}

	public static String formatDecimal(Number value) {
		String numberString = null;
		if (value != null) {
			numberString = GlobalSettingsManager.getInstance().getI18nSettings().getDecimalFormat().format(value);
		}
		return numberString;
	}

	/**
	 * Formats the amount with the locale's decimal format and puts the symbol for the current
	 * currency code after it. A null value, a null code or a code not matched below all give null.
	 */
	public static String formatCurrency(Number value) {
		String currencyString = null;
		if (value != null && I18nSettings.getCurrentCurrencyCode() != null) {
			String amount = GlobalSettingsManager.getInstance().getI18nSettings().getDecimalFormat().format(value);
			if (I18nSettings.getCurrentCurrencyCode().equals("GBP")) {
				currencyString = amount + "£";
			} else if (I18nSettings.getCurrentCurrencyCode().equals("EUR")) {
				currencyString = amount + "€";
			} else if (I18nSettings.getCurrentCurrencyCode().equals("BRL")) {
				currencyString = amount + "R$";
			} else if (I18nSettings.getCurrentCurrencyCode().equals("PLZ") || I18nSettings.getCurrentCurrencyCode().equals("PLN")) {
				currencyString = amount + "zł";
			} else if (I18nSettings.getCurrentCurrencyCode().equals("HUF")) {
				currencyString = amount + "Ft";
			} else if (I18nSettings.getCurrentCurrencyCode().equals("CZK")) {
				currencyString = amount + "Kč";
			} else if (I18nSettings.getCurrentCurrencyCode().equals("RON")) {
				currencyString = amount + "ron";
			} else if (I18nSettings.getCurrentCurrencyCode().equals("SEK")) {
				currencyString = amount + "kr";
			} else if (I18nSettings.getCurrentCurrencyCode().equals("NOK")) {
				currencyString = amount + "kr";
			} else if (I18nSettings.getCurrentCurrencyCode().equals("ARS")) {
				// ARS uses the number's own toString, so the locale decimal format does not apply
				// to this currency.
				currencyString = value.toString() + "AR$";
			} else if (I18nSettings.getCurrentCurrencyCode().equals("USD")) {
				currencyString = amount + "$";
			} else if (I18nSettings.getCurrentCurrencyCode().equals("CAD")) {
				currencyString = amount + "CA$";
			} else if (I18nSettings.getCurrentCurrencyCode().equals("CLP")) {
				currencyString = amount + "CL$";
			} else if (I18nSettings.getCurrentCurrencyCode().equals("DKK")) {
				currencyString = amount + "kr";
			}
		}
		return currencyString;
	}

	public static String truncateWithEllipsis(String label, int displaySize) {
		return truncate(label, displaySize, "...");
	}

	public static String truncateWithSlash(String label, int displaySize) {
		return truncate(label, displaySize, "../");
	}

	/**
	 * Only display sizes 1 to 5 cut the label; any other size returns it unchanged. A label over
	 * the size's limit keeps a prefix three shorter than the limit and gets the three-character
	 * suffix, so the result fits the limit: a 20-character label at size 4 keeps 15 characters and
	 * becomes 18 long.
	 */
	private static String truncate(String label, int displaySize, String ellipsis) {
		String result = label;
		switch (displaySize) {
		case 5:
		case 4:
			// The label is read only in sizes 1 to 5, so a null label fails there but passes
			// through unchanged for any other size.
			if (label.length() > 18) {
				result = label.substring(0, 15).concat(ellipsis);
			}
			break;
		case 3:
			if (label.length() > 25) {
				result = label.substring(0, 22).concat(ellipsis);
			}
			break;
		case 1:
		case 2:
			if (label.length() > 33) {
				result = label.substring(0, 30).concat(ellipsis);
			}
			break;
		}
		return result;
	}
}
