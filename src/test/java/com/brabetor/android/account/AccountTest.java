/*
 * Tests of the account screen, all driven through the app's own screens: each test starts the app,
 * logs in through the login screen, taps the home screen's account action and reads the texts of
 * the account list. Data is changed in the backend with SQL before the screen is opened, so the
 * screen shows it on its first load. startHome, openAccount, tapRow and expandAll are shared
 * helpers, and BetsTest uses startHome too. Nothing here restores the backend rows these tests
 * add.
 */
package com.brabetor.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.authentication.screen.LoginActivity;
import com.brabetor.android.screen.account.AccountActivity;
import com.brabetor.android.screen.account.betlimit.BetLimitActivity;
import com.brabetor.android.screen.account.closure.DefinitiveClosureActivity;
import com.brabetor.android.screen.account.closure.TemporaryClosureActivity;
import com.brabetor.android.screen.account.exclusion.PermanentExclusionActivity;
import com.brabetor.android.screen.account.exclusion.TemporaryExclusionActivity;
import com.motwin.android.standin.StandInBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * J16 my account: the account button of the action bar opens the account screen with the
 * backend's data for the logged-in user, or the login screen for a visitor. A tall screen so the
 * list shows all its rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class AccountTest {

    /** The account action of a screen's action bar (the last action, showing the balance). */
    static View accountButton(Activity screen) {
        // The action bar's third child holds the actions, and its last child is the row of action
        // buttons; a change to the bar's child order breaks every test that uses this helper.
        ViewGroup bar = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.actionbar)).getChildAt(2);
        ViewGroup actions = (ViewGroup) bar.getChildAt(bar.getChildCount() - 1);
        return actions.getChildAt(actions.getChildCount() - 1);
    }

    /** Starts the app and leaves the home screen paused, as it is once the user moves on. */
    static Activity startHome() {
        Activity home = TestApp.startApp();
        // Only the pause is run, so the home screen stays created but not resumed while later
        // screens are launched beside it.
        new Instrumentation().callActivityOnPause(home);
        return home;
    }

    /** Logs in, then opens the account screen from the home screen's account button. */
    static AccountActivity openAccount() {
        Activity home = startHome();
        // The login runs in its own LoginActivity, not on home; home's account button still sees
        // the logged-in user because login state is held outside the screen.
        TestApp.logIn();
        accountButton(home).performClick();
        // Launches the screen the click started; the cast fails with a ClassCastException if the
        // click opened the login screen instead, for instance when the login above did not
        // succeed.
        AccountActivity account = (AccountActivity) TestApp.next(home);
        TestApp.idle(1000);
        return account;
    }

    static ExpandableListView list(Activity account) {
        return (ExpandableListView) account.findViewById(R.id.account_screen_expandablelist);
    }

    /** Taps the row of the account list that shows this text. */
    static void tapRow(Activity account, String text) {
        ExpandableListView list = list(account);
        // withText skips hidden views, so a row inside a collapsed group is not found; expand
        // first.
        View row = TestApp.withText(list, text);
        assertNotNull("no row " + text + " in " + TestApp.texts(list), row);
        // Climbs from the matching TextView to the list's direct child, because getPositionForView
        // and performItemClick work on the list's own rows, not on views nested in them; the loop
        // ends because the view was found under this list.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        TestApp.idle(500);
    }

    static void expandAll(Activity account) {
        ExpandableListView list = list(account);
        // Each group is expanded so its child rows are laid out and their texts become
        // collectable; the tall screen qualifier keeps them all on screen at once.
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            list.expandGroup(i);
        }
        TestApp.idle(500);
    }

    static StandInBackend backend() {
        return StandInBackend.peek();
    }

    @Test
    public void showsTheUsersAccountFromTheBackend() {
        Activity home = startHome();
        TestApp.logIn();
        // Set before the account button is tapped, so the screen reads these values on its first
        // load: 87.50 plus 12.50 gives the 100.00€ total checked below.
        backend().exec("UPDATE Users SET balance = 87.5, gameBonusBalance = 12.5 WHERE login = ?", "demo");
        // Dated at the current Unix second, so this row is newer than the backend's own
        // transactions and comes first in the section.
        backend().exec("INSERT INTO Transactions (userId, date, type, credit, debit, fees) VALUES (1001, strftime('%s','now'), 'Refund', 7.25, NULL, 0)");
        accountButton(home).performClick();
        AccountActivity account = (AccountActivity) TestApp.next(home);
        TestApp.idle(1000);
        expandAll(account);
        List<String> texts = TestApp.texts(list(account));

        // user information and balance, bonus and total balance
        assertTrue(texts.toString(), texts.contains("demo"));
        // Each value is the text right after its label in layout order.
        assertEquals("87.50€", texts.get(texts.indexOf("Balance") + 1));
        assertEquals("12.50€", texts.get(texts.indexOf("Bonus balance") + 1));
        assertEquals("100.00€", texts.get(texts.indexOf("Total balance") + 1));
        // the pending bets of the user
        int bets = texts.indexOf(account.getString(R.string.my_account_section_title_my_bets));
        assertTrue(texts.toString(), texts.indexOf("Liverpool - Manchester City") > bets);
        assertTrue(texts.toString(), texts.indexOf("Chelsea - Liverpool") > bets);
        // the transactions, newest first
        int transactions = texts.indexOf(account.getString(R.string.account_screen_section_user_transactions_title));
        // The newest row's type is the sixth text after the section title, and its amount the
        // seventh, shown without a currency sign.
        assertEquals("Refund", texts.get(transactions + 6));
        assertEquals("7.25", texts.get(transactions + 7));
        // documents, the status actions of the COM version and the bonus tools
        assertTrue(texts.contains(account.getString(R.string.account_screen_section_documents_title)));
        assertTrue(texts.contains(account.getString(R.string.account_screen_status_action_update_account_limits_text)));
        assertTrue(texts.contains(account.getString(R.string.account_screen_status_action_temporary_account_closure_text)));
        assertTrue(texts.contains(account.getString(R.string.account_screen_status_action_permanent_account_closure_text)));
        assertTrue(texts.contains(account.getString(R.string.I_want_to_exclude_myself_Temporary)));
        assertTrue(texts.toString(), texts.contains(account.getString(R.string.account_bonus_tool_url_overview)));
        assertTrue(texts.contains(account.getString(R.string.account_bonus_tool_url_in_progress)));
        assertTrue(texts.contains(account.getString(R.string.account_bonus_tool_url_used)));
    }

    @Test
    public void moreShowsFurtherTransactions() {
        Activity home = startHome();
        TestApp.logIn();
        for (int i = 1; i <= 8; i++) {
            // Payment i is dated i seconds before now, so Payment 1 is the newest and Payment 8
            // the oldest of the eight.
            backend().exec("INSERT INTO Transactions (userId, date, type, credit, debit, fees) VALUES (1001, strftime('%s','now') - ?, ?, 1, NULL, 0)",
                    Integer.valueOf(i), "Payment " + i);
        }
        accountButton(home).performClick();
        AccountActivity account = (AccountActivity) TestApp.next(home);
        TestApp.idle(1000);
        expandAll(account);
        List<String> texts = TestApp.texts(list(account));
        // The first page ends between Payment 6 and Payment 7, so the list is cut before the older
        // rows.
        assertTrue(texts.contains("Payment 6"));
        assertFalse(texts.toString(), texts.contains("Payment 7"));

        // Tapping the extra cell loads further transactions: the oldest inserted row and the
        // backend's own Deposit appear only after it.
        tapRow(account, account.getString(R.string.account_screen_section_user_transactions_extra_cell_text));
        texts = TestApp.texts(list(account));
        assertTrue(texts.toString(), texts.contains("Payment 8"));
        assertTrue(texts.contains("Deposit"));
    }

    @Test
    public void eachStatusActionOpensItsScreen() {
        AccountActivity account = openAccount();
        expandAll(account);
        // Pairs of the row's label resource and the screen that row must open.
        Object[][] actions = {
                {R.string.account_screen_status_action_update_account_limits_text, BetLimitActivity.class},
                {R.string.account_screen_status_action_temporary_account_closure_text, TemporaryClosureActivity.class},
                {R.string.account_screen_status_action_permanent_account_closure_text, DefinitiveClosureActivity.class},
                {R.string.I_want_to_exclude_myself_Temporary, TemporaryExclusionActivity.class},
        };
        for (Object[] action : actions) {
            tapRow(account, account.getString((Integer) action[0]));
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent its own tap started; the opened screens are never launched, and the account
            // screen stays the current one.
            Intent started = shadowOf(account).getNextStartedActivity();
            assertNotNull("nothing opened for " + account.getString((Integer) action[0]), started);
            assertEquals(((Class<?>) action[1]).getName(), started.getComponent().getClassName());
        }
        // the permanent exclusion, in the status actions and in the responsible gaming section
        String permanent = account.getString(R.string.I_want_to_exclude_myself_definitly);
        // This label is in two sections; withText taps the first visible match in layout order.
        tapRow(account, permanent);
        assertEquals(PermanentExclusionActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVisitorIsSentToTheLoginScreen() {
        Activity home = startHome();
        accountButton(home).performClick();
        // Without a login the account action opens the login screen instead of the account screen.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }
}
