/*
 * Runs the temporary closure under the IT app version. The test logs in remembering the password,
 * switches the static app version, picks an end date ten days ahead and confirms without tapping
 * any reason. The backend's row must then hold the closed state, no reason and the picked date.
 */
package com.brabetor.android.gaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.settings.GlobalSettingsManager.AppVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J22 in the IT version: the temporary closure asks no reason; it is confirmed with the password
 * the app remembered at login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ItClosureTest {

    @Test
    public void closesWithoutAReasonWithThePassword() {
        Activity account = GamingSteps.openAccount(true);
        AppVersion version = GlobalSettingsManager.appVersion;
        GlobalSettingsManager.appVersion = AppVersion.IT;
        try {
            Activity screen = GamingSteps.openFromAccount(account, R.string.account_screen_status_action_temporary_account_closure_text);
            // daysAhead returns {year, zero-based month, day} in GMT, the form that pickDate and
            // midnightGmt take.
            int[] date = TemporaryExclusionTest.daysAhead(10);
            GamingSteps.pickDate(screen.findViewById(R.id.account_closure_datepicker), date[0], date[1], date[2]);
            screen.findViewById(R.id.account_temporary_closure_confirm_button).performClick();
            TestApp.idle(1000);

            assertEquals(302L, GamingSteps.userValue("state"));
            // -1 is userValue's mark for null, so no reason id was stored.
            assertEquals(-1L, GamingSteps.userValue("closureReasonId"));
            assertEquals(TemporaryExclusionTest.midnightGmt(date), GamingSteps.userValue("reactivationDate"));
            assertTrue(screen.isFinishing());
        } finally {
            // Restoring in finally keeps the IT version from reaching later tests even when an
            // assertion fails.
            GlobalSettingsManager.appVersion = version;
        }
    }
}
