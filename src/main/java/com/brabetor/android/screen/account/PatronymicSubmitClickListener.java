/*
 * Validates the patronymic form on PatronymicActivity and submits it as a user update. The first
 * name is checked before the last name, so a form missing both reports only the first name. Then
 * the terms rule applies. Only if that passes and no update is pending does it show the waiting
 * view and call updateUser on the activity's auth session. Each failure shows a long toast and
 * sends nothing.
 */
package com.brabetor.android.screen.account;

import android.view.View;
import android.widget.Toast;

import com.brabetor.android.R;
import com.brabetor.android.authentication.AuthenticationManager;
import com.motwin.android.log.Logger;

class PatronymicSubmitClickListener implements View.OnClickListener {
    final PatronymicActivity activity;
    PatronymicSubmitClickListener( PatronymicActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( View v ) {
        // Patronymic
        final String lastName = activity.lastNameField.getText().toString();
        final String usualName = activity.usualNameField.getText().toString();
        final String firstName = activity.firstNameField.getText().toString();
        if( !isNotEmpty( firstName ) ) {
            Logger.i( "Test", "PatronomycActivity FirstName(empty) is: %s", activity.firstNameField.getText()
                    .toString() );
            Logger.i( "Test", "PatronomycActivity LastName(empty): %s", activity.lastNameField.getText() );
            Toast.makeText( activity, R.string.update_user_empty_firstName, Toast.LENGTH_LONG ).show();
        } else if( !isNotEmpty( lastName ) ) {
            Logger.i( "Test", "PatronomycActivity FirstName(empty) is: %s", activity.firstNameField.getText()
                    .toString() );
            Logger.i( "Test", "PatronomycActivity LastName(empty): %s", activity.lastNameField.getText() );
            Toast.makeText( activity, R.string.update_user_empty_lastName, Toast.LENGTH_LONG ).show();
        } else {
            Logger.i( "Test", "PatronomycActivity FirstName(not empty) is: %s", activity.firstNameField.getText()
                    .toString() );
            Logger.i( "Test", "PatronomycActivity LastName(not empty): %s", activity.lastNameField.getText() );
            // The terms error fires only when cguRequired is false and the checkbox is unchecked;
            // with cguRequired true the update goes ahead and an unchecked box is sent as false.
            if( !activity.cguRequired && !activity.acceptationCheckbox.isChecked() ) {
                Toast.makeText( activity.getBaseContext(), AuthenticationManager.getInstance().getTandCErrorMessage(),
                        Toast.LENGTH_LONG ).show();
            } else {

                // While updateUserWaiting is true a tap does nothing at all, not even a toast;
                // this listener only reads the flag and never sets it.
                if( !activity.updateUserWaiting ) {
                    activity.waitingView.setVisibility( View.VISIBLE );
                    final Boolean acceptTandC = activity.acceptationCheckbox.isChecked();
                    // Arguments go as user id, first name, last name, then usual name; usualName
                    // is never validated and may be blank.
                    activity.authSession.updateUser( activity.getClientChannel(), AuthenticationManager.getInstance()
                            .getUserId(), firstName, lastName, usualName, acceptTandC.booleanValue() );
                }
            }
        }

    }

    /**
     * Null and whitespace-only text both count as empty, e.g. "  " trims to length 0 and fails.
     */
    private boolean isNotEmpty( final String pTest ) {
        return ( null != pTest ) && ( pTest.trim().length() > 0 );
    }
}
