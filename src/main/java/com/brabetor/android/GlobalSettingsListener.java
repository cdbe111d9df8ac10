/*
 * Applies global settings pushed under the "globalSettings" key. It stores them in
 * GlobalSettingsManager and resets to the splash screen when the new settings report maintenance.
 * It then applies them to the attached activity and finally broadcasts a settings-change intent.
 */
package com.brabetor.android;

import com.brabetor.android.model.GlobalSettings;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.motwin.android.log.Logger;
import com.motwin.android.network.clientchannel.Message;
import com.motwin.android.network.clientchannel.MessageListener;

class GlobalSettingsListener implements MessageListener<GlobalSettings> {
    final ApplicationManager applicationManager;

    GlobalSettingsListener(ApplicationManager appManager) {
        this.applicationManager = appManager;
    }

    @Override
    public void messageReceived(Message<GlobalSettings> message) {
        Logger.i("ApplicationManager", "Message received  %s", System.currentTimeMillis());
        GlobalSettings globalSettings = message.getContent();
        GlobalSettingsManager globalSettingsManager = GlobalSettingsManager.getInstance();
        globalSettingsManager.updateGlobalSettings(globalSettings);

        // if maintenance mode is on, reset the application
        boolean isInMaintenance = GlobalSettingsManager.getInstance().isInMaintenance();
        if (isInMaintenance && applicationManager.currentActivity != null) {
            // false keeps the user logged in; the reset only starts the splash screen, so this
            // method carries on and applies the settings to the same activity below.
            applicationManager.resetApplication(applicationManager.currentActivity, null, false);
            Logger.i("ApplicationManager", "Reseting the app due to isInMaintenance value update %s", isInMaintenance);
        }

        // apply the settings to the current activity
        if (applicationManager.currentActivity != null) {
            globalSettingsManager.applySettings(applicationManager.currentActivity);
        }

        Logger.i("ApplicationManager", "GlobalSettings: %s", globalSettings.toString());
        // The broadcast is sent even when no activity is attached.
        applicationManager.broadcastGlobalSettingChange();
    }
}
