package com.brabetor.android.gaming;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.authentication.screen.LoginActivity;
import com.motwin.android.standin.StandInBackend;

import org.robolectric.shadows.ShadowDialog;

/**
 * What a logged-in user does to reach the responsible gaming screens: the account screen from the
 * home screen's account button, then a row of its status actions.
 */
final class GamingSteps {

    /** The account screen the last openStatusAction went through. */
    static Activity account;

    private GamingSteps() {
    }

    /** Logs in, opens the account screen, taps the status action with this text; returns its screen. */
    static Activity openStatusAction(int textId) {
        return openFromAccount(openAccount(false), textId);
    }

    /**
     * Starts the app, logs in (asking the app to remember the password, or not) and opens the
     * account screen from the home screen's account button.
     */
    static Activity openAccount(boolean rememberPassword) {
        Activity home = TestApp.startApp();
        new Instrumentation().callActivityOnPause(home);
        LoginActivity login = TestApp.launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_screen_username_field)).setText("demo");
        ((EditText) login.findViewById(R.id.login_screen_password_field)).setText("demo1234");
        ((CheckBox) login.findViewById(R.id.login_screen_remember_checkbox)).setChecked(rememberPassword);
        login.findViewById(R.id.login_screen_submit_button).performClick();
        TestApp.idle(1000);
        accountButton(home).performClick();
        account = TestApp.next(home);
        TestApp.idle(1000);
        return account;
    }

    /** From the account screen: taps the status action with this text; returns its screen. */
    static Activity openFromAccount(Activity account, int textId) {
        ExpandableListView list = (ExpandableListView) account.findViewById(R.id.account_screen_expandablelist);
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            list.expandGroup(i);
        }
        TestApp.idle(500);
        View row = TestApp.withText(list, account.getString(textId));
        assertNotNull("no row " + account.getString(textId) + " in " + TestApp.texts(list), row);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        TestApp.idle(500);
        Activity screen = next(account);
        assertNotNull("the row opened no screen", screen);
        TestApp.idle(1000);
        return screen;
    }

    /** The account action of a screen's action bar (the last action, showing the balance). */
    static View accountButton(Activity screen) {
        ViewGroup bar = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.actionbar)).getChildAt(2);
        ViewGroup actions = (ViewGroup) bar.getChildAt(bar.getChildCount() - 1);
        return actions.getChildAt(actions.getChildCount() - 1);
    }

    /** The screen the given one started, launched; the given one paused and stopped as the user leaves it. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        new Instrumentation().callActivityOnPause(from);
        Activity screen = TestApp.launch(TestApp.activityClass(intent), intent);
        new Instrumentation().callActivityOnStop(from);
        return screen;
    }

    /** Back from a screen that finished to the one under it, which restarts and resumes. */
    static void back(Activity from, Activity to) {
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(from);
        instrumentation.callActivityOnRestart(to);
        instrumentation.callActivityOnStart(to);
        instrumentation.callActivityOnResume(to);
        instrumentation.callActivityOnStop(from);
        TestApp.idle(1000);
    }

    /** Touches the date field and picks the date in the picker that opens. */
    static void pickDate(View dateField, int year, int month, int day) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        dateField.dispatchTouchEvent(down);
        dateField.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        TestApp.idle(500);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no date picker opened", picker);
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(500);
    }

    /** Taps the row of the list that shows this text. */
    static void tapRow(AbsListView list, String text) {
        View row = TestApp.withText(list, text);
        assertNotNull("no row " + text + " in " + TestApp.texts(list), row);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        TestApp.idle(300);
    }

    /** A column of the backend's user, as a number (-1 for null). */
    static long userValue(String column) {
        Object value = backend().queryValue("SELECT " + column + " FROM Users WHERE login = ?", "demo");
        return value == null ? -1 : ((Number) value).longValue();
    }

    static StandInBackend backend() {
        return StandInBackend.peek();
    }

    /** Gives the backend's user back the open account and limits it starts with (tests of a class share it). */
    static void reopenAccount() {
        if (backend() != null) {
            backend().exec("UPDATE Users SET state = 100, reactivationDate = NULL, closureReasonId = NULL, closureComment = NULL,"
                    + " weeklyBetLimit = 200, weeklyDepositLimit = 500, limitValidity = NULL WHERE login = ?", "demo");
        }
    }
}
