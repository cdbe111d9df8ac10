package com.brabetor.android.prelive;

import static com.brabetor.android.prelive.PreliveSteps.backend;
import static com.brabetor.android.prelive.PreliveSteps.list;
import static com.brabetor.android.prelive.PreliveSteps.openPhase;
import static com.brabetor.android.prelive.PreliveSteps.rowTexts;
import static com.brabetor.android.prelive.PreliveSteps.sportsScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.screen.live.CompetitionPhaseLiveActivity;
import com.brabetor.android.screen.markets.CompetitionPhaseMarketsActivity;
import com.brabetor.android.screen.sports.SportsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

/**
 * J3: the sports page from the app's menu, a sport's competition phases, and a phase's page with
 * its live matches and its coming matches day by day.
 */
@RunWith(RobolectricTestRunner.class)
public class SportsTest {

    /** The heading the phase page gives to the day of the match (its date in the backend). */
    private static String dayTitle(long dateTime) {
        // Headings are compared as exact strings, so the pattern, the UK locale and the UTC zone
        // all decide whether a row matches; for example 0 seconds formats as "Thursday, 1 January
        // 1970".
        return DateTimeFormatter.ofPattern("EEEE, d MMMM yyyy", Locale.UK)
                .format(Instant.ofEpochSecond(dateTime).atZone(ZoneOffset.UTC));
    }

    private static long dateTime(int matchId) {
        // The value is cast through Number so that an integer or a long column value both convert
        // to seconds.
        return ((Number) backend().queryValue("SELECT dateTime FROM Matches WHERE matchId = ?", matchId)).longValue();
    }

    @After
    public void leave() {
        PreliveSteps.closeAll();
        // Undoes the insert made by the second test; after the first test no row matches, and the
        // statement changes nothing.
        backend().exec("DELETE FROM CompetitionPhases WHERE competitionPhaseId = 103");
    }

    @Test
    public void sportsListTheirPhasesAndAPhaseShowsItsLiveAndComingMatchesByDay() {
        Activity sports = sportsScreen();
        assertTrue(sports instanceof SportsActivity);
        List<String> shown = TestApp.texts(sports);
        // Both sports must appear among the screen's texts, and the list is printed if either is
        // missing.
        assertTrue(shown.toString(), shown.contains("Football") && shown.contains("Tennis"));

        Activity phase = openPhase(sports, "Football", "Premier League");
        assertTrue(phase instanceof CompetitionPhaseLiveActivity);
        // The assertions below compare indexes in this list, so they check the order of the rows
        // on screen and not only that they are there.
        List<String> rows = rowTexts(list(phase));
        // the live group, then one group per day with its matches and odds
        int live = rows.indexOf("Live matches");
        assertTrue(rows.toString(), live >= 0 && rows.indexOf("Arsenal - Chelsea") > live);
        // Each heading is derived from a match's stored date, so a match dated on another day
        // would move its heading and break the comparisons that follow.
        int tomorrow = rows.indexOf(dayTitle(dateTime(10003)));
        int dayAfter = rows.indexOf(dayTitle(dateTime(10004)));
        assertTrue(rows.toString(), tomorrow > live && dayAfter > tomorrow);
        int match = rows.indexOf("Chelsea - Liverpool");
        // The match must fall after the first day heading and before the second, that is, in the
        // first day's group.
        assertTrue(rows.toString(), match > tomorrow && match < dayAfter);
        // The six rows after the match row are each outcome's name followed by its fractional
        // odds.
        assertEquals("[Chelsea, 11/10, Draw, 12/5, Liverpool, 23/10]", rows.subList(match + 1, match + 7).toString());
        assertTrue(rows.toString(), rows.indexOf("Manchester City - Arsenal") > dayAfter);
        // an ended match is no longer offered
        assertFalse(rows.toString(), rows.contains("Liverpool - Arsenal"));

        // the phase has outright markets: its bet button opens them
        View betButton = phase.findViewById(R.id.live_screen_footer_competition_bet_button);
        assertEquals(View.VISIBLE, betButton.getVisibility());
        betButton.performClick();
        Activity outrights = PreliveSteps.next(phase);
        assertTrue(String.valueOf(outrights), outrights instanceof CompetitionPhaseMarketsActivity);
        // The outrights screen receives the phase id as an extra, and -1 stands in when the extra
        // is missing.
        assertEquals(101, outrights.getIntent().getIntExtra("competitionPhaseId", -1));
    }

    @Test
    public void aPhaseWithoutMatchShowsTheNoMatchTextAndNoBetButton() {
        Activity sports = PreliveSteps.sportsPage();
        // The phase is inserted after the sports page is open, and the idle gives the app time to
        // take the new row in before it is looked up by its caption.
        backend().exec("INSERT INTO CompetitionPhases (competitionPhaseId, sportId, caption, position, hasOutrightMatch, highlightedEvent) VALUES (103, 1, 'FA Cup', 3, 0, 0)");
        TestApp.idle(1000);

        Activity phase = openPhase(sports, "Football", "FA Cup");
        TestApp.idle(1000);
        List<String> rows = rowTexts(list(phase));
        assertTrue(rows.toString(), rows.contains("No match available."));
        assertFalse(rows.toString(), rows.contains("Live matches"));
        // Phase 103 is inserted with hasOutrightMatch 0, and the footer bet button is expected to
        // be GONE, not just invisible.
        assertEquals(View.GONE, phase.findViewById(R.id.live_screen_footer_competition_bet_button).getVisibility());
    }
}
