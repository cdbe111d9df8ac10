/*
 * Exercises the calendar screen against the backend. Helpers write one sport, one phase and three
 * matches with their main markets and selections, open the calendar from a menu or the tab bar,
 * and read the texts of the page in view. page finds the fragment of the pager's current tab, list
 * digs the ExpandableListView out of it, and group cuts the page's texts between group titles, so
 * assertions become text membership checks. Each test starts from freshData, which turns answers
 * back on, clears the filter and slip singletons and rewrites the rows, since all of these outlive
 * a single test.
 */
package com.brabetor.android.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.screen.bettingslip.SelectionManager;
import com.brabetor.android.screen.calendar.CalendarActivity;
import com.brabetor.android.screen.calendar.CalendarFilterState;
import com.brabetor.android.screen.calendar.adapters.CalendarPagerAdapter;
import com.brabetor.android.screen.live.LiveMatchActivity;
import com.brabetor.android.screen.markets.MatchMarketsActivity;
import com.brabetor.android.screen.sports.SportsActivity;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.motwin.android.standin.StandInBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.List;

/**
 * J8: the calendar, reached from the tab bar or the options menu: by day with its day navigator and
 * by sport; taps open the live screen or the markets, odds go to the slip, and a day without match
 * (or without answer from the server) says so. A tall screen, so that the lists lay out all rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CalendarTest {

    /**
     * Seconds in one day, since match dates are Unix seconds, not milliseconds.
     */
    private static final long DAY = 86400;

    static StandInBackend backend() {
        return StandInBackend.getInstance(RuntimeEnvironment.getApplication());
    }

    @Before
    public void freshData() {
        // the backend lives on between the tests of the class (the channel holds it): write the
        // test's rows over
        backend().setQueriesUnanswered(false);
        CalendarFilterState.clearInstance();
        // Selections picked in one test would change the slip count that another test checks.
        SelectionManager.getInstance().clearAll();
        addTestMatches();
    }

    /**
     * Sport 3 with phase 301 and its matches: one live now, two pre-live on the day after tomorrow
     * and two days later (12:00 GMT).
     */
    static void addTestMatches() {
        long now = System.currentTimeMillis() / 1000;
        // today is GMT midnight of the current day. For example, now = 1000000 gives now % DAY =
        // 49600 and today = 950400.
        long today = now - now % DAY;
        // INSERT OR REPLACE lets these rows be written again before every test without key
        // clashes.
        backend().exec("INSERT OR REPLACE INTO Sports (sportId, caption, position, sportCategoryId, sportCategoryCaption) VALUES (3, 'Basketball', 3, 1, 'Team sports')");
        backend().exec("INSERT OR REPLACE INTO CompetitionPhases (competitionPhaseId, sportId, caption, position, hasOutrightMatch, highlightedEvent, titleBarUrl, photoUrl) VALUES (301, 3, 'Test League', 1, 0, 0, NULL, NULL)");
        // The live match started 30 minutes ago but is never dated before today's midnight, so
        // shortly after midnight it still falls on today's page.
        match(90001, 301, "Live Town - Score City", Math.max(today, now - 1800), true, "Live Town", "17/4", "Score City", "3/17");
        match(90002, 301, "Testville - Sampleton", today + 2 * DAY + 12 * 3600, false, "Testville", "37/10", "Sampleton", "2/9");
        match(90003, 301, "Mockton - Fakeborough", today + 4 * DAY + 12 * 3600, false, "Mockton", "41/10", "Fakeborough", "1/5");
    }

    /** A match of the phase with its main market of two selections. */
    private static void match(int id, int phaseId, String caption, long dateTime, boolean live, String home, String homeOdds,
            String away, String awayOdds) {
        // caption fills caption2 too. A live match gets the score text 3 - 1 and status 1, while a
        // pre-live match gets no score and status 0.
        backend().exec("INSERT OR REPLACE INTO Matches (matchId, competitionPhaseId, caption, caption2, dateTime, isLive, liveCaption, status, isOutright, contestant1Id, contestant2Id)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, 0, NULL, NULL)", id, phaseId, caption, caption, dateTime, live ? 1 : 0, live ? "3 - 1" : null, live ? 1 : 0);
        // The market id is the match id times 10, for example 900010 for match 90001.
        backend().exec("INSERT OR REPLACE INTO Markets (marketId, matchId, categoryId, caption, status, position, combinedBetAllowed, betDisplayMode, marketType, isMain)"
                + " VALUES (?, ?, 1, 'Match winner', 2, 1, 1, 1, 1, 1)", id * 10, id);
        // Each selection id is the match id times 100 plus its position. Match 90002 gives 9000201
        // for home and 9000202 for away, the id the odds test looks for in the slip.
        selection(id * 100 + 1, id * 10, home, 1, homeOdds);
        selection(id * 100 + 2, id * 10, away, 2, awayOdds);
    }

    private static void selection(int id, int marketId, String caption, int position, String frac) {
        String[] parts = frac.split("/");
        // Fractional odds a/b become the decimal 1 + a/b. For example, 37/10 gives 4.7 and 2/9
        // gives about 1.222.
        double odd = 1 + Double.parseDouble(parts[0]) / Double.parseDouble(parts[1]);
        // shortCaption is the position written as text, and the fraction is stored next to its
        // decimal value.
        backend().exec("INSERT OR REPLACE INTO Selections (selectionId, marketId, caption, shortCaption, caption2, position, oddValue, fracOdd, handicap, isWinner)"
                + " VALUES (?, ?, ?, ?, NULL, ?, ?, ?, NULL, NULL)", id, marketId, caption, String.valueOf(position), position, odd, frac);
    }

    /** The odds text of a selection in the odds format of the settings. */
    static String odds(String frac) {
        // With FRAC the fraction is shown as stored. Any other format code gets the decimal with
        // two places and a dot from Locale.US, so 2/9 shows as 1.22 and 37/10 as 4.70.
        if ("FRAC".equals(GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode())) {
            return frac;
        }
        String[] parts = frac.split("/");
        return String.format(java.util.Locale.US, "%.2f", 1 + Double.parseDouble(parts[0]) / Double.parseDouble(parts[1]));
    }

    /**
     * Opens the calendar from the options menu of the sports tab (the home's carousel timer, which
     * flings on its own thread, would spin the paused looper of the test).
     */
    static CalendarActivity openCalendar() {
        return openCalendarFrom(TestApp.launch(SportsActivity.class));
    }

    /** Picks the calendar in the screen's options menu; the screen goes to the background as on a device. */
    static CalendarActivity openCalendarFrom(Activity screen) {
        // clickMenuItem goes through the screen's options-menu handling, as a tap on the item
        // would.
        shadowOf(screen).clickMenuItem(R.id.global_menu_item_calendar);
        // The old screen is paused before the new one is taken and stopped after, in the order a
        // device follows when one screen covers another.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen);
        Activity calendar = TestApp.next(screen);
        ShadowInstrumentation.getInstrumentation().callActivityOnStop(screen);
        assertTrue("the menu's calendar item opened " + calendar, calendar instanceof CalendarActivity);
        TestApp.idle(1000);
        return (CalendarActivity) calendar;
    }

    /** The page of the tab shown. */
    static View page(Activity calendar) {
        ViewPager pager = (ViewPager) calendar.findViewById(R.id.view_pager);
        // Reading the pager's current item each time means every helper call follows any tab
        // switch made since the last one.
        return ((CalendarPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem()).getView();
    }

    /** The list of matches of a page. */
    static ExpandableListView list(View view) {
        // Searches depth-first and returns the first ExpandableListView found, or null when the
        // tree holds none.
        if (view instanceof ExpandableListView) {
            return (ExpandableListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ExpandableListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tap(View view) {
        view.performClick();
        // One second of looper time lets the click's posted work and any query answer run before
        // the next check.
        TestApp.idle(1000);
    }

    /** Taps the list row that shows the text, as a tap on the row does. */
    static void tapRow(Activity calendar, String text) {
        ExpandableListView list = list(page(calendar));
        View v = TestApp.withText(list, text);
        assertNotNull("no row " + text + " in " + TestApp.texts(list), v);
        // Climbs from the text view up to the list's direct child, so the position is looked up
        // for the row that holds the text.
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        int position = list.getPositionForView(v);
        // performItemClick calls the list's item click handling with that row, its position and
        // its id.
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        TestApp.idle(500);
    }

    /** The texts of the page after the given group title, up to the next group title or the end. */
    static List<String> group(Activity calendar, String title) {
        List<String> texts = TestApp.texts(page(calendar));
        // The list returned is backed by the page's texts and runs from just after the title up to
        // the next group title. For example, [Live matches, A, 3 - 1, Bets of the day, B] with the
        // title Live matches gives [A, 3 - 1].
        int start = texts.indexOf(title);
        assertTrue("no group " + title + " in " + texts, start >= 0);
        int end = start + 1;
        while (end < texts.size() && !texts.get(end).equals("Live matches") && !texts.get(end).equals("Bets of the day")) {
            end++;
        }
        return texts.subList(start + 1, end);
    }

    static String dateLabel(Activity calendar) {
        return ((TextView) page(calendar).findViewById(R.id.currentDate)).getText().toString();
    }

    @Test
    public void byDayListsEachDaysLiveAndPreLiveMatchesAsTheNavigatorMoves() {
        // reached from the tab bar of the sports screen
        Activity sports = TestApp.launch(SportsActivity.class);
        View tabBar = sports.findViewById(R.id.tabbar_views);
        assertNotNull("no tab bar on the sports screen", tabBar);
        TestApp.withText(tabBar, sports.getString(R.string.global_menu_item_calendar_title)).performClick();
        Activity opened = TestApp.next(sports);
        assertTrue("the calendar tab opened " + opened, opened instanceof CalendarActivity);
        TestApp.idle(1000);
        CalendarActivity calendar = (CalendarActivity) opened;
        assertTrue(((RadioButton) calendar.findViewById(R.id.calendar_by_day)).isChecked());
        // The label is kept to check that two steps back return the navigator to the same day.
        String todayLabel = dateLabel(calendar);
        assertTrue(group(calendar, "Live matches").contains("Live Town - Score City"));
        assertTrue(group(calendar, "Live matches").contains("3 - 1"));
        // The pre-live match two days ahead must not show on today's page.
        assertFalse(TestApp.texts(page(calendar)).contains("Testville - Sampleton"));

        // Two next taps reach the day after tomorrow, where Testville - Sampleton plays, while
        // Mockton - Fakeborough, two days later still, stays off this page.
        tap(page(calendar).findViewById(R.id.next_btn));
        tap(page(calendar).findViewById(R.id.next_btn));
        assertFalse(todayLabel.equals(dateLabel(calendar)));
        List<String> preLive = group(calendar, "Bets of the day");
        assertTrue(preLive.toString(), preLive.contains("Testville - Sampleton"));
        assertTrue(preLive.toString(), preLive.contains(odds("37/10")));
        assertTrue(preLive.toString(), preLive.contains(odds("2/9")));
        assertFalse(TestApp.texts(page(calendar)).contains("Live Town - Score City"));
        assertFalse(TestApp.texts(page(calendar)).contains("Mockton - Fakeborough"));

        tap(page(calendar).findViewById(R.id.previous_btn));
        tap(page(calendar).findViewById(R.id.previous_btn));
        assertEquals(todayLabel, dateLabel(calendar));
        assertTrue(group(calendar, "Live matches").contains("Live Town - Score City"));
    }

    @Test
    public void tapsOpenTheLiveScreenOrTheMarketsAndOddsGoToTheSlip() {
        CalendarActivity calendar = openCalendar();
        tapRow(calendar, "Live Town - Score City");
        Intent live = shadowOf(calendar).getNextStartedActivity();
        assertEquals(LiveMatchActivity.class.getName(), live.getComponent().getClassName());
        // The extras carry the match id and sport 3 from the rows addTestMatches wrote.
        assertEquals(90001, live.getIntExtra("liveMatchId", 0));
        assertEquals(3, live.getIntExtra("liveSportType", 0));

        tap(page(calendar).findViewById(R.id.next_btn));
        tap(page(calendar).findViewById(R.id.next_btn));
        tapRow(calendar, "Testville - Sampleton");
        Intent markets = shadowOf(calendar).getNextStartedActivity();
        assertEquals(MatchMarketsActivity.class.getName(), markets.getComponent().getClassName());
        assertEquals(90002, markets.getIntExtra("matchId", 0));
        assertEquals(301, markets.getIntExtra("competitionPhaseId", 0));

        // withText finds the away odds button by its shown text, which odds renders in the current
        // format.
        View oddsButton = TestApp.withText(page(calendar), odds("2/9"));
        tap(oddsButton);
        assertTrue("the odds did not go to the slip", SelectionManager.getInstance().isSelected(9000202, false));
        // A count of exactly one relies on freshData having emptied the slip.
        assertEquals(1, SelectionManager.getInstance().getSelectionCount());
    }

    @Test
    public void aDayWithNoMatchShowsTheEmptyMatchText() {
        CalendarActivity calendar = openCalendar();
        assertNull(TestApp.withText(page(calendar), "No match"));
        ViewGroup days = (ViewGroup) page(calendar).findViewById(R.id.calendar_items_container);
        tap(days.getChildAt(60));
        assertNotNull("no empty-match text on " + TestApp.texts(page(calendar)), TestApp.withText(page(calendar), "No match"));
        // The empty text replaces both group titles rather than sitting beside them.
        assertFalse(TestApp.texts(page(calendar)).contains("Bets of the day"));
        assertFalse(TestApp.texts(page(calendar)).contains("Live matches"));

        // Child 2 shows the match dated two days ahead, so the strip's children count from today.
        tap(days.getChildAt(2));
        assertNull(TestApp.withText(page(calendar), "No match"));
        assertTrue(group(calendar, "Bets of the day").contains("Testville - Sampleton"));
    }

    @Test
    public void withoutAnswerFromTheServerTheDayShowsTheEmptyMatchTextAfterTenSeconds() {
        Activity sports = TestApp.launch(SportsActivity.class);
        // Answers are switched off after the sports screen has loaded, so only the calendar's
        // queries go unanswered.
        backend().setQueriesUnanswered(true);
        Activity calendar = openCalendarFrom(sports);
        // The page is still waiting after four seconds, and the empty text is shown after ten
        // seconds in all.
        TestApp.idle(4000);
        assertNull(TestApp.withText(page(calendar), "No match"));
        TestApp.idle(6000);
        assertNotNull("no empty-match text on " + TestApp.texts(page(calendar)), TestApp.withText(page(calendar), "No match"));
    }

    @Test
    public void bySportListsThePickedSportsMatchesDayByDay() {
        CalendarActivity calendar = openCalendar();
        tap(calendar.findViewById(R.id.calendar_by_sport));
        View basketball = TestApp.withText(page(calendar), "Basketball");
        assertNotNull("no sport Basketball in " + TestApp.texts(page(calendar)), basketball);
        // The tap goes to the row around the label, not to the label itself.
        tap((View) basketball.getParent());

        assertTrue(group(calendar, "Live matches").contains("Live Town - Score City"));
        // A match outside sport 3 must not be listed once the sport is picked.
        assertFalse(TestApp.texts(page(calendar)).contains("Arsenal - Chelsea"));
        assertFalse(TestApp.texts(page(calendar)).contains("Testville - Sampleton"));

        tap(page(calendar).findViewById(R.id.next_btn));
        List<String> preLive = group(calendar, "Bets of the day");
        assertTrue(preLive.toString(), preLive.contains("Testville - Sampleton"));
        assertTrue(preLive.toString(), preLive.contains(odds("37/10")));

        // the next day of the sport with a match, not the next calendar day
        tap(page(calendar).findViewById(R.id.next_btn));
        assertTrue(group(calendar, "Bets of the day").contains("Mockton - Fakeborough"));
        // Mockton's day is the sport's last day with a match, so the next button is disabled
        // there.
        assertFalse(page(calendar).findViewById(R.id.next_btn).isEnabled());
    }
}
