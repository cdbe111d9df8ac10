/*
 * Drives a single bet while no user is logged in. Pressing the bet button must open the login
 * screen without recording a stake. Logging in through that screen must then resume the placement
 * on its confirmation screen. Confirming there records exactly one stake and lowers the balance by
 * the stake. The last stake id and the balance are read before the first tap, so the later checks
 * compare against them.
 */
package com.brabetor.android.slip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.authentication.screen.LoginActivity;
import com.brabetor.android.screen.bettingslip.bet.SimpleCombinedBetActivity;

import org.junit.Test;

/** J10 error path: a bet asked for logged out (alone in its process: the login state is process-wide). */
public class LoggedOutBetTest extends AbstractSlipTest {

    @Test
    public void aBetAskedForLoggedOutIsPlacedAfterTheLogin() {
        Activity home = TestApp.startApp();
        int before = lastStakeId();
        double start = balance();
        tapOdds(home, LIVERPOOL);
        typeStake(home, R.id.advanced_betting_slip_screen_simple_advanced_bet_view, "1.5");
        press(home, R.id.advanced_betting_slip_screen_simple_bet_button);
        Intent login = startedScreen(home, LoginActivity.class);
        assertNotNull("the login screen opens", login);
        // stakesSince counts only stakes after the id read at the start, so zero here proves the
        // login screen opened before anything was placed.
        assertEquals(0, stakesSince(before));
        LoginActivity screen = TestApp.launch(LoginActivity.class, login);
        ((EditText) screen.findViewById(R.id.login_screen_username_field)).setText("demo");
        ((EditText) screen.findViewById(R.id.login_screen_password_field)).setText("demo1234");
        screen.findViewById(R.id.login_screen_submit_button).performClick();
        // The login answer and the resumed placement arrive asynchronously, so the test idles
        // before it looks for the next started screen.
        TestApp.idle(2500);
        // with the advanced slip (the default settings) the resumed placement shows its screen
        Intent resumed = startedScreen(home, SimpleCombinedBetActivity.class);
        assertNotNull("the placement resumes", resumed);
        SimpleCombinedBetActivity bet = TestApp.launch(SimpleCombinedBetActivity.class, resumed);
        assertTrue(TestApp.texts(bet).toString(), TestApp.texts(bet).contains("Liverpool") && TestApp.texts(bet).toString().contains("1.50"));
        press(bet, R.id.simple_combined_bet_confirm_button);
        assertEquals(1, stakesSince(before));
        // A stake of 1.5 takes a starting balance of, for example, 100.0 down to 98.5; the 0.001
        // delta absorbs double rounding.
        assertEquals(start - 1.5, balance(), 0.001d);
    }

}
