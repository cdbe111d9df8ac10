/*
 * Handles messages under the "UKRestrictedMessage" key by asking the attached activity to show the
 * restriction screen with the message's content and redirection URL.
 */
package com.brabetor.android;

import com.brabetor.android.model.UKRestrictionMessage;
import com.brabetor.android.screen.base.ScreenNavigator;
import com.motwin.android.log.Logger;
import com.motwin.android.network.clientchannel.Message;
import com.motwin.android.network.clientchannel.MessageListener;

class UkRestrictionListener implements MessageListener<UKRestrictionMessage> {

    final ApplicationManager applicationManager;

    UkRestrictionListener(ApplicationManager appManager) {
        this.applicationManager = appManager;
    }

    @Override
    public void messageReceived(Message<UKRestrictionMessage> message) {

        if (applicationManager.currentActivity != null) {

            // Only activities implementing ScreenNavigator can show the screen; for any other
            // activity, or when none is attached, the message is only logged as an error and then
            // dropped.
            if (applicationManager.currentActivity instanceof ScreenNavigator){
                UKRestrictionMessage ukRestrictionMessage = message.getContent();
                ((ScreenNavigator) applicationManager.currentActivity).displayUkRestrictionScreen(ukRestrictionMessage.getContent(), ukRestrictionMessage.getRedirectionUrl());
            }else {
                Logger.e("ApplicationManager", "All Acme Activity have to implement NaviguationScreen ");
            }

        }
        else
            Logger.e("ApplicationManager", "Could not process message, UKRestrictionMessage");
    }
}
