package com.brabetor.android.slip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brabetor.android.TestApp;
import com.brabetor.android.screen.AdvancedBetView;
import com.brabetor.android.screen.bettingslip.SelectionManager;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.motwin.android.standin.StandInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Properties;

/**
 * What a user does with the betting slip: tap odds buttons, type stakes, press the slip's buttons;
 * and what the stand-in backend then holds. A tall screen so that the home lists show all their rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public abstract class AbstractSlipTest {

    /** Pre-match selections of the home screen (four matches) and a live one. */
    static final int LIVERPOOL = 1000211;
    static final int LIVERPOOL_DRAW = 1000212;
    static final int SWIATEK = 2000311;
    static final int DJOKOVIC = 2000211;
    static final int CHELSEA = 1000311;
    static final int LIVE_ARSENAL = 1000111;

    /** The slip is process-wide: each test starts with an empty one, no bet summary and open markets. */
    @Before
    public void emptySlip() {
        SelectionManager.getInstance().clearAll();
        SelectionManager.getInstance().setValidating(false);
    }

    @After
    public void reopenMarkets() {
        if (backend() != null) {
            backend().exec("UPDATE Markets SET status = 2 WHERE status IN (3, 4) AND marketId = ?", Integer.valueOf(100021));
        }
    }

    /** The odds button of the given selection on the screen, or null. */
    static View oddsButton(View root, int selectionId) {
        if (root.getTag() instanceof BettingSlipSelection
                && ((BettingSlipSelection) root.getTag()).getSelectionId().intValue() == selectionId) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = oddsButton(group.getChildAt(i), selectionId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the odds button of the selection. */
    static void tapOdds(Activity screen, int selectionId) {
        View button = oddsButton(screen.getWindow().getDecorView(), selectionId);
        if (button == null) {
            throw new AssertionError("no odds button for " + selectionId + " on " + TestApp.texts(screen));
        }
        button.performClick();
        TestApp.idle(1000);
    }

    /** Types a stake in one of the slip's stake fields. */
    static void typeStake(Activity screen, int betViewId, String stake) {
        AdvancedBetView betView = (AdvancedBetView) screen.findViewById(betViewId);
        for (int i = 0; i < betView.getChildCount(); i++) {
            if (betView.getChildAt(i) instanceof EditText) {
                ((EditText) betView.getChildAt(i)).setText(stake);
            }
        }
        TestApp.idle(200);
    }

    static void press(Activity screen, int buttonId) {
        View button = screen.findViewById(buttonId);
        if (!button.isEnabled()) {
            throw new AssertionError("button disabled");
        }
        button.performClick();
        TestApp.idle(1500);
    }

    static StandInBackend backend() {
        return StandInBackend.peek();
    }

    static double balance() {
        return ((Number) backend().queryValue("SELECT balance FROM Users WHERE login = ?", "demo")).doubleValue();
    }

    static int stakesSince(int aStakeId) {
        return ((Number) backend().queryValue("SELECT COUNT(*) FROM Stakes WHERE stakeId > ?", Integer.valueOf(aStakeId))).intValue();
    }

    static int lastStakeId() {
        return ((Number) backend().queryValue("SELECT MAX(stakeId) FROM Stakes")).intValue();
    }

    /** The message of the last dialog shown, or null. */
    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The screens started from the given one, in order, as intents. */
    static Intent startedScreen(Activity from, Class<?> screenClass) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screenClass.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Sets a key of the build settings as the settings asset would. */
    static void buildSetting(String key, String value) {
        try {
            Field field = GlobalSettingsManager.class.getDeclaredField("buildSettings");
            field.setAccessible(true);
            ((Properties) field.get(null)).setProperty(key, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
