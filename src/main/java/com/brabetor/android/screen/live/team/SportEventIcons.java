package com.brabetor.android.screen.live.team;

import com.brabetor.android.R;
import com.google.common.collect.ImmutableMap;

/**
 * Icons of the live comment events, keyed by the comment's eventType: 1 goal, 2 yellow card,
 * 3 red card, 4 player in, 5 player out. Only football (sport 1) has cards and substitutions.
 */
public class SportEventIcons {

    private static final ImmutableMap<Integer, Integer> SPORT_ONE_ICONS = ImmutableMap.of(
            1, R.drawable.live_team_comments_goal,
            2, R.drawable.live_team_comments_yellow_card,
            3, R.drawable.live_team_comments_red_card,
            4, R.drawable.live_comments_team_in,
            5, R.drawable.live_comments_team_out);

    private static final ImmutableMap<Integer, Integer> OTHER_SPORTS_ICONS = ImmutableMap.of(
            1, R.drawable.live_team_comments_goal);

    public static ImmutableMap<Integer, Integer> getIconsForSportOne() {
        return SPORT_ONE_ICONS;
    }

    public static ImmutableMap<Integer, Integer> getIconsForOtherSports() {
        return OTHER_SPORTS_ICONS;
    }
}
