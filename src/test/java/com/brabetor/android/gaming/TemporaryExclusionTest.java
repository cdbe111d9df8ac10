/*
 * Tests the temporary self-exclusion action and holds the date helpers that the other closure
 * tests reuse. daysAhead turns a day offset into the picker's {year, zero-based month, day}, and
 * midnightGmt turns that array into the epoch seconds the backend keeps. A test therefore picks a
 * date with one helper and checks the stored value with the other. Each test starts from the
 * reopened demo user, then confirms either a valid date, or no date followed by a date past the
 * backend's limit.
 */
package com.brabetor.android.gaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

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

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * J20 temporary self-exclusion, from the account screen's status actions: the user picks the end
 * date and confirms; the backend blocks the account until then and the app follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class TemporaryExclusionTest {

    @Before
    public void openAccount() {
        GamingSteps.reopenAccount();
    }

    /** The day this many days from today, in GMT, as {year, zero-based month, day}. */
    static int[] daysAhead(int days) {
        // Using GMT gives the same calendar day that midnightGmt rebuilds, whatever the default
        // time zone of the machine.
        Calendar day = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        // add rolls over month and year ends: 30 days from the 15th of a 31-day month gives the
        // 14th of the next month.
        day.add(Calendar.DATE, days);
        return new int[] {day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE)};
    }

    /**
     * Seconds since the epoch at 00:00 GMT of the given {year, zero-based month, day}.
     */
    static long midnightGmt(int[] date) {
        Calendar day = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        // clear drops the current time of day, so only the date set below counts and the result
        // falls on a whole day.
        day.clear();
        day.set(date[0], date[1], date[2]);
        // Dividing by 1000 turns milliseconds into seconds; the day 20000 days after the epoch
        // gives 20000 × 86400 = 1728000000.
        return day.getTimeInMillis() / 1000;
    }

    @Test
    public void excludesTheAccountUntilThePickedDate() {
        Activity screen = GamingSteps.openStatusAction(R.string.I_want_to_exclude_myself_Temporary);
        int[] date = daysAhead(30);
        GamingSteps.pickDate(screen.findViewById(R.id.account_closure_datepicker), date[0], date[1], date[2]);
        screen.findViewById(R.id.account_temporary_closure_confirm_button).performClick();
        TestApp.idle(1000);

        assertEquals(302L, ((Number) GamingSteps.backend().queryValue("SELECT state FROM Users WHERE login = 'demo'")).longValue());
        assertEquals(midnightGmt(date),
                ((Number) GamingSteps.backend().queryValue("SELECT reactivationDate FROM Users WHERE login = 'demo'")).longValue());
        // the app follows: the protected screen closes and the blocked account screen opens
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_TEMPORARY_USER_DISABLE, AuthenticationManager.getInstance().getAuthenticationState());
        assertTrue(screen.isFinishing());
        assertEquals(BlockedAccountActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noDateOrARefusedDateIsToldAndChangesNothing() {
        Activity screen = GamingSteps.openStatusAction(R.string.I_want_to_exclude_myself_Temporary);
        View confirm = screen.findViewById(R.id.account_temporary_closure_confirm_button);
        confirm.performClick();
        // With no date picked, the confirm shows the no-date toast.
        TestApp.idle(1000);
        assertEquals(screen.getString(R.string.account_temporary_closure_no_date_error), ShadowToast.getTextOfLatestToast());

        // a date further than the backend allows: its refusal is shown
        int[] date = daysAhead(400);
        GamingSteps.pickDate(screen.findViewById(R.id.account_closure_datepicker), date[0], date[1], date[2]);
        confirm.performClick();
        TestApp.idle(1000);
        assertEquals("The end date must be within 183 days", ShadowToast.getTextOfLatestToast());
        // After the refusal the user stays logged in, the state stays 100 and the screen stays
        // open.
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN, AuthenticationManager.getInstance().getAuthenticationState());
        assertEquals(100L, ((Number) GamingSteps.backend().queryValue("SELECT state FROM Users WHERE login = 'demo'")).longValue());
        assertFalse(screen.isFinishing());
    }
}
