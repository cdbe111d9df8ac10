/*
 * Shows the launch screen while two home continuous queries start syncing, then opens the next
 * screen once. onCreate picks and stores locale settings and the layout, onStart registers the
 * client update receiver and loads the branded images, onResume shows the maintenance or loading
 * view and creates the query managers with owner ids 0 and 1, and onPostResume starts them. Each
 * sync status change calls launchNextScreen, which leaves only when no update dialog exists, a
 * query is in sync, maintenance is off and navigated is false. onPause and onStop undo the
 * matching setup, and the saved intent carries the mode and next-intent extras across recreation.
 */
package com.brabetor.android.screen.splashscreen;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.util.AQUtility;
import com.brabetor.android.ApplicationManager;
import com.brabetor.android.R;
import com.brabetor.android.analytics.IntentFactory;
import com.brabetor.android.gcm.DeviceRegistrarService;
import com.brabetor.android.mailbox.MailBoxManager;
import com.brabetor.android.screen.ContinuousQueryView;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.screen.home.ContinuousQueryListener;
import com.brabetor.android.screen.home.streams.CarouselCqManager;
import com.brabetor.android.screen.home.streams.LiveHomeCqManager;
import com.brabetor.android.screen.ui.AlertDialogFragment;
import com.brabetor.android.screen.ui.ScaleImageView;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.settings.model.I18nSettings;
import com.google.android.gcm.GCMRegistrar;
import com.google.common.base.Preconditions;
import com.moblin.pxl.MoblinTracker;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SplashScreenActivity extends GenericActivity implements ContinuousQueryListener {

    static final String TAG = SplashScreenActivity.class.getSimpleName();

    /**
     * Handler and runnable for the 10000 ms loading timeout; onError reuses the same handler for
     * its delayed tasks when one exists.
     */
    private Handler handler;
    private Runnable timeoutRunnable;

    private BroadcastReceiver updateReceiver;
    /**
     * Network state sampled in onResume and read in onPostResume to decide whether to show the
     * network dialog.
     */
    private boolean connected;
    private AlertDialogFragment networkDialog;
    /**
     * Set by ClientUpdateReceiver; while it is non-null, launchNextScreen does nothing.
     */
    AlertDialogFragment updateDialog;
    /**
     * Recreated on every onResume: true in exit mode, false otherwise, and set to true after the
     * single navigation.
     */
    private AtomicBoolean navigated;

    /**
     * Nulled in onPause and recreated in onResume, so each resume gets fresh managers.
     */
    CarouselCqManager carouselSyncManager;
    LiveHomeCqManager liveSyncManager;
    private boolean inMaintenance;

    private LinearLayout backgroundLayout;
    private ImageView logoView;
    private ScaleImageView italianLogoView;

    private ScaleImageView legendLogoView;
    private ScaleImageView personView;

    /**
     * Always reports true, whatever the real task stack.
     */
    @Override
    public boolean isTaskRoot() {
        return true;
    }

    /**
     * The mode comes from the current intent extra; a missing extra means 0, normal mode.
     */
    private int getMode() {
        Intent intent = getIntent();
        return intent.getIntExtra("mode", 0);
    }

    /**
     * Only modes 0 and 1 are stored; any other value removes the extra, so getMode falls back to
     * 0.
     */
    private void setMode(int mode) {
        Intent intent = getIntent();
        switch (mode) {
            case 0:
            case 1:
                intent.putExtra("mode", mode);
                break;
            default:
                Log.e(TAG, "Unsupported mode: " + mode);
                intent.removeExtra("mode");
        }
    }

    /**
     * Picks the screen to open: a next intent passed as an extra, else the home intent, which is
     * replaced by a match screen when the launch data string uses one of the app's own URL
     * schemes.
     */
    private Intent resolveNextIntent() {
        Intent currentIntent = getIntent();
        Intent returnedIntent = (Intent) currentIntent.getParcelableExtra("nextIntent");

        // A next intent is kept only if it resolves to an activity in this package.
        if (returnedIntent != null && !isOwnActivity(returnedIntent)) {
            Log.e(TAG, "Unsupported next intent: " + returnedIntent);
            returnedIntent = null;
        }

        // The URI read and write grant flags are cleared, so the forwarded intent passes on no URI
        // permissions.
        if (returnedIntent != null) {
            returnedIntent.setFlags(returnedIntent.getFlags()
                    & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        }

        if (returnedIntent == null) {
            returnedIntent = IntentFactory.getHomeIntent(this);
        }

        Log.d(TAG, "currentIntent :" + currentIntent.getScheme() + ", " + currentIntent.getDataString());
        Log.d(TAG, "nextIntent :" + returnedIntent.getScheme() + ", " + returnedIntent.getDataString());

        String capptainURL = currentIntent.getDataString();
        Logger.i(TAG, "capptainURL %s ", capptainURL);

        if (org.apache.commons.lang.StringUtils.isNotBlank(capptainURL)) {

            if (capptainURL.contains("com.acmebet.android://") ||
                    capptainURL.contains("fr.acmebet.android://") ||
                    capptainURL.contains("it.acmebet.android://") ||
                    capptainURL.contains("com.zenbet.android://")) {

                // IDs are taken by position: the first, second and third runs of digits anywhere
                // in the string. Example: "...prelive?a=12&b=345&c=6" gives 12 as the competition
                // id, 345 as the match id and 6 as the phase id. With fewer than three runs an id
                // stays null, and the intent chosen above is kept.
                String currentCompetitionID = extractSportId(capptainURL);
                String currentMatchID = extractMatchId(capptainURL);
                String currentCompetitionPhaseID = extractCompetitionPhaseId(capptainURL);

                Logger.i(TAG, " capptainURL verification  , capptainURL: %s, sportID: %s, matchID: %s, competitionPhaseID: %s,",
                        capptainURL, currentCompetitionID, currentMatchID, currentCompetitionPhaseID);

                // prelive? is tested first because any string containing prelive? also contains
                // live?. Integer.valueOf throws NumberFormatException if a digit run exceeds
                // Integer.MAX_VALUE.
                if (currentCompetitionPhaseID != null && capptainURL.contains("prelive?")) {
                    returnedIntent = IntentFactory.getMatchMarketsIntent(this, Integer.valueOf(currentMatchID), Integer.valueOf(currentCompetitionID), Integer.valueOf(currentCompetitionPhaseID), null);
                } else if (currentCompetitionPhaseID != null && capptainURL.contains("live?")) {
                    boolean withVideo = false;
                    returnedIntent = IntentFactory.getLiveMatchIntent(this, Integer.valueOf(currentMatchID), Integer.valueOf(currentCompetitionID), "", Integer.valueOf(currentCompetitionPhaseID), null, withVideo);
                }

            }
        }
        return returnedIntent;
    }

    /**
     * resolveActivity returns null when nothing handles the intent, and that counts as not own.
     */
    private boolean isOwnActivity(Intent intent) {
        ComponentName component = intent.resolveActivity(getPackageManager());
        return component != null && getPackageName().equals(component.getPackageName());
    }

    private String extractSportId(String input) {
        String sportID = null;
        Pattern p =Pattern.compile(".*?(\\d+)", 34);
        Matcher m = p.matcher(input);
        // find() scans the whole string; with no match the id stays null.
        if (m.find()) {sportID = m.group(1); }
        return sportID;
    }
    private String extractMatchId(String input) {
        String matchID = null;
        Pattern p = Pattern.compile(".*?\\d+.*?(\\d+)", 34);
        Matcher m = p.matcher(input);
        if (m.find()) {matchID = m.group(1); }
        return matchID;
    }
    private String extractCompetitionPhaseId(String input) {
        String competitionPhaseID = null;
        Pattern p = Pattern.compile(".*?\\d+.*?\\d+.*?(\\d+)", 34);
        Matcher m = p.matcher(input);
        if (m.find()) {competitionPhaseID = m.group(1); }
        return competitionPhaseID;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes getMode and resolveNextIntent read its extras and data
        // instead of those from the first launch.
        setIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "SplashScreen onCreate" + Locale.getDefault().getCountry());

        GlobalSettingsManager gsm = GlobalSettingsManager.getInstance();

        // French and Italian versions force their locale. Other versions use persisted settings
        // and fall back to the device locale, with a toast naming the chosen locale when the
        // comparison is SIMILAR or DIFFERENT.
        I18nSettings i18nSettings = null;
        if (GlobalSettingsManager.isFrenchVersion()) {
            Locale locale = Locale.FRANCE;
            i18nSettings = I18nSettings.getInstance(locale.getLanguage(), locale.getCountry());
        } else if (GlobalSettingsManager.isItalianVersion()) {
            Locale locale = Locale.ITALY;
            i18nSettings = I18nSettings.getInstance(locale.getLanguage(), locale.getCountry());
        } else {
            i18nSettings = I18nSettings.getPersisted(this);

            if (i18nSettings == null) {
                Locale defaultLocale = Locale.getDefault();
                i18nSettings = I18nSettings.getInstance(defaultLocale.getLanguage(), defaultLocale.getCountry());

                switch (I18nSettings.compareLocaleSettings(Locale.getDefault(), i18nSettings.getLocale())) {
                    case SIMILAR:
                        Toast.makeText(this, getString(R.string.i18n_settings_message_compatible_locale, i18nSettings.getLocale()
                                .getDisplayName()), Toast.LENGTH_LONG).show();
                        break;
                    case DIFFERENT:
                        Toast.makeText(this, getString(R.string.i18n_settings_message_default_locale, i18nSettings.getLocale()
                                .getDisplayName()), Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            }
        }

        Preconditions.checkNotNull(i18nSettings, "i18nSettings cannot be null at this stage");

        I18nSettings.setCurrentCurrencyCode(i18nSettings.getCurrency().getCurrencyCode());
        gsm.setI18nSettings(i18nSettings, this.getApplicationContext());

        if (GlobalSettingsManager.isItalianVersion()) {
            this.setContentView(R.layout.splash_screen_it);
        } else {
            this.setContentView(R.layout.splash_screen);
        }

        // Created once per activity, registered in onStart and unregistered in onStop.
        updateReceiver = new ClientUpdateReceiver(this);

        //send moblin traker for polonaise language
        if (gsm.getI18nSettings().getConfiguration().getLanguageCode().equalsIgnoreCase("pl")) {
            Logger.i(TAG, "send MobilinTraker for polonaise language");
            MoblinTracker.a(this, true);
        }

    }

    @Override
    protected void onStart() {
        // Listens only for the client update action on the local broadcast manager, and onStop
        // unregisters it, so updates arrive only while the activity is started.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(updateReceiver,
                new IntentFilter("com.motwin.android.network.clientchannel.ActionClientUpdate"));
        super.onStart();

        // Views are looked up on every start because onStop nulls these fields after clearing
        // their images.
        legendLogoView = (ScaleImageView) findViewById(R.id.splash_screen_logo_legend);
        legendLogoView.setVisibility(GlobalSettingsManager.isFrenchVersion() ? View.VISIBLE : View.GONE);

        personView = (ScaleImageView) findViewById(R.id.splashscreen_image_view_person);
        personView.setVisibility(GlobalSettingsManager.isItalianVersion() ? View.VISIBLE : View.GONE);

        if (GlobalSettingsManager.isItalianVersion()) {
            // The Italian layout holds a ScaleImageView under splash_screen_logo and the other
            // layout a plain ImageView, so the cast depends on the version.
            italianLogoView = (ScaleImageView) findViewById(R.id.splash_screen_logo);
            italianLogoView.setImageResource(R.drawable.splash_screen_logo_it);

            personView.setImageResource(R.drawable.splashcreen_homme_it);
        } else {
            logoView = (ImageView) findViewById(R.id.splash_screen_logo);
            logoView.setImageDrawable(getResources().getDrawable(R.drawable.splashscreen_logo));
        }

        if (GlobalSettingsManager.hasSplashBackground()) {
            backgroundLayout = (LinearLayout) findViewById(R.id.splashscreen_background);
            backgroundLayout.setBackgroundResource(R.drawable.splashscreen_image);
        }

        if (GlobalSettingsManager.isFrenchVersion()) {
            legendLogoView.setImageResource(R.drawable.splashscreen_logo_legend);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        inMaintenance = GlobalSettingsManager.getInstance().isInMaintenance();
        Logger.i("Aplication", "SplashScreen starting onResume, isInMaintenance: %s", inMaintenance);

        switch (getMode()) {
            case 1: // Exit mode.
                Log.d(TAG, "SplashScreen will exit application");
                // finish() does not return early, so the manager setup below still runs in exit
                // mode.
                this.finish();
                // Nothing is opened after an exit, whatever the queries report.
                navigated = new AtomicBoolean(true);
                break;

            case 0: // Normal mode.
            default:
                boolean inMaintenance = GlobalSettingsManager.getInstance().isInMaintenance();
                // Exactly one of the maintenance view and the splash view is visible.
                findViewById(R.id.splashscreen_maintenance_view).setVisibility(inMaintenance ? View.VISIBLE : View.GONE);
                findViewById(R.id.splashscreen_view).setVisibility(inMaintenance ? View.GONE : View.VISIBLE);
                connected = isNetworkAvailable();
                if (inMaintenance) {
                    ((ImageView) findViewById(R.id.splashscreen_maintenance)).setImageDrawable(getResources()
                            .getDrawable(R.drawable.splashscreen_maintenance_image));
                    ((TextView) findViewById(R.id.splashscreen_message_maintenance)).setText(R.string.message_maintenance);
                } else {
                    // The loading message and its timeout are set up only outside maintenance.
                    showLoadingState(connected);
                }
                navigated = new AtomicBoolean(false);
        }

        // Both are null on the first resume and after onPause, so new managers are built on each
        // normal resume; owner ids 0 and 1 match the switches in onSyncStatusChanged and onError.
        if (carouselSyncManager == null && liveSyncManager == null) {
            carouselSyncManager = new CarouselCqManager(0);
            carouselSyncManager.setCallback(this);

            liveSyncManager = new LiveHomeCqManager(1);
            liveSyncManager.setCallback(this);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // The network dialog only informs the user; the queries below are started whether or not
        // it is shown.
        if (!connected) {
            networkDialog = AlertDialogFragment.newInstance(
                    getResources().getString(R.string.network_issue_title),
                    getResources().getString(R.string.network_issue_content),
                    getResources().getString(R.string.button_ok),
                    null,
                    null,
                    -1,
                    true,
                    false,
                    false);
            networkDialog.show(this);
        }

        // Managers are started here, after onResume has created them.
        carouselSyncManager.start();
        liveSyncManager.start();

    }

    /**
     * Without a network, no message or timeout is set up. With one, DelayedStartTask runs after
     * 10000 ms on this thread's handler unless cancelTimeout removes it first.
     */
    private void showLoadingState(boolean isConnected) {
        if (isConnected) {
            ContinuousQueryView continuousQueryView = (ContinuousQueryView) findViewById(R.id.continuousquery);
            continuousQueryView.updateBlock(getContinuousQueryInProgressMessage(), true, 0);
            timeoutRunnable = new DelayedStartTask(this);
            handler = new Handler();
            handler.postDelayed(timeoutRunnable, 10000);
        }
    }

    /**
     * removeCallbacksAndMessages(null) clears everything on this handler, including tasks posted
     * by onError.
     */
    private void cancelTimeout() {
        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending timeout and error tasks are dropped, so none of them runs on a paused screen.
        cancelTimeout();
        try {
            carouselSyncManager.stop();
            liveSyncManager.stop();

            // Callbacks are detached after stopping so later events no longer reach this activity;
            // only the carousel manager is released.
            carouselSyncManager.setCallback(null);
            liveSyncManager.setCallback(null);

            carouselSyncManager.release();

            carouselSyncManager = null;
            liveSyncManager = null;

        } catch (Exception e) {
            Logger.e(TAG, "cannot stop spalsh screen continuous queries");
        }

    }

    @Override
    protected void onStop() {
        // This unregistration mirrors the registration in onStart.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(updateReceiver);
        super.onStop();
        //release memory
        if (GlobalSettingsManager.isItalianVersion()) {
            if (personView != null && personView.getBackground() != null && italianLogoView != null && italianLogoView.getBackground() != null) {
                if (personView.getDrawable() != null) {
                    personView.getDrawable().setCallback(null);
                }
                personView.setImageResource(0);
                personView = null;

                if (italianLogoView.getDrawable() != null) {
                    italianLogoView.getDrawable().setCallback(null);
                    italianLogoView.setImageResource(0);
                    italianLogoView = null;
                }
            }
        } else {
            if (logoView != null && logoView.getDrawable() != null) {
                logoView.getDrawable().setCallback(null);
                logoView.setImageResource(0);
                logoView = null;
            }
        }

        if (GlobalSettingsManager.hasSplashBackground()) {
            if (backgroundLayout != null && backgroundLayout.getBackground() != null) {
                backgroundLayout.getBackground().setCallback(null);
                backgroundLayout.setBackgroundResource(0);
                backgroundLayout = null;
            }
        }

        if (GlobalSettingsManager.isFrenchVersion()) {
            if (legendLogoView != null && legendLogoView.getDrawable() != null) {
                legendLogoView.getDrawable().setCallback(null);
                legendLogoView.setImageResource(0);
                legendLogoView = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GCMRegistrar.onDestroy(getApplicationContext());
        if (updateDialog != null)
            updateDialog.dismiss();
        // Destroying the splash screen resets the whole session and releases the mailbox.
        ApplicationManager.getInstance().resetSession(true);
        MailBoxManager.getInstance().release();
        AQUtility.cleanCacheAsync(this, 8000000L, 4000000L);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The intent saved in onSaveInstanceState replaces the one the system recreated, which
        // keeps the mode and next-intent extras.
        setIntent((Intent) savedInstanceState.getParcelable("intent"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("intent", getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    /**
     * Navigates at most once per resume, and only when there is no update dialog, at least one
     * query is in sync, maintenance is off and navigated is false. Push registration is skipped
     * for the IT version, and the mode is reset to 0 in the intent before the next activity
     * starts.
     */
    void launchNextScreen() {
        boolean isInMaintenance = GlobalSettingsManager.getInstance().isInMaintenance();
        if (updateDialog == null && this.hasActiveQueries() && !isInMaintenance && !navigated.get()) {
            if (GlobalSettingsManager.appVersion != GlobalSettingsManager.AppVersion.IT) {
                registerForPush();
            }
            this.setMode(0);
            startActivity(resolveNextIntent());
            navigated.set(true);
        }
    }

    /**
     * An empty registration id drops any old registration and requests a new one with the sender
     * id; otherwise the existing id is sent to the server. Any exception, including a failed
     * device or manifest check, is logged and push registration is skipped.
     */
    private void registerForPush() {
        try {
            GCMRegistrar.checkDevice(this.getApplicationContext());
            GCMRegistrar.checkManifest(this.getApplicationContext());
            String deviceRegistrationID = GCMRegistrar.getRegistrationId(this.getApplicationContext());

            if (deviceRegistrationID.equals("")) {
                GCMRegistrar.unregister(this.getApplicationContext());
                GCMRegistrar.register(this.getApplicationContext(), ApplicationManager.gcmSenderId);
            } else {
                DeviceRegistrarService.registerWithServer(this.getApplicationContext(), deviceRegistrationID);
            }
        } catch (Exception e) {
            Logger.e("Push", "Cannot proceed to push registration !!!");
        }
    }

    final void showTimeoutMessage() {
        ContinuousQueryView continuousQueryView = (ContinuousQueryView) findViewById(R.id.continuousquery);
        // Does nothing if the current layout has no continuousquery view.
        if (continuousQueryView != null) {
            continuousQueryView.updateBlock(getResources().getString(R.string.continuousquery_message_timeout), false, 0);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network counts as offline; a network that is still connecting counts as
        // available.
        return activeNetworkInfo == null ? false : activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * True when either manager reports in sync, so one ready query is enough to leave the splash
     * screen.
     */
    protected boolean hasActiveQueries() {
        boolean result = (carouselSyncManager.isInSync() || liveSyncManager.isInSync());
        Logger.i(TAG, " carouselCqManager %s , liveHomeCqManager %s --> %s  ", carouselSyncManager.isInSync(), liveSyncManager.isInSync(), result);
        return result;
    }

    @Override
    public void onSyncStatusChanged(int ownerId, ContinuousQueryController controller, ContinuousQueryController.SyncStatus status) {

        // Both owners react the same way whatever the status, because launchNextScreen checks the
        // real state; other owner ids are ignored.
        switch (ownerId) {
            case 0:
                launchNextScreen();
                Logger.i("Splash Screen", "The mCarouselSyncStatus Sync Status %s", status);
                break;

            case 1:
                launchNextScreen();
                Logger.i("Splash Screen", "The mLiveSyncStatus Sync Status %s", status);
                break;
        }
    }

    @Override
    public void onNoData(int ownerId) {
        // runOnUiThread runs the task at once on the UI thread, or queues it there when called
        // from any other thread.
        runOnUiThread(new NavigateTask(this));
    }

    @Override
    public void onDataChanged(int ownerId, ContinuousQueryController continuousQueryController, Cursor cursor) {
    }

    @Override
    public void continuousQueryDidTimeOut(int ownerId) {
    }

    @Override
    public void onError(int ownerId) {

        // Reuses the timeout handler if one exists, else creates one on the main looper, so these
        // tasks run on the UI thread and cancelTimeout drops them too.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        switch (ownerId) {
            // Stops the carousel query for owner 0 or the live query for owner 1 after 500 ms.
            case 0: handler.postDelayed(new HideProgressTask(this), 500);
                break;

            case 1: handler.postDelayed(new HideBannerTask(this), 500);
                break;
        }
    }
}
