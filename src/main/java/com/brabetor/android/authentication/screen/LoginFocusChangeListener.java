package com.brabetor.android.authentication.screen;

import android.view.View;

import com.motwin.android.log.Logger;

/**
 * Login username and password action.
 */
class LoginFocusChangeListener implements View.OnFocusChangeListener {
    
    /** Login activity. */
    final LoginActivity activity;

    /**
     * Default constructor.
     * 
     * @param activity LoginActivity
     */
    LoginFocusChangeListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Logs every focus change, gained or lost.
        Logger.i("TEST", "DatePickerFragment: LoginActivity onFocusChange, hasfocus: %s," +
            "isFocusable: %s," +
            "isFocusableInTouchMode: %s," +
            "isFocused: %s ",
            hasFocus, view.isFocusable(), view.isFocusableInTouchMode(),
            view.isFocused());
        /** Reset the field errors when a field gains focus. */
        if (hasFocus) {
            // Errors are cleared only when a field gains focus and the activity allows clearing on
            // focus.
            if (activity.clearOnFocus) {
                activity.clearFieldErrors();
            }
        }
    }
}
