/*
 * Covers the temporary closure screen reached from the account status actions. One test confirms
 * with a reason and a date; the other confirms with parts missing. Before each test the backend's
 * demo user is reopened and the recorded toasts are cleared, so state checks and toast counts see
 * only what that test did.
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * J22 temporary account closure, from the account screen's status actions: the screen lists the
 * backend's TEMP reasons; the user picks one and the end date, and confirms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class TemporaryClosureTest {

    @Before
    public void openAccount() {
        // Tests share the backend, so without this a closure from one test would make the next
        // start from a closed account.
        GamingSteps.reopenAccount();
        // showedToast and shownToastCount look at every recorded toast, so toasts from earlier
        // tests must be dropped.
        ShadowToast.reset();
    }

    @Test
    public void closesTheAccountForTheReasonUntilTheDate() {
        Activity screen = GamingSteps.openStatusAction(R.string.account_screen_status_action_temporary_account_closure_text);
        ListView reasons = (ListView) screen.findViewById(R.id.account_temporary_closure_screen_reasonlist);
        List<String> texts = TestApp.texts(reasons);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("I need a break", "I bet too much", "Other reason")));
        assertFalse(texts.toString(), texts.contains("I have a gambling problem"));

        GamingSteps.tapRow(reasons, "I bet too much");
        // Thirty days ahead in GMT, given as {year, zero-based month, day}.
        int[] date = TemporaryExclusionTest.daysAhead(30);
        GamingSteps.pickDate(screen.findViewById(R.id.account_closure_datepicker), date[0], date[1], date[2]);
        screen.findViewById(R.id.account_temporary_closure_confirm_button).performClick();
        TestApp.idle(1000);

        assertEquals(302L, GamingSteps.userValue("state"));
        assertEquals(2L, GamingSteps.userValue("closureReasonId"));
        // The backend must hold the seconds at midnight GMT of the picked day, which midnightGmt
        // rebuilds from the same array.
        assertEquals(TemporaryExclusionTest.midnightGmt(date), GamingSteps.userValue("reactivationDate"));
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_TEMPORARY_USER_DISABLE, AuthenticationManager.getInstance().getAuthenticationState());
        assertTrue(screen.isFinishing());
        assertEquals(BlockedAccountActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMissingDateOrReasonIsToldAndNothingSent() {
        Activity screen = GamingSteps.openStatusAction(R.string.account_screen_status_action_temporary_account_closure_text);
        View confirm = screen.findViewById(R.id.account_temporary_closure_confirm_button);
        confirm.performClick();
        TestApp.idle(500);
        // With neither a date nor a reason, one confirm shows both errors, so both must be among
        // the recorded toasts.
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.account_temporary_closure_no_date_error)));
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.account_closure_no_reason_choice_error)));

        // Clearing here makes the count below cover only the second confirm.
        ShadowToast.reset();
        GamingSteps.tapRow((ListView) screen.findViewById(R.id.account_temporary_closure_screen_reasonlist), "I need a break");
        confirm.performClick();
        TestApp.idle(500);
        assertEquals(screen.getString(R.string.account_temporary_closure_no_date_error), ShadowToast.getTextOfLatestToast());
        // A single toast means the reason error is gone once a row is tapped, leaving only the
        // date error.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(100L, GamingSteps.userValue("state"));
        // The screen stays open and the state stays 100, so nothing reached the backend.
        assertFalse(screen.isFinishing());
    }
}
