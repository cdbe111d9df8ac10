/*
 * Tests of the pending and settled bets screens and of a bet ticket, all reached from the home
 * screen's menu items after logging in. Bets are placed through the home screen's betting slip, or
 * the backend's Stakes rows are changed with SQL, and the lists are then read as text. Tests that
 * change Stakes rows undo the change in a finally block, so the changed rows are put back for the
 * following tests even when an assertion fails. The app version is a static field, and the tests
 * reset it after each run.
 */
package com.brabetor.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.screen.AdvancedBetView;
import com.brabetor.android.screen.account.AccountBetTiketActivity;
import com.brabetor.android.screen.misc.PendingBetsActivity;
import com.brabetor.android.screen.misc.SettledBetsActivity;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.motwin.android.standin.StandInBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * J17 pending and settled bets, from the side menu of the home screen, and a bet ticket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class BetsTest {

    /**
     * appVersion is static and outlives a test, so the IT value set by one test would otherwise
     * carry into the next.
     */
    @After
    public void comVersion() {
        GlobalSettingsManager.appVersion = GlobalSettingsManager.AppVersion.COM;
    }

    static Activity openFromMenu(Activity home, int menuItem) {
        // The menu item is clicked directly, without opening the side menu first; then the screen
        // it started is launched.
        home.findViewById(menuItem).performClick();
        Activity screen = TestApp.next(home);
        TestApp.idle(1000);
        return screen;
    }

    /**
     * Depth-first search in child order that returns the first view of this type, the root
     * included, and ignores visibility, unlike TestApp.withText.
     */
    static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Places a single bet from the home screen's slip: taps the odds of the selection, types the stake, bets. */
    static void placeBet(Activity home, int selectionId, String stake) {
        // The odds button is found by its BettingSlipSelection tag; if no view carries this
        // selection id the result is null and the click throws.
        View odds = oddsButton(home.getWindow().getDecorView(), selectionId);
        odds.performClick();
        TestApp.idle(1000);
        AdvancedBetView betView = (AdvancedBetView) home.findViewById(R.id.advanced_betting_slip_screen_simple_advanced_bet_view);
        ((EditText) find(betView, EditText.class)).setText(stake);
        TestApp.idle(200);
        home.findViewById(R.id.advanced_betting_slip_screen_simple_bet_button).performClick();
        TestApp.idle(1500);
    }

    /** Taps the ticket button of the stake that shows this text; returns the ticket screen. */
    static Activity openTicket(Activity pending, String text) {
        View stake = TestApp.withText(pending, text);
        assertNotNull(TestApp.texts(pending).toString(), stake);
        // findViewById also searches the view's descendants, so this climbs until the ancestor
        // that holds the stake's own ticket button; a text outside any stake cell climbs past the
        // root and throws.
        while (stake.findViewById(R.id.account_screen_stake_cell_tiket_button) == null) {
            stake = (View) stake.getParent();
        }
        stake.findViewById(R.id.account_screen_stake_cell_tiket_button).performClick();
        Activity ticket = TestApp.next(pending);
        assertTrue(ticket instanceof AccountBetTiketActivity);
        return ticket;
    }

    static View oddsButton(View root, int selectionId) {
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

    @Test
    public void pendingBetsListTheUsersBetsWithOneJustPlaced() {
        Activity home = TestApp.startApp();
        TestApp.logIn();
        // a bet of 1.50 on Swiatek (selection 2000311), placed through the slip
        int before = ((Number) StandInBackend.peek().queryValue("SELECT MAX(stakeId) FROM Stakes")).intValue();
        placeBet(home, 2000311, "1.5");
        assertEquals(1, StandInBackend.peek().rows("SELECT * FROM Stakes WHERE stakeId > ?", Integer.valueOf(before)).size());
        Activity pending = openFromMenu(home, R.id.pending_bets);
        assertTrue(pending instanceof PendingBetsActivity);
        List<String> texts = TestApp.texts(pending.findViewById(R.id.my_bets_expandablelist));
        assertTrue(texts.toString(), texts.contains(pending.getString(R.string.account_screen_section_live_bets_title)));
        assertTrue(texts.contains("Arsenal - Chelsea"));
        assertTrue(texts.contains("Liverpool - Manchester City"));
        // the bet just placed, newest first among the current bets
        int current = texts.indexOf(pending.getString(R.string.account_screen_section_current_bets_title));
        // The newest current bet is the second text after the section title: the just placed
        // Swiatek bet comes before the older ones.
        assertEquals(texts.toString(), "I. Swiatek - A. Sabalenka", texts.get(current + 2));
        assertTrue(texts.contains("1.50€"));

        Activity settled = openFromMenu(home, R.id.settled_bets);
        assertTrue(settled instanceof SettledBetsActivity);
        texts = TestApp.texts(settled.findViewById(R.id.my_bets_expandablelist));
        assertTrue(texts.toString(), texts.contains("Liverpool - Arsenal"));
        assertTrue(texts.contains("Inter - Real Madrid"));
        // A pending bet from the first list must not appear among the settled ones.
        assertFalse(texts.contains("Arsenal - Chelsea"));
        // a won selection's result is green
        assertEquals(settled.getColor(R.color.solid_green), ((TextView) TestApp.withText(settled, "Over 2.5")).getCurrentTextColor());
    }

    @Test
    public void inItTappingAStakeOpensItsTicket() {
        Activity home = AccountTest.startHome();
        TestApp.logIn();
        // Switched after the login and before the screen opens, so the pending list is built in
        // its IT form, where each stake has a ticket button.
        GlobalSettingsManager.appVersion = GlobalSettingsManager.AppVersion.IT;
        Activity pending = openFromMenu(home, R.id.pending_bets);
        // the combined bet of stake 2 (Chelsea - Liverpool and N. Djokovic - A. Zverev)
        Activity ticket = openTicket(pending, "N. Djokovic - A. Zverev");
        List<String> texts = TestApp.texts(ticket);
        // The ticket of stake 2 shows its ticket code and its 5.00€ stake.
        assertTrue(texts.toString(), texts.contains("T-0002"));
        assertTrue(texts.toString(), texts.contains("5.00€"));
    }

    @Test
    public void settledBetsLeaveTheOpenListWhenItsSectionsAreReopened() {
        Activity home = AccountTest.startHome();
        TestApp.logIn();
        Activity pending = openFromMenu(home, R.id.pending_bets);
        ExpandableListView list = (ExpandableListView) pending.findViewById(R.id.my_bets_expandablelist);
        // a live bet and a current one
        assertTrue(TestApp.texts(list).toString(), TestApp.texts(list).contains("Arsenal - Chelsea"));
        assertTrue(TestApp.texts(list).contains("Liverpool - Manchester City"));
        // every pending stake of the user is settled
        StandInBackend.peek().exec("UPDATE Stakes SET status = 1 WHERE userId = 1001 AND status = 0");
        try {
            TestApp.idle(1000);
            // the user closes and opens the sections again
            for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
                list.collapseGroup(i);
                list.expandGroup(i);
            }
            TestApp.idle(500);
            List<String> texts = TestApp.texts(list);
            assertFalse(texts.toString(), texts.contains("Arsenal - Chelsea"));
            assertFalse(texts.toString(), texts.contains("Liverpool - Manchester City"));
        } finally {
            // Stakes with no isWinner value go back to pending, which is how the restore singles
            // out the stakes settled above among the user's settled ones.
            StandInBackend.peek().exec("UPDATE Stakes SET status = 0 WHERE userId = 1001 AND isWinner IS NULL");
        }
    }

    @Test
    public void withoutBetsTheListsSayThereIsNone() {
        Activity home = AccountTest.startHome();
        TestApp.logIn();
        // the user's bets go to another account for this test
        StandInBackend.peek().exec("UPDATE Stakes SET userId = 1002 WHERE userId = 1001");
        try {
            Activity pending = openFromMenu(home, R.id.pending_bets);
            assertTrue(TestApp.texts(pending).toString(), TestApp.texts(pending).contains(pending.getString(R.string.stake_screen_no_pending_bet)));
            Activity settled = openFromMenu(home, R.id.settled_bets);
            assertTrue(TestApp.texts(settled).toString(), TestApp.texts(settled).contains(settled.getString(R.string.stake_screen_no_settled_bet)));
        } finally {
            // Moves every stake of user 1002 back, so the following tests find the user's bets
            // again.
            StandInBackend.peek().exec("UPDATE Stakes SET userId = 1001 WHERE userId = 1002");
        }
    }
}
