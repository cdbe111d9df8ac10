/*
 * Drives the definitive closure screen through GamingSteps: log in, open the screen from the
 * account screen's status action, check the reason list, then confirm once without a reason and
 * once with one. Each outcome is read back from the backend's Users row for the demo login, from
 * the app's authentication state and from the screen the closure starts.
 */
package com.brabetor.android.gaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.AuthenticationManager.AuthenticationState;
import com.brabetor.android.authentication.screen.BlockedAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * J23 definitive account closure, from the account screen's status actions: the screen lists the
 * backend's DEF reasons; the user picks one and confirms, with no date.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class DefinitiveClosureTest {

    @Test
    public void closesTheAccountForGoodForTheReason() {
        Activity screen = GamingSteps.openStatusAction(R.string.account_screen_status_action_permanent_account_closure_text);
        ListView reasons = (ListView) screen.findViewById(R.id.account_definitive_closure_screen_reasonlist);
        List<String> texts = TestApp.texts(reasons);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("I no longer want to bet", "I have a gambling problem",
                "I am not satisfied with the service", "Other reason")));
        assertFalse(texts.toString(), texts.contains("I need a break"));

        // without a reason: told, nothing sent
        View confirm = screen.findViewById(R.id.account_definitive_closure_confirm_button);
        confirm.performClick();
        // The idle lets the click's handling finish before the toast and the backend are read.
        TestApp.idle(500);
        assertEquals(screen.getString(R.string.account_closure_no_reason_choice_error), ShadowToast.getTextOfLatestToast());
        // 100 is the state reopenAccount writes for an open account, so the refused confirm sent
        // nothing.
        assertEquals(100L, GamingSteps.userValue("state"));

        GamingSteps.tapRow(reasons, "I have a gambling problem");
        confirm.performClick();
        TestApp.idle(1000);
        assertEquals(303L, GamingSteps.userValue("state"));
        assertEquals(2L, GamingSteps.userValue("closureReasonId"));
        // userValue maps a null column to -1, so no reactivation date was stored.
        assertEquals(-1L, GamingSteps.userValue("reactivationDate"));
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_PERMANENT_USER_DISABLE, AuthenticationManager.getInstance().getAuthenticationState());
        assertTrue(screen.isFinishing());
        // getNextStartedActivity hands over the intent the screen started last, which must target
        // the blocked account screen.
        assertEquals(BlockedAccountActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
