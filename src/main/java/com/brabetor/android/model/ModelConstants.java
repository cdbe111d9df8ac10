/*
 * Each nested class returns a fixed entity string. CalendarMatches and Sport forward to M, so both
 * classes agree on the calendar entity name and on the icon lookup.
 */
package com.brabetor.android.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Names of the home-page, betting-slip and menu entities synchronised by the continuous queries.
 * CalendarMatches is the same entity as M.CalendarMatches.
 */
public final class ModelConstants
{
    /**
     * Only static members are used, so no instance is made.
     */
    private ModelConstants()
    {
    }

    public enum Resolution
    {
        /**
         * Converted to M.Resolution by name, so each constant added here needs a same-named one in
         * M.Resolution, or valueOf throws IllegalArgumentException.
         */
        MEDIUM
    }

    public static final class ArticlesTable
    {
        public static String entityName()
        {
            return "Articles";
        }
    }

    public static final class CalendarMatches
    {
        /** Number of live matches shown on the home page */
        public static final int limit = 10;

        public static String entityName()
        {
            return M.CalendarMatches.entityName();
        }
    }

    public static final class LastMinuteMarketsTable
    {
        public static String entityName()
        {
            return "LastMinuteMarkets";
        }
    }

    public static final class TopBetsTable
    {
        public static String entityName()
        {
            return "TopBets";
        }
    }

    public static final class HighlightedEventsTable
    {
        public static String entityName()
        {
            return "HighlightedEvents";
        }
    }

    public static final class BettingSlipTable
    {
        public static String entityName()
        {
            return "BettingSlip";
        }
    }

    public static final class TopCompetitions
    {
        public static String entityName()
        {
            return "TopCompetitions";
        }
    }

    public static final class Sport
    {
        public static Drawable iconDrawable(Integer aSportId, Resolution aResolution, Context aContext)
        {
            // aResolution must not be null, because name() is called on it, whereas M.Sport itself
            // accepts a null resolution and then skips the resolution-specific drawable.
            return M.Sport.iconDrawable(aSportId, M.Resolution.valueOf(aResolution.name()), aContext);
        }
    }
}
