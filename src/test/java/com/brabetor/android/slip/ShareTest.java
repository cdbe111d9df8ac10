/*
 * Opens the share chooser from two places and checks the text it carries. One is the summary shown
 * after a bet is placed from the slip; the other is a stake cell on the pending bets screen.
 * sharedText drains every activity the screen has started and keeps the last chooser. It then
 * checks the chooser's title and the wrapped plain-text send intent before returning the text, and
 * both tests expect the same sentence.
 */
package com.brabetor.android.slip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.screen.base.ScreenNavigator;
import com.brabetor.android.screen.misc.PendingBetsActivity;

import org.junit.Test;

/** J35: the share buttons open the share chooser with the text SocialShare makes. */
public class ShareTest extends AbstractSlipTest {

    /** The shared text of the chooser the screen started last. */
    static String sharedText(Activity screen) {
        Intent chooser = null;
        Intent intent;
        // getNextStartedActivity consumes the queue, so the loop reads it to the end; the last
        // chooser wins, and screens started earlier do not matter.
        while ((intent = shadowOf(screen).getNextStartedActivity()) != null) {
            if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
                chooser = intent;
            }
        }
        assertNotNull("the share chooser opens", chooser);
        assertEquals(screen.getString(R.string.sharing_chooser_title), String.valueOf(chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)));
        // The chooser wraps the real send intent in EXTRA_INTENT; the shared sentence is that
        // intent's EXTRA_TEXT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void theSlipSummaryShareButtonSharesTheBet() {
        Activity home = TestApp.startApp();
        // Logging in first lets the bet be placed directly, so the summary appears instead of the
        // login screen.
        TestApp.logIn();
        tapOdds(home, LIVERPOOL);
        typeStake(home, R.id.advanced_betting_slip_screen_simple_advanced_bet_view, "1");
        press(home, R.id.advanced_betting_slip_screen_simple_bet_button);
        // The share button is looked up inside bet_summary_container because stake cells elsewhere
        // use the same id.
        home.findViewById(R.id.bet_summary_container).findViewById(R.id.account_screen_stake_cell_share_button).performClick();
        TestApp.idle(300);
        assertEquals("I bet on Liverpool - Manchester City Bet too: http://localhost/match?id=10002&source=app", sharedText(home));
    }

    @Test
    public void theStakeShareButtonSharesTheBet() {
        Activity home = TestApp.startApp();
        TestApp.logIn();
        ((ScreenNavigator) home).displayPendingBetsScreen();
        PendingBetsActivity bets = TestApp.launch(PendingBetsActivity.class, startedScreen(home, PendingBetsActivity.class));
        TestApp.idle(1500);
        View stake = TestApp.withText(bets, "Liverpool - Manchester City");
        assertNotNull(TestApp.texts(bets).toString(), stake);
        // Climbs from the view showing the match name through its parents until one contains a
        // share button, which is the stake cell for that match.
        while (stake.findViewById(R.id.account_screen_stake_cell_share_button) == null) {
            stake = (View) stake.getParent();
        }
        stake.findViewById(R.id.account_screen_stake_cell_share_button).performClick();
        TestApp.idle(300);
        assertEquals("I bet on Liverpool - Manchester City Bet too: http://localhost/match?id=10002&source=app", sharedText(bets));
    }
}
