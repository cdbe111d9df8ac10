package com.brabetor.android.settings.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Language and country settings of the application: the locale, its server id, currency, odds
 * format, time zone and German tax, and the formats built from them.
 */
public class I18nSettings {

	/** Result of comparing two locales */
	public enum LocaleComparison {
		/** same language and country */
		SAME,
		/** same language, other country */
		SIMILAR,
		/** other language */
		DIFFERENT
	}

	/** Odds display formats, with the code the server knows them by */
	public enum OddsFormat {
		DECIMAL("DEC"), FRACTIONAL("FRAC"), AMERICAN("US");

		private final String code;

		private OddsFormat(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	private static final String PREFERENCES_NAME = "I18nSettings";
	private static final String PREFERENCE_LANGUAGE = "language";
	private static final String PREFERENCE_COUNTRY = "country";

	/** Supported settings, in the order the language screen lists them */
	private static final List<I18nSettings> SUPPORTED_COM_SETTINGS;
	static {
		List<I18nSettings> list = new ArrayList<I18nSettings>();
		list.add(new I18nSettings(new Locale("en", "GB"), 3, "GBP", OddsFormat.FRACTIONAL, "Europe/London", false));
		list.add(new I18nSettings(new Locale("fr", "FR"), 1, "EUR", OddsFormat.DECIMAL, "Europe/Paris", false));
		list.add(new I18nSettings(new Locale("de", "DE"), 5, "EUR", OddsFormat.DECIMAL, "Europe/Berlin", true));
		list.add(new I18nSettings(new Locale("es", "ES"), 4, "EUR", OddsFormat.DECIMAL, "Europe/Madrid", false));
		list.add(new I18nSettings(new Locale("it", "IT"), 2, "EUR", OddsFormat.DECIMAL, "Europe/Rome", false));
		list.add(new I18nSettings(new Locale("pl", "PL"), 6, "PLN", OddsFormat.DECIMAL, "Europe/Warsaw", false));
		SUPPORTED_COM_SETTINGS = Collections.unmodifiableList(list);
	}

	/** Currency of the user, set from the locale and then from the server configuration */
	private static String currentCurrencyCode;

	/** Stake slider steps sent by the server */
	private static List<Float> steps;

	private final Locale mLocale;
	private final Integer mLocaleId;
	private final Currency mCurrency;
	private final OddsFormat mOddsFormat;
	private final TimeZone mTimeZone;
	private final Boolean mIsGermanTax;

	private I18nSettings(Locale locale, Integer localeId, String currencyCode, OddsFormat oddsFormat, String timeZoneId,
			Boolean isGermanTax) {
		this.mLocale = locale;
		this.mLocaleId = localeId;
		this.mCurrency = Currency.getInstance(currencyCode);
		this.mOddsFormat = oddsFormat;
		this.mTimeZone = TimeZone.getTimeZone(timeZoneId);
		this.mIsGermanTax = isGermanTax;
	}

	/**
	 * Returns the supported settings for the language and country; without an exact match, the
	 * first one of the same language, else the first supported one.
	 */
	public static I18nSettings getInstance(String language, String country) {
		I18nSettings sameLanguage = null;
		for (I18nSettings settings : SUPPORTED_COM_SETTINGS) {
			if (settings.mLocale.getLanguage().equalsIgnoreCase(language)) {
				if (settings.mLocale.getCountry().equalsIgnoreCase(country)) {
					return settings;
				}
				if (sameLanguage == null) {
					sameLanguage = settings;
				}
			}
		}
		return sameLanguage != null ? sameLanguage : SUPPORTED_COM_SETTINGS.get(0);
	}

	public static List<I18nSettings> getSupportedCOMSettingsList() {
		return SUPPORTED_COM_SETTINGS;
	}

	public static LocaleComparison compareLocaleSettings(Locale deviceLocale, Locale settingsLocale) {
		if (deviceLocale.getLanguage().equals(settingsLocale.getLanguage())) {
			return deviceLocale.getCountry().equals(settingsLocale.getCountry()) ? LocaleComparison.SAME
					: LocaleComparison.SIMILAR;
		}
		return LocaleComparison.DIFFERENT;
	}

	/**
	 * @return the settings stored by persist, or null when none were stored
	 */
	public static I18nSettings getPersisted(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		String language = preferences.getString(PREFERENCE_LANGUAGE, null);
		String country = preferences.getString(PREFERENCE_COUNTRY, null);
		if (language == null || country == null) {
			return null;
		}
		return getInstance(language, country);
	}

	public static void persist(I18nSettings settings, Context context) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString(PREFERENCE_LANGUAGE, settings.mLocale.getLanguage())
				.putString(PREFERENCE_COUNTRY, settings.mLocale.getCountry()).commit();
	}

	public static String getCurrentCurrencyCode() {
		return currentCurrencyCode;
	}

	public static void setCurrentCurrencyCode(String currencyCode) {
		currentCurrencyCode = currencyCode;
	}

	public static void setSteps(List<Float> aSteps) {
		steps = aSteps;
	}

	/**
	 * @return the configuration sent to the server for these settings
	 */
	public I18nConfiguration getConfiguration() {
		I18nConfiguration configuration = new I18nConfiguration();
		configuration.setCurrencyCode(mCurrency.getCurrencyCode());
		configuration.setCountryCode(mLocale.getCountry());
		configuration.setLanguageCode(mLocale.getLanguage());
		configuration.setOddsFormatCode(mOddsFormat.getCode());
		configuration.setTimeZoneId(mTimeZone.getID());
		configuration.setIsGermanTax(mIsGermanTax);
		configuration.setFloatSteps(steps);
		return configuration;
	}

	public Locale getLocale() {
		return mLocale;
	}

	public Integer getLocaleId() {
		return mLocaleId;
	}

	public Currency getCurrency() {
		return mCurrency;
	}

	public OddsFormat getOddsFormat() {
		return mOddsFormat;
	}

	public TimeZone getTimeZone() {
		return mTimeZone;
	}

	public Boolean getIsGermanTax() {
		return mIsGermanTax;
	}

	/**
	 * @return the flag image of the country, or null when the application has none
	 */
	public Drawable getFlagDrawable(Context context) {
		int id = context.getResources().getIdentifier("flag_" + mLocale.getCountry().toLowerCase(Locale.US), "drawable",
				context.getPackageName());
		return id == 0 ? null : context.getResources().getDrawable(id);
	}

	public NumberFormat getDecimalFormat() {
		return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(mLocale));
	}

	public DateFormat getShortDateFormat() {
		return zoned(DateFormat.getDateInstance(DateFormat.SHORT, mLocale));
	}

	public DateFormat getFullDateFormat() {
		return zoned(DateFormat.getDateInstance(DateFormat.FULL, mLocale));
	}

	public DateFormat getShortDateTimeFormat() {
		return zoned(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, mLocale));
	}

	public DateFormat getLongDateTimeFormat() {
		return zoned(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, mLocale));
	}

	public DateFormat getShortTimeFormat() {
		return zoned(DateFormat.getTimeInstance(DateFormat.SHORT, mLocale));
	}

	/**
	 * Elapsed time is a duration, so it is rendered in UTC, not in the user's time zone.
	 */
	public DateFormat getElapsedTimeFormat() {
		DateFormat format = new SimpleDateFormat("mm:ss", mLocale);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	private DateFormat zoned(DateFormat format) {
		format.setTimeZone(mTimeZone);
		return format;
	}

	@Override
	public String toString() {
		return String.format("I18nSettings [mLocale=%s, mLocaleId=%s, mCurrency=%s, mOddsFormat=%s, mTimeZone=%s, mIsGermanTax=%s]",
				mLocale, mLocaleId, mCurrency, mOddsFormat, mTimeZone.getID(), mIsGermanTax);
	}
}
