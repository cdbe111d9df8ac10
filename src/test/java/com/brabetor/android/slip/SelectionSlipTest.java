/*
 * Exercises the betting slip from the home screen. Odds buttons toggle selections on and off, and
 * the slip cell follows odds changed in the backend. The trash asks for confirmation before
 * emptying the slip, and a twenty-first selection is refused. Incompatible selections disable the
 * combined stake, a market status change disables the bet button, and a German locale warns about
 * low odds. Backend rows and the SelectionManager singleton are shared by all tests, so the odds
 * that a test edits are written back.
 */
package com.brabetor.android.slip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.screen.base.ScreenNavigator;
import com.brabetor.android.screen.bettingslip.SelectionManager;
import com.brabetor.android.screen.bettingslip.SlidingPanel;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.settings.model.I18nSettings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** J9: odds buttons put selections on the slip and take them off; the slip's own checks. */
public class SelectionSlipTest extends AbstractSlipTest {

    @Test
    public void oddsButtonsAddAndRemoveSelectionsAndTheTrashEmptiesTheSlip() {
        Activity home = TestApp.startApp();
        tapOdds(home, LIVERPOOL);
        assertTrue("the panel opens on the first selection", ((SlidingPanel) home.findViewById(R.id.sliding_layout)).isOpen());
        assertEquals("1", ((TextView) home.findViewById(R.id.badge_bet_number)).getText().toString());
        List<String> cell = TestApp.texts(home.findViewById(R.id.floating_betting_slip_cell_view));
        assertTrue(cell.toString(), cell.contains("Liverpool - Manchester City") && cell.contains("Match result")
                && cell.contains("Liverpool") && cell.contains("7/5"));
        // the odds follow the backend
        backend().exec("UPDATE Selections SET oddValue = 2.5, fracOdd = '3/2' WHERE selectionId = ?", Integer.valueOf(LIVERPOOL));
        TestApp.idle(1000);
        cell = TestApp.texts(home.findViewById(R.id.floating_betting_slip_cell_view));
        // The cell texts were captured on the line above, so the odds go back to 2.4 and 7/5
        // before the assertion runs; this way a failing assertion still leaves the row as the
        // other tests expect.
        backend().exec("UPDATE Selections SET oddValue = 2.4, fracOdd = '7/5' WHERE selectionId = ?", Integer.valueOf(LIVERPOOL));
        assertTrue(cell.toString(), cell.contains("3/2"));

        // A second tap on the same odds removes the selection; with no selection left the badge is
        // hidden rather than showing zero.
        tapOdds(home, LIVERPOOL);
        assertEquals(0, SelectionManager.getInstance().getSelectionCount());
        assertEquals(View.GONE, home.findViewById(R.id.badge_bet_number).getVisibility());

        tapOdds(home, LIVERPOOL);
        tapOdds(home, SWIATEK);
        assertEquals("2", ((TextView) home.findViewById(R.id.badge_bet_number)).getText().toString());
        // The trash only opens a confirmation dialog; the slip is emptied only after its positive
        // button is clicked.
        home.findViewById(R.id.trash_view).performClick();
        TestApp.idle(500);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.advanced_betting_slip_screen_section_alert_message),
                String.valueOf(org.robolectric.Shadows.shadowOf(confirm).getMessage()));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(500);
        assertEquals(0, SelectionManager.getInstance().getSelectionCount());
        assertTrue(TestApp.texts(home.findViewById(R.id.floating_betting_slip_cell_view)).isEmpty());
    }

    @Test
    public void theTwentyFirstSelectionIsRefused() {
        Activity home = TestApp.startApp();
        // Takes twenty pre-match selections other than LIVERPOOL, ordered by id so every run adds
        // the same ones; with LIMIT 20 the slip ends exactly at twenty.
        List<Map<String, Object>> rows = backend().rows("SELECT s.selectionId, s.marketId, mk.matchId FROM Selections s"
                + " JOIN Markets mk ON mk.marketId = s.marketId JOIN Matches m ON m.matchId = mk.matchId"
                + " WHERE m.isLive = 0 AND s.selectionId <> ? ORDER BY s.selectionId LIMIT 20", Integer.valueOf(LIVERPOOL));
        // Each row is added through the navigator with its selection, market and match ids and
        // FALSE as the fourth argument, so no odds button has to be found on screen.
        for (Map<String, Object> row : rows) {
            ((ScreenNavigator) home).addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(new BettingSlipSelection(
                    ((Number) row.get("selectionId")).intValue(), ((Number) row.get("marketId")).intValue(),
                    ((Number) row.get("matchId")).intValue(), Boolean.FALSE));
        }
        TestApp.idle(1000);
        assertEquals(20, SelectionManager.getInstance().getSelectionCount());
        // The twenty-first tap must show the limit toast and leave the count at twenty, with
        // LIVERPOOL still not selected.
        tapOdds(home, LIVERPOOL);
        assertEquals(home.getString(R.string.betting_slip_screen_placing_bet_limit_error), ShadowToast.getTextOfLatestToast());
        assertEquals(20, SelectionManager.getInstance().getSelectionCount());
        assertFalse(SelectionManager.getInstance().isSelected(Integer.valueOf(LIVERPOOL), false));
    }

    @Test
    public void selectionsOfOneMatchOrOfAMarketClosedToCombiningAreIncompatible() {
        Activity home = TestApp.startApp();
        tapOdds(home, LIVERPOOL);
        // Both selections come from the same match, which is enough for the slip to flag them as
        // incompatible.
        tapOdds(home, LIVERPOOL_DRAW);
        assertIncompatible(home);

        // Removing the draw leaves a single selection, so the warning must disappear before the
        // second kind of incompatibility is tried.
        tapOdds(home, LIVERPOOL_DRAW);
        assertEquals(View.GONE, home.findViewById(R.id.incompatible_view).getVisibility());
        // "Both teams to score" of Paris SG - Inter does not allow combined bets
        ((ScreenNavigator) home).addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(
                new BettingSlipSelection(Integer.valueOf(1000631), Integer.valueOf(100063), Integer.valueOf(10006), Boolean.FALSE));
        TestApp.idle(1000);
        assertIncompatible(home);
    }

    /**
     * Requires three things: the incompatibility banner is visible, it shows its string, and the
     * second child of the combined bet view is disabled, which the assertion message names as the
     * combined stake.
     */
    private static void assertIncompatible(Activity home) {
        assertEquals(View.VISIBLE, home.findViewById(R.id.incompatible_view).getVisibility());
        assertEquals(home.getString(R.string.betting_slip_screen_incompatible_bets_text),
                ((TextView) home.findViewById(R.id.betting_slip_incompatible_text)).getText().toString());
        ViewGroup combined = (ViewGroup) home.findViewById(R.id.advanced_betting_slip_screen_combined_advanced_bet_view);
        assertFalse("the combined stake is disabled", combined.getChildAt(1).isEnabled());
    }

    @Test
    public void aSuspendedMarketDisablesTheBetButtons() {
        Activity home = TestApp.startApp();
        tapOdds(home, LIVERPOOL);
        assertTrue(home.findViewById(R.id.advanced_betting_slip_screen_simple_bet_button).isEnabled());
        // The new status of market 100021 reaches the open slip only after the idle, and the
        // simple bet button must then be disabled.
        backend().exec("UPDATE Markets SET status = 4 WHERE marketId = ?", Integer.valueOf(100021));
        TestApp.idle(1500);
        assertFalse(home.findViewById(R.id.advanced_betting_slip_screen_simple_bet_button).isEnabled());
    }

    @Test
    public void aGermanTaxLocaleWarnsOnlyOfOddsUnderTheThreshold() {
        // The current locale settings are kept so that the finally block can restore them, because
        // persisted settings outlive this test.
        I18nSettings before = GlobalSettingsManager.getInstance().getI18nSettings();
        I18nSettings.persist(I18nSettings.getInstance("de", "DE"), RuntimeEnvironment.getApplication());
        try {
            Activity home = TestApp.startApp();
            tapOdds(home, LIVERPOOL);
            typeStake(home, R.id.advanced_betting_slip_screen_simple_advanced_bet_view, "5");
            // At odds of 2.40 a stake of 5 is accepted, and the disable banner stays hidden.
            assertTrue("odds of 2.40 are over the threshold", home.findViewById(R.id.advanced_betting_slip_screen_simple_bet_button).isEnabled());
            assertEquals(View.GONE, home.findViewById(R.id.advanced_betting_slip_screen_simple_disable_bet_view).getVisibility());

            backend().exec("UPDATE Selections SET oddValue = 1.3 WHERE selectionId = ?", Integer.valueOf(LIVERPOOL));
            TestApp.idle(1000);
            // The stake is typed again after the odds fall to 1.3; with these odds the banner must
            // show and the bet button must be disabled.
            typeStake(home, R.id.advanced_betting_slip_screen_simple_advanced_bet_view, "6");
            assertEquals(View.VISIBLE, home.findViewById(R.id.advanced_betting_slip_screen_simple_disable_bet_view).getVisibility());
            assertFalse(home.findViewById(R.id.advanced_betting_slip_screen_simple_bet_button).isEnabled());
        } finally {
            // Restores LIVERPOOL's odds and the saved locale even when an assertion fails, so
            // later tests start from the defaults.
            backend().exec("UPDATE Selections SET oddValue = 2.4 WHERE selectionId = ?", Integer.valueOf(LIVERPOOL));
            GlobalSettingsManager.getInstance().setI18nSettings(before, RuntimeEnvironment.getApplication());
        }
    }
}
