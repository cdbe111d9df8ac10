/*
 * Tests the live screen of one match under Robolectric. Each test opens the screen through
 * openMatch, which builds the intent with the app's own IntentFactory. Tests then read texts
 * through TestApp and act through click, expand and the row and strip helpers of LiveTabTest.
 * Several tests write to the backend's Matches, Selections and Comments tables while the screen is
 * open, check that the screen follows, and undo the write in a finally block, because the
 * backend's data outlives the test. The landscape test checks the multiplex list of live matches
 * and its drawer of sport and phase filters, summarised by groups().
 */
package com.brabetor.android.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.analytics.IntentFactory;
import com.brabetor.android.screen.AdvancedExpandableListAdapter;
import com.brabetor.android.screen.HorizontalListView;
import com.brabetor.android.screen.bettingslip.SelectionManager;
import com.brabetor.android.screen.live.LiveMatchActivity;
import com.motwin.android.standin.StandInBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * J6: the live screen of a match shows the backend's scoreboard, categories, markets and odds,
 * comments, statistics and line-ups, and follows the backend's changes.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMatchTest {

    /**
     * Building the intent through IntentFactory gives it the same extras the app uses, and the
     * factory also validates the ids (see liveMatchNeedsItsIds). The 1500 ms idle gets the first
     * backend data on screen before the caller reads it.
     */
    static LiveMatchActivity openMatch(int matchId, int sportId, String sport, int phaseId, String phase) {
        Intent intent = IntentFactory.getLiveMatchIntent(RuntimeEnvironment.getApplication(), matchId, sportId, sport,
                phaseId, phase, false);
        LiveMatchActivity match = TestApp.launch(LiveMatchActivity.class, intent);
        TestApp.idle(1500);
        return match;
    }

    static ExpandableListView list(Activity match) {
        // Both the single-match list and, in landscape, the multiplex list are found under this
        // id.
        return (ExpandableListView) match.findViewById(R.id.live_match_screen_list);
    }

    /** Opens the market group whose title shows the text, as a tap on its header does. */
    static void expand(Activity match, String title) {
        LiveTabTest.clickRow(list(match), title);
    }

    /**
     * Finds the view by its visible text anywhere in the activity. On a miss, the message lists
     * every text on screen. The 1000 ms idle lets the click's work finish.
     */
    static void click(Activity activity, String text) {
        View v = TestApp.withText(activity, text);
        assertNotNull("no " + text + " in " + TestApp.texts(activity), v);
        v.performClick();
        TestApp.idle(1000);
    }

    @Test
    public void liveMatchShowsScoreboardMarketsCommentsStatsAndLineUps() {
        LiveMatchActivity match = openMatch(10001, 1, "Football", 101, "Premier League");
        List<String> texts = TestApp.texts(match);
        assertTrue(texts.toString(), texts.contains("Arsenal - Chelsea"));
        assertTrue(texts.toString(), texts.contains("1 - 0"));
        // The backend keeps elapsed time in seconds, and the screen shows minutes. For example,
        // 2730 s must appear as ", 45:" or else ", 44:", since either minute is accepted.
        long elapsed = ((Number) StandInBackend.peek().queryValue("SELECT elapsedTime FROM LB1Match WHERE id = ?", 10001))
                .longValue();
        assertTrue("elapsed time " + texts, texts.toString().contains(String.format(", %02d:", elapsed / 60))
                || texts.toString().contains(String.format(", %02d:", elapsed / 60 - 1)));
        assertTrue(texts.toString(), texts.contains("Main bets"));
        assertTrue(texts.toString(), texts.contains("Goals"));
        assertTrue(texts.toString(), texts.contains("Match result"));

        // a category of the filter shows its markets only
        HorizontalListView categories = (HorizontalListView) match.findViewById(R.id.horizontal_filter);
        // Picking Goals keeps only that category's markets. All bets then restores the full list,
        // so Match result can be expanded next.
        LiveTabTest.tapStrip(categories, "Goals");
        texts = TestApp.texts(list(match));
        assertTrue(texts.toString(), texts.contains("Total goals 2.5"));
        assertFalse(texts.toString(), texts.contains("Match result"));
        LiveTabTest.tapStrip(categories, "All bets");

        // The group must be expanded before its odds exist as views. Clicking 11/20 must put
        // selection 1000111 on the slip.
        expand(match, "Match result");
        assertTrue(TestApp.texts(match).toString(), TestApp.texts(match).contains("11/20"));
        click(match, "11/20");
        assertTrue("the odds went on the slip", SelectionManager.getInstance().isSelected(Integer.valueOf(1000111), Boolean.TRUE));

        // The Comments and then Stats tabs each replace the list's content.
        click(match, "Comments");
        texts = TestApp.texts(list(match));
        assertTrue(texts.toString(), texts.contains("Goal for Arsenal! Saka finishes from close range"));
        click(match, "Stats");
        texts = TestApp.texts(list(match));
        assertTrue(texts.toString(), texts.contains("Possession"));
        assertTrue(texts.toString(), texts.contains("58%"));

        // Tapping the closed handle opens the slider that holds the line-ups, and its texts are
        // read once the 1000 ms idle has passed.
        match.findViewById(R.id.handle_closed).performClick();
        TestApp.idle(1000);
        texts = TestApp.texts(match.findViewById(R.id.slider));
        assertTrue(texts.toString(), texts.contains("B. Saka"));
        assertTrue(texts.toString(), texts.contains("C. Palmer"));
    }

    @Test
    public void commentsWrittenAfterAPauseAndResumeShowOnTheScreen() {
        LiveMatchActivity match = openMatch(10001, 1, "Football", 101, "Premier League");
        click(match, "Comments");
        Instrumentation instrumentation = new Instrumentation();
        // A pause then a resume must leave the screen receiving updates: a comment inserted
        // afterwards has to show within 1000 ms. Row 90 is deleted in finally, so other tests see
        // only the seeded comments.
        instrumentation.callActivityOnPause(match);
        instrumentation.callActivityOnResume(match);
        TestApp.idle(1000);
        StandInBackend.peek().exec("INSERT INTO Comments (id, matchId, position, time, comment, eventType, type, isBold, isLastComment)"
                + " VALUES (?, ?, ?, ?, ?, 0, 0, 0, 0)", 90, 10001, 4, "44'", "Corner for Chelsea");
        try {
            TestApp.idle(1000);
            List<String> texts = TestApp.texts(list(match));
            assertTrue(texts.toString(), texts.contains("Corner for Chelsea"));
        } finally {
            StandInBackend.peek().exec("DELETE FROM Comments WHERE id = ?", 90);
        }
    }

    @Test
    public void theClockRunsForFootballAndNoThreadThrowsOnTennis() throws Exception {
        final List<Throwable> thrown = new ArrayList<Throwable>();
        // Exceptions thrown on any thread without a handler are collected here instead of ending
        // the run. The previous handler is restored in finally.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            // Only the football scoreboard view is kept. Both match screens stay open while time
            // passes.
            View football = openMatch(10001, 1, "Football", 101, "Premier League").findViewById(R.id.live_match_screen_scoreboard);
            LiveMatchActivity tennis = openMatch(20001, 2, "Tennis", 201, "ATP Masters Paris");
            List<String> clock = TestApp.texts(football);
            // A real 2100 ms wait lets time pass outside the idled looper. Afterwards no thread
            // may have thrown, the football scoreboard's texts must differ from the snapshot, and
            // the tennis screen must still show its set score and market.
            Thread.sleep(2100);
            TestApp.idle(100);
            assertEquals("[]", thrown.toString());
            assertFalse(clock + " stayed", clock.equals(TestApp.texts(football)));
            assertTrue(TestApp.texts(tennis).toString(), TestApp.texts(tennis).containsAll(Arrays.asList("6-4 3-2", "Match winner")));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void scoreAndOddsWrittenInTheBackendShowOnTheScreen() {
        StandInBackend backend = StandInBackend.getInstance(RuntimeEnvironment.getApplication());
        LiveMatchActivity match = openMatch(10005, 1, "Football", 102, "Champions League");
        expand(match, "Match result");
        assertTrue(TestApp.texts(match).toString(), TestApp.texts(match).contains("2 - 2"));
        // Score and odd of selection 1000511 change while the screen is open, and within 1000 ms
        // the new values must replace the old ones. finally writes back 2 - 2 and odd 2.6 (8/5).
        backend.exec("UPDATE Matches SET liveCaption = ? WHERE matchId = ?", "3 - 2", 10005);
        backend.exec("UPDATE Selections SET oddValue = ?, fracOdd = ? WHERE selectionId = ?", 1.3, "3/10", 1000511);
        try {
            TestApp.idle(1000);
            List<String> texts = TestApp.texts(match);
            assertTrue(texts.toString(), texts.contains("3 - 2"));
            assertFalse(texts.toString(), texts.contains("2 - 2"));
            assertTrue(texts.toString(), texts.contains("3/10"));
        } finally {
            backend.exec("UPDATE Matches SET liveCaption = ? WHERE matchId = ?", "2 - 2", 10005);
            backend.exec("UPDATE Selections SET oddValue = ?, fracOdd = ? WHERE selectionId = ?", 2.6, "8/5", 1000511);
        }
    }

    @Test
    public void matchWithoutBetShowsTheNoBetText() {
        StandInBackend backend = StandInBackend.getInstance(RuntimeEnvironment.getApplication());
        // A live match starting 600 s before now in Unix seconds, with no selections. Its screen
        // must show the no-bet text. The row is removed in finally.
        backend.exec("INSERT INTO Matches (matchId, competitionPhaseId, caption, dateTime, isLive, liveCaption, status, isOutright,"
                + " contestant1Id, contestant2Id) VALUES (?, ?, ?, CAST(strftime('%s','now') AS INTEGER) - 600, 1, ?, 1, 0, ?, ?)",
                10090, 101, "Liverpool - Chelsea", "0 - 0", 1003, 1002);
        try {
            LiveMatchActivity match = openMatch(10090, 1, "Football", 101, "Premier League");
            List<String> texts = TestApp.texts(match);
            assertTrue(texts.toString(), texts.contains("Liverpool - Chelsea"));
            assertTrue(texts.toString(), texts.contains(match.getString(R.string.no_bet_available_lb1)));
        } finally {
            backend.exec("DELETE FROM Matches WHERE matchId = ?", 10090);
        }
    }

    @Test
    public void favouritesCategoryWithoutFavouriteShowsTheNoFavouriteText() {
        LiveMatchActivity match = openMatch(20001, 2, "Tennis", 201, "ATP Masters Paris");
        assertTrue(TestApp.texts(match).toString(), TestApp.texts(match).contains("Match winner"));
        // The tennis match has no favourite, so the Favourites category shows the no-favourite
        // text in place of the markets.
        LiveTabTest.tapStrip((HorizontalListView) match.findViewById(R.id.horizontal_filter), "Favourites");
        List<String> texts = TestApp.texts(match);
        assertTrue(texts.toString(), texts.contains(match.getString(R.string.no_favorite)));
        assertFalse(texts.toString(), texts.contains("Match winner"));
    }

    @Test
    public void liveMatchNeedsItsIds() {
        // Two guards are checked, each through IllegalArgumentException: IntentFactory refuses
        // match id 0, and the screen refuses an intent with no ids. Reaching an AssertionError
        // means a guard did not fire.
        try {
            IntentFactory.getLiveMatchIntent(RuntimeEnvironment.getApplication(), 0, 1, "Football", 101, "Premier League", false);
            throw new AssertionError("a match id of 0 was taken");
        } catch (IllegalArgumentException expected) {
            // MatchId must be positive
        }
        Intent noIds = new Intent(RuntimeEnvironment.getApplication(), LiveMatchActivity.class);
        try {
            TestApp.launch(LiveMatchActivity.class, noIds);
            throw new AssertionError("the live screen opened without a match id");
        } catch (IllegalArgumentException expected) {
            // liveMatchId cannot be empty
        }
    }

    @Test
    public void landscapeShowsTheLiveMatchesOfTheSportsCheckedInTheDrawer() {
        // +land switches to landscape before the screen is built, which gives the multiplex list
        // of all live matches instead of one match's markets.
        RuntimeEnvironment.setQualifiers("+land");
        LiveMatchActivity match = openMatch(10001, 1, "Football", 101, "Premier League");
        ExpandableListView multiplex = list(match);
        // Each group shows as "title (rows)": two live football matches and one tennis match from
        // the seeded data.
        assertEquals(Arrays.asList("Football (2)", "Tennis (1)"), groups(multiplex));
        click(match, "9/2");
        // The multiplex odd is accepted on the slip with either value of the boolean argument.
        assertTrue("the multiplex odds went on the slip", SelectionManager.getInstance().isSelected(Integer.valueOf(1000113), true)
                || SelectionManager.getInstance().isSelected(Integer.valueOf(1000113), false));

        match.findViewById(R.id.multiplex_sliding_drawer_handle).performClick();
        TestApp.idle(1000);
        ListView drawer = (ListView) match.findViewById(R.id.multiplex_settings_list);
        List<String> texts = TestApp.texts(drawer);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Football", "Premier League", "Champions League",
                "Tennis")));

        // Each drawer row toggles: the first tap on Tennis drops its group, and the second brings
        // it back.
        LiveTabTest.clickRow(drawer, "Tennis");
        assertEquals(Arrays.asList("Football (2)"), groups(multiplex));
        LiveTabTest.clickRow(drawer, "Tennis");
        assertEquals(Arrays.asList("Football (2)", "Tennis (1)"), groups(multiplex));

        // a phase unticked leaves out its matches, also after a live update
        LiveTabTest.clickRow(drawer, "Premier League");
        assertEquals(Arrays.asList("Football (1)", "Tennis (1)"), groups(multiplex));
        StandInBackend.peek().exec("UPDATE Matches SET liveCaption = ? WHERE matchId = ?", "2 - 0", 10001);
        try {
            TestApp.idle(1000);
            assertEquals(Arrays.asList("Football (1)", "Tennis (1)"), groups(multiplex));
        } finally {
            StandInBackend.peek().exec("UPDATE Matches SET liveCaption = ? WHERE matchId = ?", "1 - 0", 10001);
        }
        LiveTabTest.clickRow(drawer, "Premier League");
        assertEquals(Arrays.asList("Football (2)", "Tennis (1)"), groups(multiplex));
    }

    /** The groups of the list as "title (rows)". */
    static List<String> groups(ExpandableListView list) {
        // Each group becomes its title plus its child count; a group titled Football with two
        // children gives "Football (2)". The cast expects the adapter's groups to be
        // AdvancedExpandableListAdapter groups.
        List<String> groups = new ArrayList<String>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            groups.add(((AdvancedExpandableListAdapter.ExpandableGroup) adapter.getGroup(i)).getTitle() + " ("
                    + adapter.getChildrenCount(i) + ")");
        }
        return groups;
    }
}
