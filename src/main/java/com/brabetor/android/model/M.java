/*
 * Holds the fixed entity names of the synchronised tables, with each nested class returning its
 * own string from entityName(). It also holds the category pseudo ids and the market status
 * constant read with their rows. Sport turns a sport id and a Resolution into a drawable resource
 * id by trying several names through Resources.getIdentifier, and iconDrawable loads that id.
 * Nothing here keeps state, so the methods can be called in any order.
 */
package com.brabetor.android.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.Locale;

/**
 * Names of the entities (tables) synchronised by the continuous queries, and the constants read with
 * their rows.
 */
public final class M
{
    /**
     * Only static members are used, so the class is never instanced.
     */
    private M()
    {
    }

    /**
     * Icon sizes of the sport pictures
     */
    public enum Resolution
    {
        /**
         * The lower-cased name, taken with Locale.US so the device language does not change it, is
         * the suffix of the drawable name; for example, LARGE gives "large".
         */
        SMALL, MEDIUM, LARGE
    }

    public static final class CalendarMatches
    {
        public static String entityName()
        {
            // ModelConstants.CalendarMatches returns this same string, so changing it renames the
            // entity for both classes.
            return "CalendarMatches";
        }
    }

    public static final class Events
    {
        public static String entityName()
        {
            return "Events";
        }
    }

    public static final class MyAccountUserInfoTable
    {
        public static String entityName()
        {
            // The returned string lacks the "Table" suffix of the class name; only the string is
            // the entity name.
            return "MyAccountUserInfo";
        }
    }

    public static final class MyAccountBetsTable
    {
        public static String entityName()
        {
            return "MyAccountBets";
        }
    }

    public static final class MyAccountBetDetailsTable
    {
        public static String entityName()
        {
            return "MyAccountBetDetails";
        }
    }

    public static final class MyAccountTransactionsTable
    {
        public static String entityName()
        {
            return "MyAccountTransactions";
        }
    }

    public static final class MyAccountUserReasonsTable
    {
        public static String entityName()
        {
            return "MyAccountUserReasons";
        }
    }

    public static final class Rankings
    {
        public static String entityName()
        {
            return "Rankings";
        }
    }

    /**
     * Market categories of a pre-live match; the two pseudo categories are negative so they never
     * meet a real category id.
     */
    public static final class SB2CategoriesTable
    {
        /**
         * These are Integer objects, so compare them to a row's category id with equals rather
         * than by reference.
         */
        public static final Integer CATEGORY_ID_ALL = Integer.valueOf(-1);
        /**
         * The favourite pseudo id here is -3 while LB1CategoriesTable uses -2, so each table's
         * constant must be used with that table's own rows.
         */
        public static final Integer CATEGORY_ID_FAVORITE = Integer.valueOf(-3);

        public static String entityName()
        {
            return "SB2Categories";
        }
    }

    public static final class SB2SelectionsDetailsTable
    {
        public static String entityName()
        {
            return "SB2SelectionsDetails";
        }
    }

    public static final class SB3SelectionsDetailsTable
    {
        public static String entityName()
        {
            return "SB3SelectionsDetails";
        }
    }

    /**
     * Market categories of a live match
     */
    public static final class LB1CategoriesTable
    {
        /**
         * Like the pre-live ids, these are negative so they cannot match a real category id.
         */
        public static final Integer CATEGORY_ID_ALL = Integer.valueOf(-1);
        public static final Integer CATEGORY_ID_FAVORITE = Integer.valueOf(-2);

        public static String entityName()
        {
            return "LB1Categories";
        }
    }

    /**
     * Markets and selections of a live match (MatchQueryFactory.liveMatchQuery)
     */
    public static final class LB1SelectionsDetailsTable
    {
        public static String entityName()
        {
            return "LB1SelectionsDetails";
        }
    }

    /**
     * Scoreboard row of a live match (MatchQueryFactory.liveMatchBasicQuery)
     */
    public static final class LB1MatchTable
    {
        public static String entityName()
        {
            return "LB1Match";
        }
    }

    /**
     * Sport categories having live matches (the sport strip of the live screen)
     */
    public static final class LiveSports
    {
        public static String entityName()
        {
            return "LiveSports";
        }
    }

    public static final class LiveComments
    {
        public static String entityName()
        {
            return "LiveComments";
        }
    }

    public static final class BetRadarStats
    {
        public static String entityName()
        {
            return "BetRadarStats";
        }
    }

    /**
     * Line-ups and player events of a live match
     */
    public static final class LiveMatchActivity
    {
        public static String entityName()
        {
            return "LiveMatchActivity";
        }
    }

    /**
     * Live matches of one sport shown by the multiplex (landscape) screen
     */
    public static final class MultiplexMatches
    {
        public static String entityName()
        {
            return "MultiplexMatches";
        }
    }

    /**
     * Competition phases of every sport (the sports screen)
     */
    public static final class SB1CompetitionPhasesTable
    {
        public static String entityName()
        {
            return "SB1CompetitionPhases";
        }
    }

    public static final class UserAlerts
    {
        public static String entityName()
        {
            return "UserAlerts";
        }
    }

    public static final class UserFavoritesEvents
    {
        public static String entityName()
        {
            return "UserFavoritesEvents";
        }
    }

    public static final class UserFavoritesContestants
    {
        public static String entityName()
        {
            return "UserFavoritesContestants";
        }
    }

    public static final class Market
    {
        /** Open market; 0, 3, 4, 5 and 9 are the suspended/closed states */
        public static final Integer STATUS_NORMAL = Integer.valueOf(2);
    }

    public static final class User
    {
        public static String columnName(String aField)
        {
            // The column name is the field name itself, unchanged; a null field gives null.
            return aField;
        }
    }

    /**
     * Sport pictures: drawable "sport_&lt;id&gt;_&lt;resolution&gt;", else "sport_&lt;id&gt;", else
     * "sport_default".
     */
    public static final class Sport
    {
        /**
         * Tries "sport_<id>_<resolution>", then "sport_<id>", then "sport_default", and last a
         * platform drawable, so the result is never 0. For example, sport 5 at SMALL looks up
         * "sport_5_small" and, if that is absent, "sport_5". aContext must not be null.
         */
        public static Integer iconDrawableRessouuceId(Integer aSportId, Resolution aResolution, Context aContext)
        {
            // getIdentifier looks the names up in this application's own package.
            String packageName = aContext.getPackageName();
            int resId = 0;
            // A null sport id skips both sport-specific names and goes straight to the default.
            if (aSportId != null)
            {
                if (aResolution != null)
                {
                    resId = aContext.getResources().getIdentifier(
                            "sport_" + aSportId + "_" + aResolution.name().toLowerCase(Locale.US), "drawable", packageName);
                }
                // getIdentifier returns 0 when no drawable has the name; the 0 left by a null
                // resolution lands here too.
                if (resId == 0)
                {
                    resId = aContext.getResources().getIdentifier("sport_" + aSportId, "drawable", packageName);
                }
            }
            if (resId == 0)
            {
                resId = aContext.getResources().getIdentifier("sport_default", "drawable", packageName);
            }
            // Reached only when even sport_default is missing from the package.
            if (resId == 0)
            {
                resId = android.R.drawable.presence_online;
            }
            return Integer.valueOf(resId);
        }

        public static Drawable iconDrawable(Integer aSportId, Resolution aResolution, Context aContext)
        {
            // The id passed here comes from the fallbacks above, so it is never 0.
            return aContext.getResources().getDrawable(iconDrawableRessouuceId(aSportId, aResolution, aContext).intValue());
        }
    }
}
