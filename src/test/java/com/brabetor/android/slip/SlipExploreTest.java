package com.brabetor.android.slip;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.brabetor.android.TestApp;
import com.brabetor.android.screen.bettingslip.SelectionManager;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlipExploreTest {

    static void odds(View v, List<View> out) {
        if (v.getTag() instanceof BettingSlipSelection) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) odds(g.getChildAt(i), out);
        }
    }

    @Test
    public void explore() {
        Activity home = TestApp.startApp();
        TestApp.idle(2000);
        System.out.println("SCREEN " + home.getClass().getName());
        List<View> buttons = new ArrayList<View>();
        odds(home.getWindow().getDecorView(), buttons);
        for (View b : buttons) {
            System.out.println("ODDS " + b.getTag() + " shown=" + b.isShown() + " " + TestApp.texts(b));
        }
        TestApp.logIn();
        System.out.println("AUTH " + com.brabetor.android.authentication.AuthenticationManager.getInstance().getAuthenticationState());
        if (!buttons.isEmpty()) {
            buttons.get(3).performClick();
            TestApp.idle(2000);
            com.brabetor.android.screen.AdvancedBetView simple = (com.brabetor.android.screen.AdvancedBetView) home.findViewById(com.brabetor.android.R.id.advanced_betting_slip_screen_simple_advanced_bet_view);
            android.widget.EditText field = null;
            for (int i = 0; i < simple.getChildCount(); i++) if (simple.getChildAt(i) instanceof android.widget.EditText) field = (android.widget.EditText) simple.getChildAt(i);
            field.setText("5");
            TestApp.idle(500);
            System.out.println("STAKE " + simple.getCurrentPlacingBet());
            android.view.View betButton = home.findViewById(com.brabetor.android.R.id.advanced_betting_slip_screen_simple_bet_button);
            System.out.println("BUTTON enabled=" + betButton.isEnabled() + " shown=" + betButton.isShown());
            betButton.performClick();
            TestApp.idle(3000);
            System.out.println("STAKES " + com.motwin.android.standin.StandInBackend.peek().rows("SELECT * FROM Stakes"));
            System.out.println("BAL " + com.motwin.android.standin.StandInBackend.peek().rows("SELECT balance FROM Users"));
            System.out.println("NEXT " + org.robolectric.Shadows.shadowOf(home).getNextStartedActivity());
            System.out.println("DIALOG " + org.robolectric.shadows.ShadowDialog.getLatestDialog());

            TestApp.idle(2000);
            System.out.println("COUNT " + SelectionManager.getInstance().getSelectionCount());
            System.out.println("BEANS " + SelectionManager.getInstance().getSelections(false));
            for (String t : TestApp.texts(home)) System.out.println("  T " + t);
        }
    }
}
