package com.brabetor.android.account;

import static com.brabetor.android.account.BetsTest.find;
import static com.brabetor.android.account.BetsTest.oddsButton;
import static com.brabetor.android.account.BetsTest.openFromMenu;
import static com.brabetor.android.account.BetsTest.openTicket;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.settings.GlobalSettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * J10 and J17 in the IT version: a multiple placed from the slip keeps the bonus the slip announced,
 * and the next screen's slip shows the selection picked after it (a class of its own, as the slip's
 * validation stays in the process).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ItMultipleBonusTest {

    @Test
    public void aPlacedMultipleKeepsTheBonusTheSlipAnnounced() {
        Activity home = TestApp.startApp();
        TestApp.logIn();
        // the IT slip asks the backend for the bonus of its selections (PAL mode)
        GlobalSettingsManager.appVersion = GlobalSettingsManager.AppVersion.IT;
        // Liverpool, Chelsea and I. Swiatek in a multiple of 1 (odds 2.4 x 2.1 x 1.65 = 8.32)
        for (int selection : new int[] {1000211, 1000311, 2000311}) {
            oddsButton(home.getWindow().getDecorView(), selection).performClick();
            TestApp.idle(1000);
        }
        ((EditText) find(home.findViewById(R.id.advanced_betting_slip_screen_combined_advanced_bet_view), EditText.class)).setText("1");
        TestApp.idle(200);
        assertEquals("Bonus 5.00% (0.41)", ((TextView) home.findViewById(R.id.bonus_title)).getText().toString());
        home.findViewById(R.id.advanced_betting_slip_screen_simple_bet_button).performClick();
        TestApp.idle(1500);

        Activity pending = openFromMenu(home, R.id.pending_bets);
        // 8.32 and its 5% bonus
        assertTrue(TestApp.texts(pending).toString(), TestApp.texts(pending).contains("8.74€"));
        // the same 5% (the slip rounds its amount down, the ticket to the nearest cent)
        List<String> ticket = TestApp.texts(openTicket(pending, "I. Swiatek - A. Sabalenka"));
        assertTrue(ticket.toString(), ticket.contains("Bonus 5.00% (0.42)"));

        // a selection picked next shows on the slip of the screen opened after it
        oddsButton(home.getWindow().getDecorView(), 1000211).performClick();
        TestApp.idle(1000);
        pending = openFromMenu(home, R.id.settled_bets);
        assertEquals("1", ((TextView) pending.findViewById(R.id.badge_bet_number)).getText().toString());
    }
}
