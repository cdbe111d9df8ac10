/*
 * Builds the parameterized continuous queries for calendar matches and events, filling each
 * parameter list in the same order as the placeholders of its SQL template. The templates are
 * formatted once when the class loads, and the factory is reached through a lazily created
 * singleton. Each builder reads the locale from the global i18n settings at call time, and all but
 * the events query also read the time zone and odds format, so a query reflects the settings in
 * force when it is created. createMatchesQuery relies on the static getMidnightMillis for its day
 * parameter.
 */
package com.brabetor.android.screen.calendar.query;

import android.content.Context;

import com.brabetor.android.model.M;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.Query;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class CalendarQueryFactory
{

	private static final String eventsQuery = String.format("SELECT * FROM %s WHERE %s = ? ORDER BY %s,%s ASC ", M.Events.entityName(), "localeId", "sportPosition",
			"sportId");


	/**
	 * Placeholder order is date, localeId, oddFormatCode, timeZoneId, isLive; createMatchesQuery
	 * must add its values in exactly this order.
	 */
	private static final String calendarMatchesByDateQuery = String
	.format("SELECT * FROM %s where %s = ? and %s = ? and %s = ? and %s = ? and %s=? ORDER BY %s ASC",
			M.CalendarMatches.entityName(), "date", "localeId", "oddFormatCode", "timeZoneId",
			"isLive",
			"dateTime");

	private static final String liveSportMatchesQuery = String
	.format("SELECT * FROM %s where %s = ? and %s = ? and %s = ? and %s = ? and %s=? ORDER BY %s ASC",
			M.CalendarMatches.entityName(), "sportId", "localeId", "oddFormatCode",
			"timeZoneId", "isLive",
			"dateTime");

	
	/**
	 * Has no isLive filter, so live and non-live matches of the sport are both returned, unlike
	 * liveSportMatchesQuery.
	 */
	private static final String sportMatchesQuery = String
	.format("SELECT * FROM %s where %s = ? and %s = ? and %s = ? and %s = ?  ORDER BY %s ASC",
			M.CalendarMatches.entityName(), "sportId", "localeId", "oddFormatCode",
			"timeZoneId", 
			"dateTime");

	private static final String competitionPhaseMatchesQuery = String
	.format("SELECT * FROM %s where %s = ? and %s = ? and %s = ? and %s = ?  ORDER BY %s ASC",
			M.CalendarMatches.entityName(), "competitionPhaseId", "localeId", "oddFormatCode",
			"timeZoneId", 
			"dateTime");

	/**
	 * Created on the first getInstance call and then kept in this static field for the life of the
	 * process.
	 */
	private static CalendarQueryFactory instance = null;

	public static CalendarQueryFactory getInstance()
	{
		if (null == instance)
		{
			instance = new CalendarQueryFactory();
		}
		return instance;
	}

	private CalendarQueryFactory()
	{
	}

	public Query createMatchesQuery(Context context, Date date, boolean isLive)
	{
		Integer localeId = GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId();
		String timeZoneId = GlobalSettingsManager.getInstance().getI18nSettings().getTimeZone().getID();
		String oddsFormat = GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode();
		List<Object> queryParams = null;
		queryParams = new ArrayList<Object>();
		// Start of the given day in GMT. For example, a date of 90,000,000 ms (one day and one
		// hour after the epoch) gives 86,400,000 ms, which is sent as 86,400 seconds.
		Long todayMillis = getMidnightMillis(date);

		// The backend expects the day start in seconds
		queryParams.add(todayMillis/1000);
		queryParams.add(localeId);
		queryParams.add(oddsFormat);
		queryParams.add(timeZoneId);
		// The live flag is sent as the integer 1 or 0 to match the isLive column.
		queryParams.add(isLive ? 1 : 0);
		Query query = new Query(calendarMatchesByDateQuery, queryParams);
		Logger.i("CQParams","To midnight: %s", todayMillis/1000);

		return query;
	}

	public static long getMidnightMillis(Date date){
		// Truncating in a GMT calendar makes the result UTC midnight whatever the device's default
		// zone; the user's time zone reaches the backend only as the separate timeZoneId
		// parameter.
		Calendar gc = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		gc.setTime(date);
		gc.set(Calendar.HOUR_OF_DAY, 0);
		gc.set(Calendar.MINUTE, 0);
		gc.set(Calendar.SECOND, 0);
		gc.set(Calendar.MILLISECOND, 0);

		// Returned in milliseconds; the caller divides by 1000.
		long millis = gc.getTime().getTime();

		return millis;
	}

	/**
	 * Events are filtered only by locale and ordered by sportPosition and then sportId.
	 */
	public Query createEventsQuery()
	{
		Integer localeId = GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId();
		List<Object> queryParams = new ArrayList<Object>();
		queryParams.add(localeId);
		Query query = new Query(eventsQuery, queryParams);
		return query;
	}

	public Query createSportMatchesQuery(Integer sportId)
	{		
		Integer localeId = GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId();
		String timeZoneId = GlobalSettingsManager.getInstance().getI18nSettings().getTimeZone().getID();
		String oddsFormat = GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode();
		List<Object> queryParams = new ArrayList<Object>();
		queryParams.add(sportId);
		queryParams.add(localeId);
		queryParams.add(oddsFormat);	
		queryParams.add(timeZoneId);
		return new Query(sportMatchesQuery, queryParams);
	}

	/**
	 * Live matches of one sport, for the sport strip of the live screen. Same parameter order as
	 * liveSportMatchesQuery: sportId, localeId, oddFormatCode, timeZoneId, isLive.
	 */
	public Query createLiveSportMatchesQuery(Integer sportId)
	{
		Integer localeId = GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId();
		String timeZoneId = GlobalSettingsManager.getInstance().getI18nSettings().getTimeZone().getID();
		String oddsFormat = GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode();
		List<Object> queryParams = new ArrayList<Object>();
		queryParams.add(sportId);
		queryParams.add(localeId);
		queryParams.add(oddsFormat);
		queryParams.add(timeZoneId);
		// The fixed 1 restricts the result to live matches of the sport.
		queryParams.add(1);
		return new Query(liveSportMatchesQuery, queryParams);
	}

	/**
	 * Filters by competition phase, locale, odds format and time zone, with no date or live
	 * condition.
	 */
	public Query createCompetitionPhaseMatchesQuery(Integer competitionPhaseId)
	{		
		Integer localeId = GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId();
		String timeZoneId = GlobalSettingsManager.getInstance().getI18nSettings().getTimeZone().getID();
		String oddsFormat = GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode();
		List<Object> queryParams = new ArrayList<Object>();
		queryParams.add(competitionPhaseId);
		queryParams.add(localeId);
		queryParams.add(oddsFormat);	
		queryParams.add(timeZoneId);
		return new Query(competitionPhaseMatchesQuery, queryParams);
	}
}
