/*
 * A Runnable that, when run, hands the manager's authenticationState to the manager's
 * currentActivity through onAuthenticationStateChanged. It reads both fields when it runs, not
 * when it is built, and does nothing if no current activity is set.
 */
package com.brabetor.android.authentication;

import android.util.Log;

class StateChangeNotifier implements Runnable {
    final AuthenticationManager manager;

    StateChangeNotifier(AuthenticationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.currentActivity != null) {
            manager.currentActivity.onAuthenticationStateChanged(manager.authenticationState);
            Log.d("AuthenticationManager", "onAuthenticationStateChanged with mCurrentActivity :" + manager.currentActivity);
        }
    }
}
