package com.brabetor.android.slip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.authentication.screen.LoginActivity;
import com.brabetor.android.screen.bettingslip.bet.LiveSimpleCombinedBetActivity;
import com.brabetor.android.screen.bettingslip.SelectionManager;
import com.brabetor.android.screen.bettingslip.bet.SimpleCombinedBetActivity;
import com.brabetor.android.settings.GlobalSettingsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** J10: bets placed from the slip are recorded by the backend, which lowers the balance. */
public class BetPlacementTest extends AbstractSlipTest {

    /**
     * The stake fields and the bet button of the slip on the home screen.
     */
    private static final int SIMPLE = R.id.advanced_betting_slip_screen_simple_advanced_bet_view;
    private static final int COMBINED = R.id.advanced_betting_slip_screen_combined_advanced_bet_view;
    private static final int QUICK_BET = R.id.advanced_betting_slip_screen_simple_bet_button;

    /**
     * Fails unless the bet summary is visible, then returns its texts for the callers to search.
     */
    private static List<String> summary(Activity home) {
        View summary = home.findViewById(R.id.bet_summary_container);
        assertTrue("the summary shows", summary.isShown());
        return TestApp.texts(summary);
    }

    @Test
    public void singleBet() {
        Activity home = TestApp.startApp();
        TestApp.logIn();
        int before = lastStakeId();
        double start = balance();
        tapOdds(home, LIVERPOOL);
        typeStake(home, SIMPLE, "1.5");
        press(home, QUICK_BET);
        assertEquals(1, stakesSince(before));
        // With odds of 2.4, a stake of 1.5 gives the 3.60 return checked below.
        assertEquals(start - 1.5, balance(), 0.001d);
        List<String> summary = summary(home);
        assertTrue(summary.toString(), summary.contains("Your bet is accepted") && summary.contains("Liverpool")
                && summary.toString().contains("3.60"));
    }

    @Test
    public void combinedBet() {
        Activity home = TestApp.startApp();
        TestApp.logIn();
        int before = lastStakeId();
        double start = balance();
        tapOdds(home, LIVERPOOL);
        tapOdds(home, SWIATEK);
        typeStake(home, COMBINED, "1.5");
        press(home, QUICK_BET);
        assertEquals(1, stakesSince(before));
        // A single stake row with isMultiple 1 stands for both selections together.
        assertEquals(1, ((Number) backend().queryValue("SELECT isMultiple FROM Stakes WHERE stakeId > ?", before)).intValue());
        assertEquals(start - 1.5, balance(), 0.001d);
        // 1.5 x 2.4 x 1.65
        assertTrue(summary(home).toString(), summary(home).toString().contains("5.94"));
    }

    @Test
    public void liveBet() {
        Activity home = TestApp.startApp();
        TestApp.logIn();
        int before = lastStakeId();
        double start = balance();
        tapOdds(home, LIVE_ARSENAL);
        typeStake(home, SIMPLE, "1.2");
        press(home, QUICK_BET);
        assertEquals(1, stakesSince(before));
        assertEquals(start - 1.2, balance(), 0.001d);
        // The return 1.86 is 1.2 times odds of 1.55.
        assertTrue(summary(home).toString(), summary(home).toString().contains("1.86"));
    }

    @Test
    public void systemBet() {
        Activity home = TestApp.startApp();
        // the version whose slip offers system bets (README)
        GlobalSettingsManager.appVersion = GlobalSettingsManager.AppVersion.BRABETOR;
        // appVersion is a static field, so the finally block puts the default back even when an
        // assertion fails.
        try {
            TestApp.logIn();
            int before = lastStakeId();
            double start = balance();
            tapOdds(home, LIVERPOOL);
            tapOdds(home, SWIATEK);
            tapOdds(home, DJOKOVIC);
            View system = home.findViewById(R.id.betting_slip_bet_type_system_radiobutton);
            assertTrue("the system bet is offered", system.isShown());
            system.performClick();
            TestApp.idle(300);
            // the slip's default for three selections: 2 out of 3
            typeStake(home, R.id.advanced_betting_slip_screen_system_advanced_bet_view, "2");
            press(home, R.id.advanced_betting_slip_screen_system_bet_button);
            // Two-of-three gives three doubles, each with the typed stake of 2, so the balance
            // falls by 3 × 2 = 6.
            assertEquals(3, ((Number) backend().queryValue("SELECT COUNT(*) FROM Stakes WHERE stakeId > ? AND isMultiple = 1", before)).intValue());
            assertEquals(start - 6.0, balance(), 0.001d);
            // the three doubles: 2.4 x 1.65, 2.4 x 1.5 and 1.65 x 1.5 (odds to the cent)
            assertEquals(3.96 + 3.6 + 2.47, ((Number) backend().queryValue("SELECT SUM(oddsValue) FROM Stakes WHERE stakeId > ?", before)).doubleValue(), 0.001d);
            summary(home);
        } finally {
            GlobalSettingsManager.appVersion = GlobalSettingsManager.AppVersion.COM;
        }
    }

    @Test
    public void sliderSystemBet() {
        Activity home = TestApp.startApp();
        // Sets the build setting advancedSlipEnabled to false before logging in; the on-off switch
        // then brings up the slider used below.
        buildSetting("advancedSlipEnabled", "false");
        TestApp.logIn();
        int before = lastStakeId();
        double start = balance();
        tapOdds(home, LIVERPOOL);
        tapOdds(home, SWIATEK);
        tapOdds(home, DJOKOVIC);
        home.findViewById(R.id.on_off_slider).performClick();
        TestApp.idle(500);
        // The SeekBar is the first child of the slider view.
        SeekBar slider = (SeekBar) ((ViewGroup) home.findViewById(R.id.slider_view)).getChildAt(0);
        // one step: the doubles of the three selections
        slider.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        TestApp.idle(300);
        typeStake(home, R.id.advanced_betting_slip_screen_system_slider_advanced_bet_view, "2");
        press(home, R.id.advanced_betting_slip_screen_system_slider_bet_button);
        assertEquals(3, stakesSince(before));
        // Three doubles at 2 each lower the balance by 6, the same as the radio-button system bet
        // above.
        assertEquals(start - 6.0, balance(), 0.001d);
        summary(home);
    }

    @Test
    public void advancedSlipScreensConfirmTheBets() {
        Activity home = TestApp.startApp();
        TestApp.logIn();
        int before = lastStakeId();
        double start = balance();
        tapOdds(home, LIVERPOOL);
        typeStake(home, SIMPLE, "5");
        press(home, QUICK_BET);
        // startedScreen consumes started intents until it finds the class, so an intent skipped
        // here cannot be found by a later call.
        Intent intent = startedScreen(home, SimpleCombinedBetActivity.class);
        assertNotNull(intent);
        SimpleCombinedBetActivity screen = TestApp.launch(SimpleCombinedBetActivity.class, intent);
        assertTrue(TestApp.texts(screen).toString(), TestApp.texts(screen).contains("Liverpool"));
        press(screen, R.id.simple_combined_bet_confirm_button);
        // The stake checks come only after the confirm button of that screen has been pressed.
        assertEquals(1, stakesSince(before));
        assertEquals(start - 5.0, balance(), 0.001d);
        assertTrue(TestApp.texts(screen).toString(), TestApp.texts(screen).contains("Your bet is accepted"));

        tapOdds(home, LIVE_ARSENAL);
        typeStake(home, SIMPLE, "2");
        press(home, QUICK_BET);
        intent = startedScreen(home, LiveSimpleCombinedBetActivity.class);
        assertNotNull(intent);
        LiveSimpleCombinedBetActivity live = TestApp.launch(LiveSimpleCombinedBetActivity.class, intent);
        press(live, R.id.simple_combined_bet_confirm_button);
        assertEquals(2, stakesSince(before));
        // Both confirmed bets add up: 5 + 2 = 7 taken from the balance, and two stakes since the
        // start.
        assertEquals(start - 7.0, balance(), 0.001d);
    }

    @Test
    public void aBetConfirmedOnItsScreenLeavesTheSlip() {
        Activity home = TestApp.startApp();
        TestApp.logIn();
        int before = lastStakeId();
        tapOdds(home, LIVERPOOL);
        tapOdds(home, SWIATEK);
        typeStake(home, COMBINED, "3");
        press(home, QUICK_BET);
        SimpleCombinedBetActivity screen = TestApp.launch(SimpleCombinedBetActivity.class,
                startedScreen(home, SimpleCombinedBetActivity.class));
        press(screen, R.id.simple_combined_bet_confirm_button);
        assertEquals(1, stakesSince(before));
        // After confirmation the slip's selection count is 0.
        assertEquals("the placed selections leave the slip", 0, SelectionManager.getInstance().getSelectionCount());
        assertTrue(summary(home).toString(), summary(home).contains("Your bet is accepted"));
    }

    @Test
    public void aBetAnsweredWhileItsScreenIsPausedShowsOnResume() {
        Activity home = TestApp.startApp();
        TestApp.logIn();
        int before = lastStakeId();
        tapOdds(home, LIVERPOOL);
        typeStake(home, SIMPLE, "5");
        press(home, QUICK_BET);
        ActivityController<SimpleCombinedBetActivity> controller = Robolectric.buildActivity(
                SimpleCombinedBetActivity.class, startedScreen(home, SimpleCombinedBetActivity.class)).setup();
        TestApp.idle(500);
        SimpleCombinedBetActivity screen = controller.get();
        // the screen goes off before the backend's answer comes back on the main looper
        screen.findViewById(R.id.simple_combined_bet_confirm_button).performClick();
        // Pausing right after the click means the backend's answer arrives while the screen is
        // paused.
        controller.pause();
        TestApp.idle(1500);
        // The stake is recorded even though the screen was paused when the answer came.
        assertEquals(1, stakesSince(before));
        controller.resume();
        TestApp.idle(500);
        // On resume the screen must show the answer it missed and hide its waiting view.
        assertTrue(TestApp.texts(screen).toString(), TestApp.texts(screen).contains("Your bet is accepted"));
        assertFalse("the waiting view is gone", screen.findViewById(R.id.waiting_view).isShown());
    }

    @Test
    public void aStakeOfZeroIsTooSmall() {
        Activity home = TestApp.startApp();
        TestApp.logIn();
        int before = lastStakeId();
        double start = balance();
        tapOdds(home, LIVERPOOL);
        typeStake(home, SIMPLE, "0");
        press(home, QUICK_BET);
        // A stake of 0 is refused with the app's own string resource, and no stake reaches the
        // backend.
        assertEquals(home.getString(R.string.betting_slip_screen_placing_bet_error_stake_too_small), dialogMessage());
        assertEquals(0, stakesSince(before));
    }

    @Test
    public void theBackendsRefusalIsShown() {
        Activity home = TestApp.startApp();
        // With the advanced slip off, the press sends the bet without a confirmation screen, so
        // the backend's refusal comes back at once.
        buildSetting("advancedSlipEnabled", "false");
        TestApp.logIn();
        int before = lastStakeId();
        double start = balance();
        tapOdds(home, LIVERPOOL);
        typeStake(home, SIMPLE, "200");
        press(home, QUICK_BET);
        assertEquals("Your balance is too low for this bet", dialogMessage());
        assertEquals(0, stakesSince(before));
        // A refused bet leaves the balance exactly as it was.
        assertEquals(start, balance(), 0.001d);
    }

    @Test
    public void aMarketSuspendedBeforeTheConfirmationIsRefused() {
        Activity home = TestApp.startApp();
        TestApp.logIn();
        int before = lastStakeId();
        double start = balance();
        tapOdds(home, LIVERPOOL);
        typeStake(home, SIMPLE, "5");
        press(home, QUICK_BET);
        SimpleCombinedBetActivity screen = TestApp.launch(SimpleCombinedBetActivity.class,
                startedScreen(home, SimpleCombinedBetActivity.class));
        // The market closes between the opening of the confirmation screen and the confirm press,
        // and the base class's @After method sets statuses 3 and 4 of market 100021 back to 2.
        backend().exec("UPDATE Markets SET status = 4 WHERE marketId = ?", Integer.valueOf(100021));
        press(screen, R.id.simple_combined_bet_confirm_button);
        // The backend's refusal names the market and the match, and no stake is recorded.
        assertEquals("The market Match result of Liverpool - Manchester City is closed", dialogMessage());
        assertEquals(0, stakesSince(before));
    }
}
