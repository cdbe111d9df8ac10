/*
 * Watches incoming Integer messages for the banned-user state code. On a match, it disables the
 * account through AccountDisabler with a null message. Null content and any other code are
 * ignored.
 */
package com.brabetor.android.authentication;

import com.motwin.android.network.clientchannel.Message;
import com.motwin.android.network.clientchannel.MessageListener;

class BannedStateListener implements MessageListener<Integer> {

    final AuthenticationManager manager;

    BannedStateListener(AuthenticationManager manager) {
        this.manager = manager;
    }

    @Override
    public void messageReceived(Message<Integer> message) {
        Integer newAuthenticationStateCode = message.getContent();
        // Null is ruled out first, so intValue is never called on a missing content.
        if (newAuthenticationStateCode != null && newAuthenticationStateCode.intValue() == AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_BANNED_USER.code) {
            AccountDisabler.disableAccountWithMessage(null);
        }
    }
}
