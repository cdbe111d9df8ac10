/*
 * Touch listener for the login fields. It logs each touch action and, on a finger-down event,
 * clears the activity's field errors when its clearOnFocus flag is set.
 */
package com.brabetor.android.authentication.screen;

import android.view.MotionEvent;
import android.view.View;

import com.motwin.android.log.Logger;

/**
 * Login screen touch listener.
 */
class LoginTouchListener implements View.OnTouchListener {
    
    /** Login activity. */
    final LoginActivity activity;

    /**
     * Default constructor.
     * 
     * @param activity LoginActivity
     */
    LoginTouchListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        Logger.i("TEST", "DatePickerFragment: LoginActivity onTouch on action: %s", action);
        switch (action) {
        // Only ACTION_DOWN clears errors, so one press clears them once rather than on every move
        // or up event.
        case MotionEvent.ACTION_DOWN:
            Logger.i("TEST", "DatePickerFragment: LoginActivity onTouch," +
                "isFocusable: %s," +
                "isFocusableInTouchMode: %s," +
                "isFocused: %s ",
                view.isFocusable(), view.isFocusableInTouchMode(),
                view.isFocused());

            /** Reset the field errors for each touch on a field. */
            if (activity.clearOnFocus) {
                activity.clearFieldErrors();
            }
            break;

        default:
            break;
        }
        // Returning false leaves the event unconsumed, so the view still gets its normal touch
        // handling, such as focus and cursor placement.
        return false;

    }
}
