/*
 * Checks that, with the app version set to IT, tapping an odds button adds the selection without
 * starting the favourite tutorial. The @Before method marks the tutorial as not yet shown, so the
 * test checks the app version, not a tutorial already seen. The version is saved first and
 * restored in a finally block.
 */
package com.brabetor.android.slip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.brabetor.android.TestApp;
import com.brabetor.android.screen.tutorial.FavoriteTutorialActivity;
import com.brabetor.android.screen.tutorial.TutorialManager;
import com.brabetor.android.settings.GlobalSettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J38 in the IT version (its own process: the screens of a test class outlive its tests). */
public class ItTutorialTest extends AbstractSlipTest {

    @Before
    public void tutorialNotSeen() {
        // Resets the tutorial's shown flag for the test application before each test.
        TutorialManager.getInstance(RuntimeEnvironment.getApplication()).setShown(false);
    }

    @Test
    public void theItalianVersionShowsNoTutorial() {
        Activity home = TestApp.startApp();
        // The current version is kept so that the finally block restores it rather than a fixed
        // value.
        GlobalSettingsManager.AppVersion version = GlobalSettingsManager.appVersion;
        GlobalSettingsManager.appVersion = GlobalSettingsManager.AppVersion.IT;
        try {
            tapOdds(home, LIVERPOOL);
            assertNull(startedScreen(home, FavoriteTutorialActivity.class));
            // The tap still adds the selection to the slip: exactly one selection.
            assertEquals(1, com.brabetor.android.screen.bettingslip.SelectionManager.getInstance().getSelectionCount());
        } finally {
            GlobalSettingsManager.appVersion = version;
        }
    }
}
