/*
 * An Intent that carries a new authentication state under the fixed action
 * AUTHENTICATION_STATE_CHANGED_INTENT_ACTION, so receivers can filter on that action. The state is
 * held in a final field of this object rather than in an extra.
 */
package com.brabetor.android.authentication;

import android.content.Intent;

import com.google.common.base.Preconditions;

public class AuthenticationStateChangedIntent extends Intent {

    public static final String AUTHENTICATION_STATE_CHANGED_INTENT_ACTION = "com.brabetor.android.authentication.IntentAuthenticationUpdate";
    private final AuthenticationManager.AuthenticationState authenticationState;

    //---------------------------//
    // Constructors              //
    //---------------------------//		

    public AuthenticationStateChangedIntent(AuthenticationManager.AuthenticationState authenticationState) {
        super(AUTHENTICATION_STATE_CHANGED_INTENT_ACTION);

        // Runs after the required super call and throws a NullPointerException for a null state,
        // so getAuthenticationState never returns null.
        Preconditions.checkNotNull(authenticationState, "Authentication state cannot be null");


        this.authenticationState = authenticationState;
    }

    public AuthenticationManager.AuthenticationState getAuthenticationState() {
        return authenticationState;
    }

}
