/*
 * Opens the permanent exclusion action from the account screen, presses its confirm button, then
 * accepts the alert dialog that opens. The backend's state for the demo user, the app's
 * authentication state, and the screen's finishing and next started activity show that the
 * exclusion took hold in both the backend and the app.
 */
package com.brabetor.android.gaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.AuthenticationManager.AuthenticationState;
import com.brabetor.android.authentication.screen.BlockedAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * J21 permanent self-exclusion, from the account screen: the user confirms in the dialog; the
 * backend excludes the account for good and the app follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class PermanentExclusionTest {

    @Test
    public void confirmingInTheDialogExcludesTheAccount() {
        Activity screen = GamingSteps.openStatusAction(R.string.I_want_to_exclude_myself_definitly);
        screen.findViewById(R.id.account_definitive_exclusion_confirm_button).performClick();
        TestApp.idle(500);
        // getLatestDialog returns the last dialog shown; the idle before it lets the confirm open
        // the dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Matching the message makes sure the dialog accepted is the exclusion confirmation.
        assertEquals(screen.getString(R.string.confirm_auto_exclusion_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(1000);

        // 303 is the same state the definitive closure test expects after its confirm.
        assertEquals(303L, ((Number) GamingSteps.backend().queryValue("SELECT state FROM Users WHERE login = 'demo'")).longValue());
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_PERMANENT_USER_DISABLE, AuthenticationManager.getInstance().getAuthenticationState());
        assertTrue(screen.isFinishing());
        assertEquals(BlockedAccountActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
