/*
 * Listens for authentication state broadcasts and asks the favorite matches manager given at
 * construction to reload when the state is logged in. Every other state falls to the default
 * branch and does nothing.
 */
package com.brabetor.android.favorites.authentication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.AuthenticationStateChangedIntent;

/** BroadcastReceiver : reload {@link FavoriteMatchesManager} when the user gets logged in. */
class AuthenticationStateReceiver extends BroadcastReceiver {

  final FavoriteMatchesManager refresher;

  AuthenticationStateReceiver(FavoriteMatchesManager favoriteMatchesRefresher) {
    refresher = favoriteMatchesRefresher;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Any delivered intent that is not an AuthenticationStateChangedIntent makes this cast throw
    // ClassCastException before the state is read.
    AuthenticationStateChangedIntent e = (AuthenticationStateChangedIntent) intent;
    AuthenticationManager.AuthenticationState authenticationState = e.getAuthenticationState();
    switch (authenticationState) {
      case AUTHENTICATION_STATE_LOGGED_IN:
        refresher.reload();
        break;
      default:
        break;
    }
  }
}
