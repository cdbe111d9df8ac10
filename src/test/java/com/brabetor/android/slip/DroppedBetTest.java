package com.brabetor.android.slip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.authentication.screen.LoginActivity;
import com.brabetor.android.screen.bettingslip.bet.SimpleCombinedBetActivity;

import org.junit.Test;

/**
 * J10 error path: a bet that waited for a login dropped by a wrong password leaves the next bet the
 * stakes typed for it (alone in its process: the login state is process-wide).
 */
public class DroppedBetTest extends AbstractSlipTest {

    @Test
    public void theNextBetIsPlacedWithItsOwnStake() {
        Activity home = TestApp.startApp();
        int before = lastStakeId();
        double start = balance();
        tapOdds(home, LIVERPOOL);
        typeStake(home, R.id.advanced_betting_slip_screen_simple_advanced_bet_view, "1.3");
        press(home, R.id.advanced_betting_slip_screen_simple_bet_button);
        assertNotNull("the login screen opens", startedScreen(home, LoginActivity.class));
        TestApp.logIn("demo", "wrong");
        TestApp.logIn();
        assertEquals("the waiting bet is dropped", 0, stakesSince(before));
        typeStake(home, R.id.advanced_betting_slip_screen_simple_advanced_bet_view, "1.2");
        press(home, R.id.advanced_betting_slip_screen_simple_bet_button);
        assertNull("no confirmation screen with the old stake", startedScreen(home, SimpleCombinedBetActivity.class));
        assertEquals(1, stakesSince(before));
        assertEquals(start - 1.2, balance(), 0.001d);
    }
}
