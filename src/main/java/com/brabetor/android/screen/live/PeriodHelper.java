/*
 * Maps a sport id and a period index to two facts used by a running match clock: the second of
 * match time at which the period starts, and whether elapsed time advances during that period.
 * Both tables are built lazily on first use and then shared. Their only keys are sport ids 1, 5,
 * 52, 9, 13 and 56, and 5 and 52 point to the same entries. A sport id missing from a table makes
 * either public method throw NullPointerException.
 */
package com.brabetor.android.screen.live;

import com.motwin.android.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeriodHelper {

    /**
     * Built lazily: maps a sport id to a map from period index to the start second of that period.
     */
    private static Map<Integer, Map<Integer, Integer>> periodStartsBySport = null;
    /**
     * Built lazily: maps a sport id to the period indexes during which elapsed time does not
     * advance.
     */
    private static Map<Integer, List<Integer>> excludedPeriodsBySport = null;

    private static Map<Integer, Map<Integer, Integer>> getPeriodStartsBySport() {
        // A start value repeats for each index that adds no playing time, so consecutive indexes
        // can share a value. Football example: 1 starts at 0, 2 and 3 at 2700, 4 and 5 at 5400, 6
        // at 5400 + 900 = 6300, and 7 to 10 at 5400 + 1800 = 7200.
        if (null == periodStartsBySport) {

            // Le mode de calcul est le suivant :
            // On définit toute la liste des periodes.
            // On met à 0 (en secondes) la valeur associée à chacune des périodes
            // On ajoute à ces valeurs la durée de la période que l'on vient
            // juste de définir

            // Durée d'une période ...
            // ... de football = 2700 secondes ou 45 minutes
            final int footballPeriodDuration = 2700;
            // ... de basket = 2400 secondes ou 40 minutes
            final int basketPeriodDuration = 2400;
            // ... de baseball = 20 minutes
            final int baseballPeriodDuration = 1200;
            // ... de hockey = 30 minutes
            final int hockeyPeriodDuration = 1800;
            // ... de rugby = 20 minutes
            final int rugbyDuration = 20 * 60;

            Map<Integer, Integer> baseballMap = new HashMap<Integer, Integer>();
            baseballMap.put(1, 0);
            // Baseball starts rise by 1200 every two indexes from index 2 onward, except that 6
            // through 10 all start at 3600; index 29 alone reaches 13 * 1200 = 15600.
            baseballMap.put(2, 1 * baseballPeriodDuration);
            baseballMap.put(3, 1 * baseballPeriodDuration);
            baseballMap.put(4, 2 * baseballPeriodDuration);
            baseballMap.put(5, 2 * baseballPeriodDuration);
            baseballMap.put(6, 3 * baseballPeriodDuration);
            baseballMap.put(7, 3 * baseballPeriodDuration);
            baseballMap.put(8, 3 * baseballPeriodDuration);
            baseballMap.put(9, 3 * baseballPeriodDuration);
            baseballMap.put(10, 3 * baseballPeriodDuration);
            baseballMap.put(11, 4 * baseballPeriodDuration);
            baseballMap.put(12, 4 * baseballPeriodDuration);
            baseballMap.put(13, 5 * baseballPeriodDuration);
            baseballMap.put(14, 5 * baseballPeriodDuration);
            baseballMap.put(15, 6 * baseballPeriodDuration);
            baseballMap.put(16, 6 * baseballPeriodDuration);
            baseballMap.put(17, 7 * baseballPeriodDuration);
            baseballMap.put(18, 7 * baseballPeriodDuration);
            baseballMap.put(19, 8 * baseballPeriodDuration);
            baseballMap.put(20, 8 * baseballPeriodDuration);
            baseballMap.put(21, 9 * baseballPeriodDuration);
            baseballMap.put(22, 9 * baseballPeriodDuration);
            baseballMap.put(23, 10 * baseballPeriodDuration);
            baseballMap.put(24, 10 * baseballPeriodDuration);
            baseballMap.put(25, 11 * baseballPeriodDuration);
            baseballMap.put(26, 11 * baseballPeriodDuration);
            baseballMap.put(27, 12 * baseballPeriodDuration);
            baseballMap.put(28, 12 * baseballPeriodDuration);
            baseballMap.put(29, 13 * baseballPeriodDuration);

            Map<Integer, Integer> footballMap = new HashMap<Integer, Integer>();
            footballMap.put(1, 0);
            footballMap.put(2, 1 * footballPeriodDuration);
            footballMap.put(3, 1 * footballPeriodDuration);
            footballMap.put(4, 2 * footballPeriodDuration);
            footballMap.put(5, 2 * footballPeriodDuration);
            footballMap.put(6, 2 * footballPeriodDuration + 15 * 60);
            footballMap.put(7, 2 * footballPeriodDuration + 30 * 60);
            footballMap.put(8, 2 * footballPeriodDuration + 30 * 60);
            footballMap.put(9, 2 * footballPeriodDuration + 30 * 60);
            footballMap.put(10, 2 * footballPeriodDuration + 30 * 60);

            Map<Integer, Integer> basketMap = new HashMap<Integer, Integer>();
            basketMap.put(1, 0);
            basketMap.put(2, 1 * basketPeriodDuration);
            basketMap.put(3, 1 * basketPeriodDuration);
            basketMap.put(4, 2 * basketPeriodDuration);
            basketMap.put(5, 2 * basketPeriodDuration);
            // Basketball adds 300 and 600 seconds after the two periods: 6 starts at 4800 + 300 =
            // 5100, and 7 to 10 start at 5400.
            basketMap.put(6, 2 * basketPeriodDuration + 300);
            basketMap.put(7, 2 * basketPeriodDuration + 600);
            basketMap.put(8, 2 * basketPeriodDuration + 600);
            basketMap.put(9, 2 * basketPeriodDuration + 600);
            basketMap.put(10, 2 * basketPeriodDuration + 600);

            Map<Integer, Integer> hockeyMap = new HashMap<Integer, Integer>();
            hockeyMap.put(1, 0);
            hockeyMap.put(2, 1 * hockeyPeriodDuration);
            hockeyMap.put(3, 1 * hockeyPeriodDuration);
            hockeyMap.put(4, 2 * hockeyPeriodDuration);
            hockeyMap.put(5, 2 * hockeyPeriodDuration);
            // Hockey: 4 and 5 start at 3600, 6 and 7 start at 3900, and 8 to 10 start at 4200.
            hockeyMap.put(6, 2 * hockeyPeriodDuration + 300);
            hockeyMap.put(7, 2 * hockeyPeriodDuration + 300);
            hockeyMap.put(8, 2 * hockeyPeriodDuration + 600);
            hockeyMap.put(9, 2 * hockeyPeriodDuration + 600);
            hockeyMap.put(10, 2 * hockeyPeriodDuration + 600);
            hockeyMap.put(10, 2 * hockeyPeriodDuration + 600);

            Map<Integer, Integer> rugbyMap = new HashMap<Integer, Integer>();
            // Rugby: 2 and 3 start at 1200, and 4 to 6 start at 2400.
            rugbyMap.put(1, 0);
            rugbyMap.put(2, 1 * rugbyDuration);
            rugbyMap.put(3, 1 * rugbyDuration);
            rugbyMap.put(4, 2 * rugbyDuration);
            rugbyMap.put(5, 2 * rugbyDuration);
            rugbyMap.put(6, 2 * rugbyDuration);

            // Sports 5 and 52 share one map object, so a change to it affects both.
            periodStartsBySport = new HashMap<Integer, Map<Integer, Integer>>();

            periodStartsBySport.put(1, footballMap);
            periodStartsBySport.put(52, basketMap);
            periodStartsBySport.put(5, basketMap);
            periodStartsBySport.put(13, baseballMap);
            periodStartsBySport.put(9, hockeyMap);
            periodStartsBySport.put(56, rugbyMap);
        }

        return periodStartsBySport;
    }

    private static Map<Integer, List<Integer>> getExcludedPeriodIndexes() {
        if (null == excludedPeriodsBySport) {
            // In ElapsedTimeTask, during an excluded period the clock takes the cursor's
            // elapsedTime value instead of adding a second.
            List<Integer> footballExcludedPeriods = new ArrayList<Integer>();
            footballExcludedPeriods.add(1);
            footballExcludedPeriods.add(3);
            footballExcludedPeriods.add(5);
            footballExcludedPeriods.add(8);
            footballExcludedPeriods.add(9);
            footballExcludedPeriods.add(10);

            List<Integer> basketExcludedPeriods = new ArrayList<Integer>();
            basketExcludedPeriods.add(1);
            basketExcludedPeriods.add(3);
            basketExcludedPeriods.add(5);
            basketExcludedPeriods.add(8);
            basketExcludedPeriods.add(9);
            basketExcludedPeriods.add(10);

            List<Integer> baseballExcludedPeriods = new ArrayList<Integer>();
            // Baseball excludes 1, 3, 5, 7 and 8, and every even index from 10 to 28.
            baseballExcludedPeriods.add(1);
            baseballExcludedPeriods.add(3);
            baseballExcludedPeriods.add(5);
            baseballExcludedPeriods.add(7);
            baseballExcludedPeriods.add(8);
            baseballExcludedPeriods.add(10);
            baseballExcludedPeriods.add(12);
            baseballExcludedPeriods.add(14);
            baseballExcludedPeriods.add(16);
            baseballExcludedPeriods.add(18);
            baseballExcludedPeriods.add(20);
            baseballExcludedPeriods.add(22);
            baseballExcludedPeriods.add(24);
            baseballExcludedPeriods.add(26);
            baseballExcludedPeriods.add(28);

            List<Integer> hockeyExcludedPeriods = new ArrayList<Integer>();
            hockeyExcludedPeriods.add(1);
            hockeyExcludedPeriods.add(3);
            hockeyExcludedPeriods.add(5);
            hockeyExcludedPeriods.add(7);
            hockeyExcludedPeriods.add(9);
            hockeyExcludedPeriods.add(10);
            hockeyExcludedPeriods.add(11);

            List<Integer> rugbyExcludedPeriods = new ArrayList<Integer>();
            rugbyExcludedPeriods.add(1);
            rugbyExcludedPeriods.add(3);
            rugbyExcludedPeriods.add(5);

            excludedPeriodsBySport = new HashMap<Integer, List<Integer>>();

            excludedPeriodsBySport.put(1, footballExcludedPeriods);
            excludedPeriodsBySport.put(52, basketExcludedPeriods);
            excludedPeriodsBySport.put(5, basketExcludedPeriods);
            excludedPeriodsBySport.put(13, baseballExcludedPeriods);
            excludedPeriodsBySport.put(9, hockeyExcludedPeriods);
            excludedPeriodsBySport.put(56, rugbyExcludedPeriods);
        }

        return excludedPeriodsBySport;
    }

    /**
     * Logs the inputs and the result. An unknown period index for a known sport returns null,
     * which throws if it is unboxed to an int.
     */
    public static Integer getPeriodStartSeconds(Integer sportId,
                                                Integer periodIndex) {
        Logger.i("Period",
                "The sport Id %s and the periodIndex %s", new Object[]{
                        sportId, periodIndex});
        Integer seconds = getPeriodStartsBySport().get(sportId).get(periodIndex);
        Logger.i(
                "Period", "The result is %s", new Object[]{seconds});
        return seconds;
    }

    public static boolean isPeriodCounted(Integer sportId, Integer periodIndex) {
        // The answer comes only from membership in the excluded list, so any unlisted index for a
        // known sport counts, including the 0 that ElapsedTimeTask keeps when its cursor read
        // fails.
        return !getExcludedPeriodIndexes().get(sportId).contains(periodIndex);
    }
}
