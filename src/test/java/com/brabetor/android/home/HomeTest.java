/*
 * Checks the home screen against the backend's data: the groups and texts it lists when logged out
 * and when logged in, the screens its rows and headers open, and how odds buttons fill the betting
 * slip. Helpers find views by their text or by the selection tag on odds buttons, walk up to the
 * list row that holds them, and read the intents the home screen started. Each test that changes
 * the login, the Matches table or the slip puts it back before it ends.
 */
package com.brabetor.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.screen.bettingslip.SelectionManager;
import com.brabetor.android.screen.home.HomeActivity;
import com.brabetor.android.screen.live.CompetitionPhaseLiveActivity;
import com.brabetor.android.screen.live.LiveMatchActivity;
import com.brabetor.android.screen.markets.MatchMarketsActivity;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;
import com.motwin.android.standin.StandInBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * J2: the home page shows the backend's carousel, live matches, last-minute markets and top bets,
 * the favourite bets when logged in and the registration banner when logged out; its rows open the
 * live match, the match's markets and the competition phase; an odds button fills the slip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeTest {

    /**
     * startApp must land on HomeActivity, and the assertion message names whatever started
     * instead. The idle lets the home lists load.
     */
    static HomeActivity openHome() {
        Activity home = TestApp.startApp();
        assertTrue(String.valueOf(home), home instanceof HomeActivity);
        TestApp.idle(1000);
        return (HomeActivity) home;
    }

    /** Clicks the row of the home list that shows the text, as a tap does. */
    static void clickRow(ExpandableListView list, String text) {
        View v = TestApp.withText(list, text);
        assertNotNull("no row " + text + " in " + TestApp.texts(list), v);
        // withText may return a view deep inside the row; walking up to the list's direct child
        // gives the row view that performItemClick and getPositionForView take, as a real tap
        // would.
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        int pos = list.getPositionForView(v);
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        TestApp.idle(500);
    }

    /** The odds button of the given selection on the screen, or null. */
    static View oddsButton(View root, int selectionId) {
        // Searches depth first, checking a parent before its children, so the first view in the
        // tree whose tag is a BettingSlipSelection with this id is the one returned.
        if (root.getTag() instanceof BettingSlipSelection
                && ((BettingSlipSelection) root.getTag()).getSelectionId().intValue() == selectionId) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = oddsButton(((ViewGroup) root).getChildAt(i), selectionId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen the given one opened last. */
    static Intent opened(Activity from, Class<? extends Activity> screen) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next screen
        // started, in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeShowsTheBackendGroupsTheRegistrationBannerWhenLoggedOutAndTheFavouritesWhenLoggedIn() {
        HomeActivity home = openHome();
        List<String> texts = TestApp.texts(home);
        // carousel
        assertTrue(texts.toString(), texts.contains("Liverpool host the champions"));
        // live group
        assertTrue(texts.toString(), texts.contains(home.getString(R.string.home_screen_section_live_matches_title)));
        assertTrue(texts.toString(), texts.contains("Arsenal - Chelsea"));
        assertTrue(texts.toString(), texts.contains("Real Madrid - Bayern Munich"));
        // last minute and top bets
        assertTrue(texts.toString(), texts.contains(home.getString(R.string.home_screen_section_last_minute_bets_title)));
        assertTrue(texts.toString(), texts.contains(home.getString(R.string.home_screen_section_top_bets_title)));
        assertTrue(texts.toString(), texts.contains("Football, Premier League"));
        // While logged out, the favourites group must be absent.
        assertFalse(texts.toString(), texts.contains(home.getString(R.string.home_screen_section_favorite_events_title)));
        // a visitor who never logged in (no user id) is asked to register
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_screen_registration_banner_content).getVisibility());

        // logged in: the favourite bets, and no registration banner
        TestApp.logIn();
        assertEquals(AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN,
                AuthenticationManager.getInstance().getAuthenticationState());
        home = TestApp.launch(HomeActivity.class);
        TestApp.idle(1000);
        texts = TestApp.texts(home);
        assertTrue(texts.toString(), texts.contains(home.getString(R.string.home_screen_section_favorite_events_title)));
        assertTrue(texts.toString(), texts.contains("Football, Champions League"));
        assertEquals(View.GONE, home.findViewById(R.id.home_screen_registration_banner_content).getVisibility());
        // Logging out puts the app back in the logged-out state that the other tests start from.
        AuthenticationManager.getInstance().logout();
        TestApp.idle(1000);
    }

    @Test
    public void rowsOpenTheLiveMatchTheMarketsAndTheCompetitionPhase() {
        HomeActivity home = openHome();
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.home_screen_expandablelist);

        clickRow(list, "Real Madrid - Bayern Munich");
        // -1 is only the default for a missing extra; the intent must carry the live match id
        // 10005.
        assertEquals(10005, opened(home, LiveMatchActivity.class).getIntExtra("liveMatchId", -1));

        // the last-minute market of Liverpool - Manchester City
        clickRow(list, "Football, Premier League");
        assertEquals(10002, opened(home, MatchMarketsActivity.class).getIntExtra("matchId", -1));

        // The same text is looked up again; walking up to the view with the header layout's id
        // gives the view whose click opens the competition phase.
        View header = TestApp.withText(list, "Football, Premier League");
        while (header.getId() != R.id.home_screen_header_event_layout) {
            header = (View) header.getParent();
        }
        header.performClick();
        TestApp.idle(500);
        assertEquals(101, opened(home, CompetitionPhaseLiveActivity.class).getIntExtra("competitionPhaseId", -1));
    }

    @Test
    public void oddsButtonPutsTheSelectionOnTheSlip() {
        HomeActivity home = openHome();
        // The slip is cleared so the count below covers only this click. The match name must be
        // absent beforehand, so its later presence comes from the slip panel.
        SelectionManager.getInstance().clearAll();
        TestApp.idle(200);
        assertFalse(TestApp.texts(home).contains("Liverpool - Manchester City"));
        View odds = oddsButton(home.getWindow().getDecorView(), 1000211);
        assertNotNull("no odds button for Liverpool in " + TestApp.texts(home), odds);
        odds.performClick();
        TestApp.idle(1000);
        // Exactly one selection is on the slip after the click.
        assertEquals(1, SelectionManager.getInstance().getSelectionCount());
        // the slip panel shows the selection's match and market
        List<String> texts = TestApp.texts(home);
        assertTrue(texts.toString(), texts.contains("Liverpool - Manchester City"));
        assertTrue(texts.toString(), texts.contains("Match result"));
    }

    @Test
    public void theOddsOfALiveTopBetGoToTheSlipAsLive() {
        HomeActivity home = openHome();
        SelectionManager.getInstance().clearAll();
        // I. Swiatek - A. Sabalenka, a top bet, starts
        StandInBackend backend = StandInBackend.getInstance(RuntimeEnvironment.getApplication());
        backend.exec("UPDATE Matches SET isLive = 1 WHERE matchId = 20003");
        try {
            // The idle lets the home screen pick up the change before its odds buttons are
            // searched.
            TestApp.idle(1000);
            View odds = oddsButton(home.getWindow().getDecorView(), 2000311);
            assertNotNull("no odds button for Swiatek in " + TestApp.texts(home), odds);
            odds.performClick();
            TestApp.idle(1000);
            assertEquals(1, SelectionManager.getInstance().getCountByMode(true));
            // Picking a live selection must switch the slip into live mode.
            assertTrue(SelectionManager.getInstance().getLiveMode());
        } finally {
            backend.exec("UPDATE Matches SET isLive = 0 WHERE matchId = 20003");
            SelectionManager.getInstance().clearAll();
        }
    }

    @Test
    public void theMatchsMarketsShowEachMarketsOddsInOneRow() {
        HomeActivity home = openHome();
        clickRow((ExpandableListView) home.findViewById(R.id.home_screen_expandablelist), "Football, Premier League");
        Activity markets = TestApp.launch(MatchMarketsActivity.class, opened(home, MatchMarketsActivity.class));
        TestApp.idle(1500);
        // Match result: 1, X and 2; Total goals 2.5: over and under
        for (int[] market : new int[][] {{1000211, 1000212, 1000213}, {1000221, 1000222}}) {
            View row = listRow(markets, market[0]);
            for (int selection : market) {
                assertSame(TestApp.texts(markets).toString(), row, listRow(markets, selection));
            }
        }
    }

    /** The list row that holds the selection's odds button. */
    private static View listRow(Activity screen, int selectionId) {
        View v = oddsButton(screen.getWindow().getDecorView(), selectionId);
        assertNotNull("no odds button for " + selectionId + " in " + TestApp.texts(screen), v);
        // Walks up until the parent is a list, so the returned view is the list's direct child
        // row, the same object for every button in that row.
        while (!(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
