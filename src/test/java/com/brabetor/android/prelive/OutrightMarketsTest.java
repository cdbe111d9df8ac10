/*
 * Opens a competition phase's outright markets through the footer bet button of the phase page. It
 * checks the grouped markets, their odds and the slip, and the text shown when the backend never
 * answers. premierLeagueOutrights launches phase 101, taps the button and launches the started
 * screen through PreliveSteps.next. The @After method turns answering back on first, closes the
 * screens, then deletes market 100092 and the selections the first test inserts for it.
 */
package com.brabetor.android.prelive;

import static com.brabetor.android.prelive.PreliveSteps.backend;
import static com.brabetor.android.prelive.PreliveSteps.list;
import static com.brabetor.android.prelive.PreliveSteps.rowTexts;
import static com.brabetor.android.prelive.PreliveSteps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.analytics.IntentFactory;
import com.brabetor.android.screen.bettingslip.SelectionManager;
import com.brabetor.android.screen.live.CompetitionPhaseLiveActivity;
import com.brabetor.android.screen.markets.CompetitionPhaseMarketsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * J5: the outright markets of a competition phase, opened with the bet button of the phase's page:
 * one group per market with its odds; an odds button fills the slip.
 */
@RunWith(RobolectricTestRunner.class)
public class OutrightMarketsTest {

    @After
    public void leave() {
        // Answering is turned back on before the screens close, so a failed no-data test leaves no
        // held queries for the next test.
        backend().setQueriesUnanswered(false);
        PreliveSteps.closeAll();
        // Selections are deleted first, then their market, so no selection row is left pointing at
        // a deleted market.
        backend().exec("DELETE FROM Selections WHERE marketId = 100092");
        backend().exec("DELETE FROM Markets WHERE marketId = 100092");
    }

    static Activity premierLeagueOutrights() {
        Activity phase = PreliveSteps.launch(CompetitionPhaseLiveActivity.class,
                IntentFactory.getCompetitionPhaseLiveIntent(RuntimeEnvironment.getApplication(), 101, 1, "Premier League"));
        TestApp.idle(1000);
        phase.findViewById(R.id.live_screen_footer_competition_bet_button).performClick();
        Activity outrights = PreliveSteps.next(phase);
        assertTrue(String.valueOf(outrights), outrights instanceof CompetitionPhaseMarketsActivity);
        TestApp.idle(1000);
        return outrights;
    }

    @Test
    public void theOutrightMarketsShowGroupedWithOddsAndFillTheSlip() {
        // a second outright market of the phase
        backend().exec("INSERT INTO Markets (marketId, matchId, categoryId, caption, status, position, combinedBetAllowed, betDisplayMode, marketType, isMain) "
                + "VALUES (100092, 10009, 4, 'Top scorer', 2, 2, 0, 3, 4, 0)");
        // Two selections with decimal and fractional odds for the new market of match 10009. They
        // are inserted before the screen opens, so its first load holds both markets.
        backend().exec("INSERT INTO Selections (selectionId, marketId, caption, shortCaption, position, oddValue, fracOdd) VALUES "
                + "(1000921, 100092, 'E. Haaland', 'HAA', 1, 3.5, '5/2'), (1000922, 100092, 'M. Salah', 'SAL', 2, 5.0, '4/1')");
        Activity outrights = premierLeagueOutrights();
        List<String> rows = rowTexts(list(outrights));
        assertTrue(rows.toString(), rows.contains("Winner") && rows.contains("Top scorer"));

        // Tapping the Winner header expands that group. The row call then scrolls the group into
        // view, so the texts read next come from shown rows.
        tapRow(list(outrights), "Winner");
        PreliveSteps.row(list(outrights), "Winner");
        List<String> shown = TestApp.texts(list(outrights));
        int winner = shown.indexOf("Winner");
        // Winner's first child shows its caption and fractional odds. The new market's selections
        // stay hidden because that group is still closed.
        assertEquals(shown.toString(), "[Manchester City, 3/2]", shown.subList(winner + 1, winner + 3).toString());
        assertFalse(shown.toString(), shown.contains("M. Salah"));

        int before = SelectionManager.getInstance().getSelectionCount();
        // The selection's row is scrolled into view first, so the button of selection 1000912 is
        // among the list's children when oddsButton walks them.
        PreliveSteps.row(list(outrights), "Arsenal");
        View arsenal = PreliveSteps.oddsButton(list(outrights), 1000912);
        assertNotNull("no odds button for Arsenal", arsenal);
        arsenal.performClick();
        TestApp.idle(1000);
        assertEquals(before + 1, SelectionManager.getInstance().getSelectionCount());
    }

    @Test
    public void noDataShowsTheNoDataFooter() {
        // With every query left unanswered, the long idle below gives the screen time to reach its
        // no-data state without any backend answer.
        backend().setQueriesUnanswered(true);
        Activity outrights = PreliveSteps.launch(CompetitionPhaseMarketsActivity.class,
                IntentFactory.getCompetitionPhaseMarketsIntent(RuntimeEnvironment.getApplication(), 101, false));
        TestApp.idle(21000);
        List<String> rows = rowTexts(list(outrights));
        assertTrue(rows.toString(), rows.contains("No data available."));
        assertFalse(rows.toString(), rows.contains("Winner"));
    }
}
