/*
 * Walks from a competition phase page to a match's markets screen and checks what that screen
 * shows and how it reacts. openMatch launches phase 101, taps the match row, and launches the
 * screen that tap started through PreliveSteps.next. currentPage and pageRows then read only the
 * pager page in view. Several tests change backend rows and flags. After closing every screen, the
 * @After method deletes match 10012 and its markets, sets matches other than 10001 back to not
 * live, answers queries again and restores category 2's caption.
 */
package com.brabetor.android.prelive;

import static com.brabetor.android.prelive.PreliveSteps.backend;
import static com.brabetor.android.prelive.PreliveSteps.list;
import static com.brabetor.android.prelive.PreliveSteps.rowTexts;
import static com.brabetor.android.prelive.PreliveSteps.tapCategory;
import static com.brabetor.android.prelive.PreliveSteps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.analytics.IntentFactory;
import com.brabetor.android.screen.bettingslip.SelectionManager;
import com.brabetor.android.screen.live.CompetitionPhaseLiveActivity;
import com.brabetor.android.screen.markets.MatchMarketsActivity;
import com.brabetor.android.screen.markets.adapter.PreliveMarketsPagerAdapter;
import com.brabetor.android.screen.ui.model.BettingSlipBetBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * J4: a match's markets, opened from its competition phase's page: the match header, the
 * categories and the markets with their odds, the category filter, the swipe to the phase's other
 * matches and the odds buttons that fill the betting slip.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchMarketsTest {

    /** The Premier League page, where the user taps a match. */
    static Activity premierLeague() {
        Activity phase = PreliveSteps.launch(CompetitionPhaseLiveActivity.class,
                IntentFactory.getCompetitionPhaseLiveIntent(RuntimeEnvironment.getApplication(), 101, 1, "Premier League"));
        TestApp.idle(1000);
        return phase;
    }

    static Activity openMatch(String match) {
        Activity phase = premierLeague();
        tapRow(list(phase), match);
        Activity markets = PreliveSteps.next(phase);
        // The started screen's type is checked before waiting, so a wrong screen fails with its
        // name in the message.
        assertTrue(String.valueOf(markets), markets instanceof MatchMarketsActivity);
        TestApp.idle(1500);
        return markets;
    }

    /** The page of the pager in view. */
    static View currentPage(Activity markets) {
        ViewPager pager = (ViewPager) markets.findViewById(R.id.live_screen_pager);
        // The fragment of the current item is taken from the adapter, because the pager keeps
        // neighbour pages built. A plain findViewById on the activity could return another page's
        // view.
        return ((PreliveMarketsPagerAdapter) pager.getAdapter()).getFragmentAt(pager.getCurrentItem()).getView();
    }

    /** The rows of the page in view; none while its list is hidden. */
    static List<String> pageRows(Activity markets) {
        View list = currentPage(markets).findViewById(R.id.live_screen_expandablelist);
        // A hidden list, as when a no-data text is shown, yields no rows, so its adapter rows are
        // never taken for shown ones.
        return list.isShown() ? rowTexts((AbsListView) list) : new ArrayList<String>();
    }


    @After
    public void leave() {
        // Screens are closed before the rows change back, so no open screen reacts to the cleanup.
        PreliveSteps.closeAll();
        backend().exec("DELETE FROM Markets WHERE matchId = 10012");
        backend().exec("DELETE FROM Matches WHERE matchId = 10012");
        // Undoes the all-live test's change to every match of phase 101, but keeps match 10001
        // live as the other tests expect.
        backend().exec("UPDATE Matches SET isLive = 0 WHERE competitionPhaseId = 101 AND matchId <> 10001");
        // Reset here too, so a failure in the pause-and-resume test does not leave queries held
        // for later tests.
        backend().setQueriesUnanswered(false);
        backend().exec("UPDATE Categories SET caption = 'Goals' WHERE categoryId = 2");
    }

    @Test
    public void aMatchShowsItsMarketsByCategoryWithOddsSwipesAndFillsTheSlip() {
        Activity markets = openMatch("Chelsea - Liverpool");
        List<String> rows = pageRows(markets);
        assertTrue(rows.toString(), rows.contains("Chelsea - Liverpool"));
        List<String> categories = TestApp.texts(PreliveSteps.findView(currentPage(markets),
                com.brabetor.android.screen.HorizontalListView.class));
        assertTrue(categories.toString(), categories.contains("All bets") && categories.contains("Main bets")
                && categories.contains("Goals"));
        // The match caption comes before the group, so its index is above 0. The six rows after it
        // are three outcome captions, each followed by its fractional odds.
        int result = rows.indexOf("Match result");
        assertTrue(rows.toString(), result > 0);
        assertEquals("[Chelsea, 11/10, Draw, 12/5, Liverpool, 23/10]", rows.subList(result + 1, result + 7).toString());
        assertTrue(rows.toString(), rows.contains("Total goals 2.5"));

        // a category shows its markets only
        tapCategory(currentPage(markets), "Goals");
        rows = pageRows(markets);
        assertFalse(rows.toString(), rows.contains("Match result"));
        assertTrue(rows.toString(), rows.contains("Total goals 2.5") && rows.contains("Both teams to score"));

        // the odds button puts the selection on the slip
        int before = SelectionManager.getInstance().getSelectionCount();
        // oddsButton finds the button whose BettingSlipSelection tag has id 1000321, the Over 2.5
        // selection.
        View over = PreliveSteps.oddsButton(currentPage(markets), 1000321);
        assertNotNull("no odds button for Over 2.5", over);
        over.performClick();
        TestApp.idle(1000);
        assertEquals(before + 1, SelectionManager.getInstance().getSelectionCount());
        boolean onSlip = false;
        for (BettingSlipBetBean bet : SelectionManager.getInstance().getSelections(false)) {
            // The OR over all bets makes the check independent of where the selection sits on the
            // slip.
            onSlip |= bet.getSelectionId() == 1000321;
        }
        assertTrue("Over 2.5 is not on the slip", onSlip);

        // a swipe moves to the phase's next match
        ViewPager pager = (ViewPager) markets.findViewById(R.id.live_screen_pager);
        // Moves the pager one item on, the page change a swipe ends in. The next page shows its
        // own match caption and odds.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        TestApp.idle(1500);
        rows = pageRows(markets);
        assertTrue(rows.toString(), rows.contains("Manchester City - Arsenal"));
        assertTrue(rows.toString(), rows.contains("4/5"));
    }

    @Test
    public void theSwipeSkipsTheLiveMatchesOfThePhase() {
        Activity markets = openMatch("Liverpool - Manchester City");
        ViewPager pager = (ViewPager) markets.findViewById(R.id.live_screen_pager);
        // Going to the first item shows the opened match, so the phase's live match earlier in the
        // list has no page of its own.
        pager.setCurrentItem(0);
        TestApp.idle(1500);
        List<String> rows = pageRows(markets);
        assertFalse(rows.toString(), rows.contains("Arsenal - Chelsea"));
        assertTrue(rows.toString(), rows.contains("Liverpool - Manchester City"));
    }

    @Test
    public void whenThePhasesMatchesAllGoLiveTheSwipeStaysOnOneEmptyPage() {
        Activity markets = openMatch("Chelsea - Liverpool");
        // Every match of phase 101 goes live while the screen is open. The idle lets the screen
        // take in the change before the swipe.
        backend().exec("UPDATE Matches SET isLive = 1 WHERE competitionPhaseId = 101");
        TestApp.idle(1500);
        ViewPager pager = (ViewPager) markets.findViewById(R.id.live_screen_pager);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        TestApp.idle(1000);
        // With no match left that is not live, the adapter keeps a single page that shows only the
        // no-bets text.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("[No bets available for this match.]", TestApp.texts(currentPage(markets)).toString());
    }

    @Test
    public void afterAPauseAndResumeThePageStillFollowsTheBackendsChanges() {
        Activity markets = openMatch("Chelsea - Liverpool");
        // the phase's match list is slow to answer after the resume, so the page in view stays
        backend().setQueriesUnanswered(true);
        // The pause and resume run while answers are held back. Answers are turned back on
        // afterwards, before the caption change is made.
        new Instrumentation().callActivityOnPause(markets);
        new Instrumentation().callActivityOnResume(markets);
        TestApp.idle(1000);
        backend().setQueriesUnanswered(false);
        // The renamed category must reach the kept page's strip, which shows the page still
        // follows the backend after the resume.
        backend().exec("UPDATE Categories SET caption = 'Goals and scorers' WHERE categoryId = 2");
        TestApp.idle(1000);
        List<String> categories = TestApp.texts(PreliveSteps.findView(currentPage(markets),
                com.brabetor.android.screen.HorizontalListView.class));
        assertTrue(categories.toString(), categories.contains("Main bets") && categories.contains("Goals and scorers"));
    }

    @Test
    public void aMatchWithoutMarketShowsTheNoDataText() {
        Activity phase = premierLeague();
        // a coming match whose market holds no selection
        backend().exec("INSERT INTO Matches (matchId, competitionPhaseId, caption, caption2, dateTime, isLive, status, isOutright) "
                + "VALUES (10012, 101, 'Arsenal - Liverpool', 'Arsenal v Liverpool', CAST(strftime('%s','now','start of day','+3 days','+15 hours') AS INTEGER), 0, 0, 0)");
        // The new market is given status 2 and no Selections rows, so the match has a market but
        // nothing to bet on.
        backend().exec("INSERT INTO Markets (marketId, matchId, categoryId, caption, status, position, combinedBetAllowed, betDisplayMode, marketType, isMain) "
                + "VALUES (100121, 10012, 1, 'Match result', 2, 1, 1, 1, 1, 1)");
        // The idle lets the phase page's list take in the new match row before it is tapped.
        TestApp.idle(1000);
        tapRow(list(phase), "Arsenal - Liverpool");
        Activity markets = PreliveSteps.next(phase);
        TestApp.idle(2000);
        List<String> rows = pageRows(markets);
        // The list shows the no-data text in place of the empty market group.
        assertTrue(rows.toString(), rows.contains("No data available."));
        assertFalse(rows.toString(), rows.contains("Match result"));
    }
}
