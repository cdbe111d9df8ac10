/*
 * Turns app screens and user actions into analytics calls on the two sinks that CacheManager hands
 * out: a tracker for page views and categorised events, and an event logger for named events and
 * user properties. Screen methods send the same name to both sinks, with the language prefix from
 * localePrefix in front. Action methods send a category, action, label and numeric value to the
 * tracker only. Some bet methods also set a boolean user property on the event logger. All methods
 * are static and keep no state, so they can be called in any order.
 */
package com.brabetor.android.analytics;

import android.os.Bundle;
import android.util.Log;

import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.tracking.CacheManager;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.motwin.android.log.Logger;

public class AnalyticsTracker {

	/**
	 * Gives a prefix only when the app version is COM: the current locale's language code plus a
	 * slash, so "Home" becomes, for example, "en/Home". In every other version it returns an empty
	 * string, and names go out unprefixed.
	 */
	private static String localePrefix() {
		String local = "";
		if (GlobalSettingsManager.appVersion.equals(GlobalSettingsManager.AppVersion.COM)) {
			local = GlobalSettingsManager.getInstance().getI18nSettings().getLocale().getLanguage() + "/";
		}
		return local;
	}

	/**
	 * Calling equals on the constant means a null authentication state is not an error; it takes
	 * the else branch and is tracked as plain "Home".
	 */
	public static void trackHome() {
		if (AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN
				.equals(AuthenticationManager.getInstance().getAuthenticationState())) {
			CacheManager.getTracker().trackPageView(localePrefix() + "Home/Authenticated");
			CacheManager.getEventLogger().logEvent(localePrefix() + "Home/Authenticated", (Bundle) null);
		} else {
			CacheManager.getTracker().trackPageView(localePrefix() + "Home");
			CacheManager.getEventLogger().logEvent(localePrefix() + "Home", (Bundle) null);
		}
	}

	/**
	 * Like the other fixed-name screen methods, this calls localePrefix once per sink, sends the
	 * same name as a page view and as an event, and passes a null Bundle so the event carries no
	 * parameters.
	 */
	public static void trackLogin() {
		CacheManager.getTracker().trackPageView(localePrefix() + "Login");
		CacheManager.getEventLogger().logEvent(localePrefix() + "Login", (Bundle) null);
	}

	public static void trackActivationCode() {
		CacheManager.getTracker().trackPageView(localePrefix() + "Activation_Code");
		CacheManager.getEventLogger().logEvent(localePrefix() + "Activation_Code", (Bundle) null);
	}

	public static void trackDeactivationNotice() {
		CacheManager.getTracker().trackPageView(localePrefix() + "Deactivation_notice");
		CacheManager.getEventLogger().logEvent(localePrefix() + "Deactivation_notice", (Bundle) null);
	}

	public static void trackMessagesAndTc() {
		CacheManager.getTracker().trackPageView(localePrefix() + "Messages_and_TC");
		CacheManager.getEventLogger().logEvent(localePrefix() + "Messages_and_TC", (Bundle) null);
	}

	public static void trackLostPasswordStep1() {
		CacheManager.getTracker().trackPageView(localePrefix() + "Lost_Password_Step_1");
		CacheManager.getEventLogger().logEvent(localePrefix() + "Lost_Password_Step_1", (Bundle) null);
	}

	public static void trackLostPasswordStep2() {
		CacheManager.getTracker().trackPageView(localePrefix() + "Lost_Password_Step_2");
		CacheManager.getEventLogger().logEvent(localePrefix() + "Lost_Password_Step_2", (Bundle) null);
	}

	public static void trackMyAccount() {
		CacheManager.getTracker().trackPageView(localePrefix() + "My_Account");
		CacheManager.getEventLogger().logEvent(localePrefix() + "My_Account", (Bundle) null);
	}

	public static void trackCloseAccount() {
		CacheManager.getTracker().trackPageView(localePrefix() + "Close_Account");
		CacheManager.getEventLogger().logEvent(localePrefix() + "Close_Account", (Bundle) null);
	}

	public static void trackCloseAccountPermanent() {
		CacheManager.getTracker().trackPageView(localePrefix() + "Close_Account_Permanent");
		CacheManager.getEventLogger().logEvent(localePrefix() + "Close_Account_Permanent", (Bundle) null);
	}

	public static void trackCloseAccountAutoExclusion() {
		CacheManager.getTracker().trackPageView(localePrefix() + "Close_Account_AutoExclusion");
		CacheManager.getEventLogger().logEvent(localePrefix() + "Close_Account_AutoExclusion", (Bundle) null);
	}

	public static void trackGameLimits() {
		CacheManager.getTracker().trackPageView(localePrefix() + "Game_Limits");
		CacheManager.getEventLogger().logEvent(localePrefix() + "Game_Limits", (Bundle) null);
	}

	public static void trackSportsAndEventsList() {
		CacheManager.getTracker().trackPageView(localePrefix() + "Sports_And_Events_List");
		CacheManager.getEventLogger().logEvent(localePrefix() + "Sports_And_Events_List", (Bundle) null);
	}

	/**
	 * Takes a caller-supplied screen name and handles it exactly as the fixed-name methods do;
	 * trackPage2 and trackPage3 have the same body.
	 */
	public static void trackPage(String page) {
		CacheManager.getTracker().trackPageView(localePrefix() + page);
		CacheManager.getEventLogger().logEvent(localePrefix() + page, (Bundle) null);
	}

	public static void trackPage2(String page) {
		CacheManager.getTracker().trackPageView(localePrefix() + page);
		CacheManager.getEventLogger().logEvent(localePrefix() + page, (Bundle) null);
	}

	public static void trackLiveList() {
		CacheManager.getTracker().trackPageView(localePrefix() + "Live_List");
		CacheManager.getEventLogger().logEvent(localePrefix() + "Live_List", (Bundle) null);
	}

	public static void trackPage3(String page) {
		CacheManager.getTracker().trackPageView(localePrefix() + page);
		CacheManager.getEventLogger().logEvent(localePrefix() + page, (Bundle) null);
	}
	public static void trackOthers() {
		CacheManager.getTracker().trackPageView(localePrefix() + "Others");
		CacheManager.getEventLogger().logEvent(localePrefix() + "Others", (Bundle) null);
	}

	/**
	 * The Logger line only writes to the local log; the analytics name is built with
	 * String.format, with the language prefix in place of %s.
	 */
	public static void trackCalendarByDay() {
		Logger.i("trackPageView", "trackPageViewCalenderByDay");
		CacheManager.getTracker().trackPageView(String.format("%sCalendar/ByDay", localePrefix()));
		CacheManager.getEventLogger().logEvent(String.format("%sCalendar/ByDay", localePrefix()), (Bundle) null);
	}

	public static void trackCalendarBySport() {
		Logger.i("trackPageView", "trackPageViewCalenderBySport");
		CacheManager.getTracker().trackPageView(String.format("%sCalendar/BySport", localePrefix()));
		CacheManager.getEventLogger().logEvent(String.format("%sCalendar/BySport", localePrefix()), (Bundle) null);
	}

	/**
	 * The sport and event become two path segments, for example
	 * "en/Calendar/ByEvent/Tennis/Final"; a null argument is formatted as the text "null".
	 */
	public static void trackCalendarByEvent(String sport, String event) {
		Logger.i("trackPageView", "trackPageViewCalenderBySport");
		CacheManager.getTracker().trackPageView(String.format("%sCalendar/ByEvent/%s/%s", localePrefix(), sport, event));
		CacheManager.getEventLogger().logEvent(String.format("%sCalendar/ByEvent/%s/%s", localePrefix(), sport, event), (Bundle) null);
	}

	/**
	 * The market id is the label, and -1L stands in for the value because the event has no amount.
	 */
	public static void trackAddBet(String marketId) {
		CacheManager.getTracker().trackEvent("Betting_Slip", "Add_Bet", marketId, -1L);
	}

	/**
	 * Like trackAddBet, the id of the reset bet goes in the label and -1L in the value.
	 */
	public static void trackBetReset(int betId) {
		CacheManager.getTracker().trackEvent("Betting_Slip", "Reset_Bet", String.valueOf(betId), -1L);
	}

	/**
	 * The stake amount is the event value, and the label "prelive" separates these bets from the
	 * "live" ones below.
	 */
	public static void trackBetNowSimple(int amount) {
		CacheManager.getTracker().trackEvent("Betting_Slip", "Bet_Now_Simple", "prelive", amount);
	}

	/**
	 * Besides the event, sets the PlayedCombined user property to true on the event logger; the
	 * simple and simple-and-combined prelive methods set no property.
	 */
	public static void trackBetNowCombined(int amount) {
		CacheManager.getTracker().trackEvent("Betting_Slip", "Bet_Now_Combined", "prelive", amount);

		Bundle args = new Bundle();
		args.putBoolean("PlayedCombined", true);
		CacheManager.getEventLogger().logProperties(args);
	}

	public static void trackBetNowSimpleAndCombined(int amount) {
		CacheManager.getTracker().trackEvent("Betting_Slip", "Bet_Now_Simple_And_Combined", "prelive", amount);
	}

	/**
	 * Every live bet method sets PlayedLive to true, whatever the bet type.
	 */
	public static void trackBetNowSimpleLive(int amount) {
		CacheManager.getTracker().trackEvent("Betting_Slip", "Bet_Now_Simple", "live", amount);

		Bundle args = new Bundle();
		args.putBoolean("PlayedLive", true);
		CacheManager.getEventLogger().logProperties(args);
	}

	public static void trackBetNowCombinedLive(int amount) {
		CacheManager.getTracker().trackEvent("Betting_Slip", "Bet_Now_Combined", "live", amount);

		Bundle args = new Bundle();
		args.putBoolean("PlayedLive", true);
		CacheManager.getEventLogger().logProperties(args);
	}

	public static void trackBetNowSimpleAndCombinedLive(int amount) {
		CacheManager.getTracker().trackEvent("Betting_Slip", "Bet_Now_Simple_And_Combined", "live", amount);

		Bundle args = new Bundle();
		args.putBoolean("PlayedLive", true);
		CacheManager.getEventLogger().logProperties(args);
	}

	/**
	 * Webview events carry a null label and -1L as the value, so only the category and action tell
	 * them apart.
	 */
	public static void trackCreateAccountWebview() {
		CacheManager.getTracker().trackEvent("Open_Webview", "Create_Account", null, -1L);
	}

	public static void trackDepositWebview() {
		CacheManager.getTracker().trackEvent("Open_Webview", "Deposit", null, -1L);
	}

	/**
	 * The label is sport name, then slash, then selection id, for example "Football/123"; string
	 * concatenation turns a null part into "null".
	 */
	public static void trackAddFavoriteLive(String selectionId, String sportName) {
		CacheManager.getTracker().trackEvent("Favorite", "Add_Favorite_Live", sportName + "/" + selectionId, -1L);
	}

	public static void trackAddFavoritePrelive(String selectionId, String sportName) {
		CacheManager.getTracker().trackEvent("Favorite", "Add_Favorite_Prelive", sportName + "/" + selectionId, -1L);
	}

	/**
	 * Slider types 0, 1 and 2 map to the simple, combined and system actions under the
	 * Betting_Slip_Slider category, all labelled prelive; any other type reaches only the debug
	 * log and sends nothing.
	 */
	public static void trackSliderEvent(int sliderType, int amoutValue) {
		Log.d("TrackEvent", "sliderType is " + sliderType + " and amoutValue is : " + amoutValue);
		switch (sliderType) {
		case 0:
			CacheManager.getTracker().trackEvent("Betting_Slip_Slider", "Bet_Now_Simple", "prelive", amoutValue);
			break;
		case 1:
			CacheManager.getTracker().trackEvent("Betting_Slip_Slider", "Bet_Now_Combined", "prelive", amoutValue);
			break;
		case 2:
			CacheManager.getTracker().trackEvent("Betting_Slip_Slider", "Bet_Now_System", "prelive", amoutValue);
			break;
		default:
			break;
		}
	}

	/**
	 * The sport id is the label, and there is no value.
	 */
	public static void trackComplexSuggestion(String sportId) {
		CacheManager.getTracker().trackEvent("Suggestion_New_Offer", "complex_suggestion", sportId, -1L);
	}

	/**
	 * The number of suggestions picked is the event value, for example 3 picks gives value 3.
	 */
	public static void trackMultipleSuggestion(int nbSuggestionPicked) {
		CacheManager.getTracker().trackEvent("Suggestion_New_Offer", "multiple_suggestion", "prelive", nbSuggestionPicked);
	}
}
