/*
 * Checks that the first pre-match selection opens the betting slip tutorial and marks it as shown.
 * Later selections must not open it again. The shown flag is cleared before each test, so the
 * result does not depend on what earlier tests did in the same application.
 */
package com.brabetor.android.slip;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.screen.tutorial.FavoriteTutorialActivity;
import com.brabetor.android.screen.tutorial.TutorialManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J38: the first single pre-match selection shows the betting slip tutorial once, not in IT. */
public class TutorialTest extends AbstractSlipTest {

    @Before
    public void tutorialNotSeen() {
        TutorialManager.getInstance(RuntimeEnvironment.getApplication()).setShown(false);
    }

    @Test
    public void theFirstSinglePreMatchSelectionShowsTheTutorialOnce() {
        Activity home = TestApp.startApp();
        tapOdds(home, LIVERPOOL);
        Intent tutorial = startedScreen(home, FavoriteTutorialActivity.class);
        assertNotNull("the tutorial opens", tutorial);
        FavoriteTutorialActivity screen = TestApp.launch(FavoriteTutorialActivity.class, tutorial);
        assertTrue(TestApp.texts(screen).contains(screen.getString(R.string.tutorial_betting_slip_text)));
        // The flag is set as soon as the tutorial starts; this flag is what suppresses it later.
        assertTrue(TutorialManager.getInstance(home).isShown());

        // Removing the selection and adding it again is another first single selection, which must
        // not reopen the tutorial now that it is marked as shown.
        tapOdds(home, LIVERPOOL);
        tapOdds(home, LIVERPOOL);
        assertNull("shown once", startedScreen(home, FavoriteTutorialActivity.class));
    }
}
