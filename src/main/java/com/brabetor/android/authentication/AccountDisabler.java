/*
 * Moves the AuthenticationManager into the disabled state by building its own authentication
 * reply. A new AuthenticationResponseContent gets the AUTHENTICATION_STATE_UNDEFINED_DISABLE code
 * and the given message, which BannedStateListener passes as null. The reply is then handed to
 * handleAuthenticationResponse with true.
 */
package com.brabetor.android.authentication;

import com.brabetor.android.authentication.model.AuthenticationResponseContent;

public class AccountDisabler {

    public static void disableAccountWithMessage(String message){
        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();

        AuthenticationResponseContent response = new AuthenticationResponseContent();
        response.setAuthenticationState(AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_UNDEFINED_DISABLE.code);
        response.setAuthenticationMessage(message);

        authenticationManager.handleAuthenticationResponse(response, true);
    }

}
