/*
 * Keeps one process-wide record of the foreground activity and its client channel, and ties
 * app-wide listeners to them. Activities call attachActivity when created, onActivityPause and
 * onActivityResume with timestamps, and onActivityStop. Attaching and stopping move the shared
 * broadcast receiver and the two message processors from one channel to the next. The three
 * listener classes read currentActivity to act on the screen in front. resetApplication and
 * exitApplication clear the session and send the user back to the splash screen.
 */
package com.brabetor.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.webkit.CookieManager;

import com.brabetor.android.application.GlobalSettingChangeIntent;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.model.GlobalSettings;
import com.brabetor.android.model.UKRestrictionMessage;
import com.brabetor.android.screen.bettingslip.SelectionManager;
import com.brabetor.android.screen.splashscreen.SplashScreenActivity;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.motwin.android.network.clientchannel.ClientChannel;
import com.motwin.android.network.clientchannel.MessageListener;

/**
 * Manages application global states and events.
 * 
 */
public class ApplicationManager {

    /**
     * Created lazily by getInstance; the private constructor keeps it the only instance.
     */
    private static ApplicationManager instance = null;

    /** gcm id used by the application */
    public static final String gcmSenderId = GlobalSettingsManager.isProduction() ? "GCM_SENDER_ID_1" : "GCM_SENDER_ID_2";

    /** Receives the channel state notifications. */
    private final BroadcastReceiver channelStateReceiver = new ChannelStateReceiver(this);

    /**
     * Each listener is held in a single field so that registerListeners and unregisterListeners
     * pass the very same object for the same key.
     */
    private final MessageListener<GlobalSettings> globalSettingsListener = new GlobalSettingsListener(this);

    private final MessageListener<UKRestrictionMessage> ukRestrictionListener = new UkRestrictionListener(this);

    /** Reference to the current activity The activity is registered at start */
    Activity currentActivity;

    /**
     * Set together with currentActivity by attachActivity, and both are cleared together when the
     * current activity stops.
     */
    private ClientChannel clientChannel;

    /**
     * -1 means no timestamp is recorded, which makes isBackgroundTimeout report false; any other
     * value is a caller-supplied time in milliseconds.
     */
    private long backgroundTimestamp = -1;

    @Override
    protected void finalize() throws Throwable {
    	super.finalize();
    	Log.d("TEST", "ApplicationManager killed");
    }
    
    private ApplicationManager() {
    }

    /**
     * Inform application that the global settings have changed
     * 
     */
    final void broadcastGlobalSettingChange() {
        GlobalSettingChangeIntent intent = new GlobalSettingChangeIntent();
        if(currentActivity == null)
        	LocalBroadcastManager.getInstance(null).sendBroadcast(intent);
        else
        	LocalBroadcastManager.getInstance(currentActivity.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static ApplicationManager getInstance() {
        if (instance == null)
            instance = new ApplicationManager();

        return instance;
    }

    public boolean isBackgroundTimeout() {
        long backgroundPeriod = 0;
        // With no recorded timestamp the period stays 0, so the result is false.
        if (backgroundTimestamp != -1) {
            backgroundPeriod = System.currentTimeMillis() - backgroundTimestamp;
        }
        Log.d("ApplicationManager", "BackgroundPeriod = " + backgroundPeriod + ", BackgroundTimestamp = " + backgroundTimestamp);
        // 15 * 60 * 1000 is 900000 ms; with a timestamp of 1000000 and a current time of 1900000
        // the period is exactly 900000, so this returns true.
        return backgroundPeriod >= 15 * 60 * 1000;
    }

    /**
     * Called by each activity at the creation
     */
    public void attachActivity(Activity activity, ClientChannel clientChannel) {
        Preconditions.checkNotNull(activity, "Activity is expected.");
        Preconditions.checkNotNull(clientChannel, "ClientChannel must not be null.");
        Log.d("ApplicationManager", "Notify.start: " + activity);

        // The old activity's receiver and processors are released before the fields are
        // overwritten, otherwise they would stay registered against the previous channel and could
        // no longer be reached through the fields.
        if (this.currentActivity != null) {
            unregisterListeners(this.currentActivity, this.clientChannel);
        }

        this.currentActivity = activity;
        this.clientChannel = clientChannel;

        registerListeners(this.currentActivity, this.clientChannel);
    }

    /**
     * Fired from Activity.onResume()
     * 
     * @param activity
     */
    public void onActivityResume(Activity activity, long currentTimestamp) {
        Preconditions.checkNotNull(activity, "Activity is expected.");
        Log.d("ApplicationManager", "Notify.resume: " + activity);

        // The given time is stored first and then measured against the clock, so a reset with
        // logout happens only when that time is at least 15 minutes old.
        backgroundTimestamp = currentTimestamp;
        if (isBackgroundTimeout()) {
            resetApplication(activity, null, true);
        }

    }

    /**
     * Fired from Activity.onPause()
     * 
     * @param activity
     */
    public void onActivityPause(Activity activity, long timestamp) {
        Preconditions.checkNotNull(activity, "Activity is expected.");
        Log.d("ApplicationManager", "Notify.pause: " + activity);

        backgroundTimestamp = timestamp;
        Log.d("ApplicationManager", "BackgroundTimestamp = " + backgroundTimestamp);

    }

    /**
     * Fired from Activity.onStop()
     * 
     * @param activity
     */
    public void onActivityStop(Activity activity) {
        Preconditions.checkNotNull(activity, "Activity is expected.");
        Log.d("ApplicationManager", "Notify.stop: " + activity);

        // Do not notify if the stopped activity is not the current one
        // It could happen during fast switch from an activity to another
        if (activity == currentActivity) {
            // Clearing on a stale stop would unregister the listeners that attachActivity has just
            // registered for the newer activity.
            unregisterListeners(currentActivity, clientChannel);
            this.currentActivity = null;
            this.clientChannel = null;
        }
    }

    /**
     * Clears cookies and user data, optionally logging out.
     */
    public void resetSession(boolean destroyClientCookie) {
        // remove clients cookie
        try {
            // A failure here is swallowed so that the logout and the clearing of selections below
            // still run.
            CookieManager.getInstance().removeAllCookie();
        }
        catch (Exception e) {
            // do nothing
        }
        // The flag decides only whether the user is logged out; cookies and selections are always
        // cleared.
        if (destroyClientCookie)
        	AuthenticationManager.getInstance().logout();
        // clear user data
        SelectionManager.getInstance().clearAll();
    }

    /**
     * Fired from anywhere
     * 
     * @param currentActivity
     *            The stopping activity
     */
    public void resetApplication(Activity currentActivity, Intent nextIntent, boolean destroyClientCookie) {
        Preconditions.checkNotNull(currentActivity, "Activity is expected.");
        Log.d("ApplicationManager", "ResetApplication by activity: " + currentActivity);
        Log.d("ApplicationManager", "NextIntent: " + nextIntent);
        Log.d("ApplicationManager", "mustResetAuthentication: " + destroyClientCookie);
        resetSession(destroyClientCookie);
        // Clearing the timestamp makes isBackgroundTimeout return false until a pause or resume
        // records a new time.
        backgroundTimestamp = -1;
        Intent intent = new Intent(currentActivity.getApplicationContext(), SplashScreenActivity.class);
        // CLEAR_TOP finishes any activities above an existing splash screen, and SINGLE_TOP
        // delivers the intent to that splash screen instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Mode 0 is used for a reset and mode 1 for an exit; nextIntent may be null and is passed
        // on unchanged.
        intent.putExtra("mode", 0);
        intent.putExtra("nextIntent", nextIntent);
        currentActivity.startActivity(intent);

    }

    /**
     * Fired from anywhere
     * 
     * @param currentActivity
     *            The stopping activity
     */
    public void exitApplication(Activity currentActivity) {
        Preconditions.checkNotNull(currentActivity, "Activity is expected.");
        Log.d("ApplicationManager", "ExitApplication by activity: " + currentActivity);
        resetSession(true);
        backgroundTimestamp = -1;
        Intent intent = new Intent(currentActivity.getApplicationContext(), SplashScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("mode", 1);
        currentActivity.startActivity(intent);
       
    }    

    /**
     * Set main channel listeners
     * 
     * @param activity
     */
    private void registerListeners(Activity activity, ClientChannel clientChannel) {
        // The receiver only gets intents carrying this action; ChannelStateReceiver rejects any
        // that are not ClientChannelStateChangeIntent.
        IntentFilter intentFilter = new IntentFilter("com.brabetor.android.application.MotwinFacade.ActionChannelStateChanged");
        intentFilter.setPriority(100);
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(channelStateReceiver, intentFilter);

        clientChannel.registerMessageProcessor("globalSettings", globalSettingsListener);
        clientChannel.registerMessageProcessor("UKRestrictedMessage", ukRestrictionListener);
    }

    /**
     * Unset main channel listeners
     * 
     * @param activity
     */
    private void unregisterListeners(Activity activity, ClientChannel clientChannel) {
        // The keys and listener objects must match the ones used in registerListeners for the
        // channel to drop them.
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(channelStateReceiver);
        clientChannel.unregisterMessageProcessor("globalSettings", globalSettingsListener);
        clientChannel.unregisterMessageProcessor("UKRestrictedMessage", ukRestrictionListener);
    }
}
