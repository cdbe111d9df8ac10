/*
 * Reacts to the client-channel state broadcasts that ApplicationManager registers it for, and acts
 * only when a new session opens. It then sends the i18n configuration over the new channel and
 * asks for the user's validation status. Finally it either resets the app to the splash screen or,
 * when no activity is attached or the splash screen is already showing, just logs out.
 */
package com.brabetor.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brabetor.android.application.ClientChannelStateChangeIntent;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.screen.account.validation.ValidationProcessBannerManager;
import com.brabetor.android.screen.calendar.CalendarFilterState;
import com.brabetor.android.screen.splashscreen.SplashScreenActivity;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.settings.model.I18nConfiguration;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;
import com.motwin.android.network.clientchannel.ClientChannel;

class ChannelStateReceiver extends BroadcastReceiver {
    final ApplicationManager applicationManager;

    ChannelStateReceiver(ApplicationManager appManager) {
        this.applicationManager = appManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other intent type fails here with an IllegalArgumentException before the cast below.
        Preconditions.checkArgument(intent instanceof ClientChannelStateChangeIntent, "Unexpected intent type %s", intent);

        ClientChannelStateChangeIntent clientChannelStateChangeIntent = (ClientChannelStateChangeIntent) intent;
        switch (clientChannelStateChangeIntent.getClientChannelState()) {
            case SESSION_OPENED:
                Logger.i("ApplicationManager", "New Session Opened %s", System.currentTimeMillis());

                ClientChannel clientChannel = clientChannelStateChangeIntent.getClientChannel();

                // send i18n configuration to async service
                I18nConfiguration i18nConf = GlobalSettingsManager.getInstance().getI18nSettings().getConfiguration();
                I18nConfiguration.sendI18nConfiguration(i18nConf, clientChannel);

                // Retrieve validation process status
                final Integer userId = AuthenticationManager.getInstance().getUserId();
                // Validation is requested only for a logged-in user while an activity is attached.
                if (userId != null && applicationManager.currentActivity != null) {
                    ValidationProcessBannerManager.getInstance().requestValidation(userId);
                }

                // resetApplication is passed true, so its resetSession also logs out; both
                // branches leave the user logged out.
                if (applicationManager.currentActivity != null && !applicationManager.currentActivity.getClass().equals(SplashScreenActivity.class)) {
                    applicationManager.resetApplication(applicationManager.currentActivity, null, true);
                    // clear calendar selected filters
                    CalendarFilterState.clearInstance();
                } else {
                	// already on Splash screen: only log out, no reset
                	AuthenticationManager.getInstance().logout();
                }

                break;
            // All other channel states are ignored.
            default:
                break;
        }
    }
}
