/*
 * Checks the limits screen under the IT app version. The test logs in with the password
 * remembered, switches the global app version, opens the limits action, changes the single limit
 * field and confirms. The result is read from the toast and from the backend's monthlyDepositLimit
 * column.
 */
package com.brabetor.android.gaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.settings.GlobalSettingsManager.AppVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * J24 in the IT version: the limits screen shows and sends the monthly deposit limit alone,
 * confirmed with the password the app remembered at login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ItBetLimitTest {

    @Test
    public void changesTheMonthlyDepositLimit() {
        // Login happens with rememberPassword true and before the version switch, so the limits
        // screen finds a remembered password and hides its password field.
        Activity account = GamingSteps.openAccount(true);
        // appVersion is a static field that every test in the run sees; the old value is kept so
        // the finally block can restore it.
        AppVersion version = GlobalSettingsManager.appVersion;
        GlobalSettingsManager.appVersion = AppVersion.IT;
        try {
            Activity screen = GamingSteps.openFromAccount(account, R.string.account_screen_status_action_update_account_limits_text);
            EditText limit = (EditText) screen.findViewById(R.id.account_bet_limit_bet_value);
            assertEquals("500", limit.getText().toString());
            assertEquals(View.GONE, screen.findViewById(R.id.account_bet_limit_password).getVisibility());

            limit.setText("300");
            screen.findViewById(R.id.account_bet_limit_confirm_button).performClick();
            TestApp.idle(1000);
            // The toast must carry the confirmed value, 300.
            assertEquals("Your monthly deposit limit is now 300 EUR", ShadowToast.getTextOfLatestToast());
            assertEquals(300L, GamingSteps.userValue("monthlyDepositLimit"));
            assertTrue(screen.isFinishing());
        } finally {
            GlobalSettingsManager.appVersion = version;
        }
    }
}
