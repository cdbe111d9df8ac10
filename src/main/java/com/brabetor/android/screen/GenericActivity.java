/*
 * Base activity for the app's screens that ties the Android lifecycle to shared services: the
 * MotwinFacade client channel, the analytics and CapptainAgent session managers, the
 * favorite-match and mailbox providers, the account query manager and the bet animation manager.
 * Each service is taken in one lifecycle method and given back in its mirror (onCreate and
 * onDestroy, onStart and onStop, onResume and onPause), so overrides in subclasses need to keep
 * calling super. The channel stays connected across a configuration change: onStop skips
 * disconnect while getChangingConfigurations is nonzero, and a retained Boolean tells the next
 * instance's onStart to skip connect. Authentication changes update the account action balance,
 * the mailbox badge and the floating betting slip, and startActivity sends protected intents
 * through login first. Navigation calls are forwarded to a DefaultScreenNavigator.
 */
package com.brabetor.android.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ad4screen.sdk.A4S;
import com.androidquery.callback.BitmapAjaxCallback;
import com.brabetor.android.R;
import com.brabetor.android.ApplicationManager;
import com.brabetor.android.analytics.IntentFactory;
import com.brabetor.android.analytics.ValueFormatter;
import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.AuthenticationManager.AuthenticationState;
import com.brabetor.android.authentication.ProtectedIntent;
import com.brabetor.android.authentication.model.SerializableAuthManager;
import com.brabetor.android.tracking.BetCache;
import com.brabetor.android.tracking.CacheManager;
import com.brabetor.android.tracking.DataCache;
import com.brabetor.android.favorites.authentication.FavoriteMatch;
import com.brabetor.android.favorites.authentication.FavoriteMatchesManager;
import com.brabetor.android.mailbox.MailBoxManager;
import com.brabetor.android.model.SocialShare;
import com.brabetor.android.screen.account.bets.AccountManager;
import com.brabetor.android.screen.account.bets.BetsCallback;
import com.brabetor.android.screen.base.DefaultScreenNavigator;
import com.brabetor.android.screen.base.ScreenNavigator;
import com.brabetor.android.screen.bettingslip.BettingSlipController;
import com.brabetor.android.screen.bettingslip.SelectionManager;
import com.brabetor.android.screen.bettingslip.bet.animation.BetAnimationManager;
import com.brabetor.android.screen.sports.loader.SportsDataLoader;
import com.brabetor.android.screen.tabbar.TabBar;
import com.brabetor.android.screen.tabbar.TabNaviguationPreference;
import com.brabetor.android.screen.tabbar.TabNaviguationPreference.TAB;
import com.brabetor.android.screen.ui.AlertDialogFragment;
import com.brabetor.android.screen.ui.SlidingUpPanelLayout;
import com.brabetor.android.screen.ui.model.BetBean;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.settings.GlobalSettingsManager.AppVersion;
import com.brabetor.android.settings.model.I18nSettings;
import com.google.android.gcm.GCMRegistrar;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;
import com.motwin.android.network.clientchannel.ClientChannel;
import com.motwin.android.network.clientchannel.MessageListener;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.ContinuousQueryController.SyncStatus;
import com.slidingmenu.lib.SlidingMenu;
import com.ubikod.capptain.android.sdk.CapptainAgent;
import com.ubikod.capptain.android.sdk.CapptainAgentUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Receives favorite-match, account-data and tab-click callbacks only while registered for them,
 * which the lifecycle methods below arrange between onResume and onPause; the navigator interface
 * is met by forwarding each display call to naviguationHelper.
 */
public class GenericActivity extends FragmentActivity implements FavoriteMatchesManager.FavoriteMatchesListener, ScreenNavigator, BetsCallback, TabBar.TabBarListener {

    /**
     * Tag of this class.
     */
    private static final String TAG = GenericActivity.class.getSimpleName();

    /**
     * Continuous Query Tag
     */
    public static final String CONTINUOUS_QUERY_TAG = "ContinuousQuery";

    /**
     * Cleared in onDestroy: its child views are removed first, then the field is set to null.
     */
    public ContinuousQueryView mContinuousQueryView = null;

    /**
     * Static, so shared by every instance and kept when an activity is recreated, but reset when
     * the process restarts; -1 means no pause is known. onPause writes the current time, onResume
     * hands it to ApplicationManager, and onRestoreInstanceState refills it from the bundle only
     * while it is still -1.
     */
    private static long sBackgroundTimestamp = -1;
    private static final String BUNDLE_KEY_BACKGROUND_TIMESTAMP = "backgroundTimestamp";

    /**
     * Three states: null on a fresh launch, true when handed over by an instance recreated for a
     * configuration change, false after a real stop. onStart connects the channel unless it is
     * true.
     */
    private Boolean ignoreChannelState;
    /** True while this instance holds a connect that has not been matched by disconnect. */
    private boolean channelConnected;

    protected ActionBar mActionBar;

    /**
     * Stays null until activateSlidingMenuActionBar installs a SlidingMenuAction; onDestroy sets
     * it back to null.
     */
    public ActionBar.a mHomeAction;

    /**
     * refreshAccountAction passes the formatted balance to it; while it is null, balance refreshes
     * are skipped.
     */
    protected ActionBar.a mAccountAction;

    protected ActionBar.a mDocumentAction;

    private A4S mA4S;

    /**
     * Waiting progress bar view.
     */
    protected RelativeLayout mProgressWaitingView;

    /**
     * User balance cursor.
     */
    private Cursor mUserBalanceCursor;

    /**
     * Content provider for inbox.
     */
    protected MailBoxManager mailBoxProvider;

    /**
     * Content provider for match team information.
     */
    protected FavoriteMatchesManager matchTeamProvider;

    /**
     * Inflated once in onStart and laid over the whole content view, then given to
     * betAnimationManager in onResume, so onStart has to run before onResume uses it.
     */
    private RelativeLayout animationContainer;
    /**
     * True from the start of onResume to the end of onPause; menu navigation and showDialog act
     * only while it is true.
     */
    private boolean isActiveActivity;

    protected SlidingUpPanelLayout slidingUpPanelLayout;

    /**
     * Betting slip animation manager.
     */
    protected BetAnimationManager betAnimationManager;

    /**
     * Floating betting slip Manager.
     */
    public BettingSlipController floatingBetManager;


    /**
     * Show tutorial screen.
     */
    public Boolean showTutorialFavoris;

    /**
     * User information notifications manager.
     */
    private AccountManager userInformationCQManager;

    /**
     * Google analytics session manager.
     */
    private DataCache googleAnalyticsSessionManager;


    /**
     * Capptain Agent Session Manager
     */
    private BetCache capptainSessionManager;

    /**
     * Receiver for authentication state change notifications.
     */
    private BroadcastReceiver authenticationStateChangedReceiver;

    /**
     * Implementation of navigation methods.
     */
    private ScreenNavigator naviguationHelper;

    /**
     * Message type of the live badge updates.
     */
    private static final String MESSAGE_TYPE_LIVE_BADGE = "liveBadge";

    /**
     * Built lazily in onStart when the layout contains the tab bar container view; on layouts
     * without one it stays null, and every use checks for that.
     */
    protected TabBar tabbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Authentication state is rebuilt from the bundle only when the manager has no instance
        // yet and the bundle holds the AuthState key saved by onSaveInstanceState; an existing
        // manager is left as it is.
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null && AuthenticationManager.isNotInstantiated() && savedInstanceState.containsKey("AuthState")) {
            AuthenticationManager.restoreFromSerializable((SerializableAuthManager)savedInstanceState.getParcelable("AuthState"));
            Logger.i("AuthState", "recovering old state !");
        }

        // Initialized before any channel use; onStart repeats the call before connecting.
        MotwinFacade.init(getApplicationContext());

        // The retained Boolean is present only when this instance replaces one destroyed by a
        // configuration change. In that case onStop skipped disconnect, so the channel is still
        // connected.
        if (getLastCustomNonConfigurationInstance() != null) {
            ignoreChannelState = (Boolean)getLastCustomNonConfigurationInstance();
        }

        // Every display method below forwards to this helper, so it has to exist before any
        // navigation call can arrive.
        naviguationHelper = new DefaultScreenNavigator(this);
        Log.d("ApplicationManager", "Activity.onCreate: " + this);

        // Runs before the session managers and providers start, so they work under the locale
        // chosen in the i18n settings.
        updateRessourceConfiguration();
        // Session managers initialization.
        CacheManager.init(getApplicationContext());
        // Google analytics session manager initialization.
        googleAnalyticsSessionManager = CacheManager.getGoogleAnalyticsSessionManager();
        // Both session managers are started here and stopped in onDestroy, one start and stop pair
        // per instance.
        googleAnalyticsSessionManager.start();
        // CAPPTAIN Session Manager initialization
        capptainSessionManager = CacheManager.getCapptainSessionManager();
        capptainSessionManager.start();

        // getA4S also stores the instance in mA4S, which setInAppDisplayLocked on the next line
        // reads; with the two lines swapped the call would go through a null field.
        mA4S = getA4S();
        // No call in this class passes false, so in-app display stays locked for the life of this
        // instance unless a subclass unlocks it.
        setInAppDisplayLocked(true);

        // Mailbox provider.
        mailBoxProvider = MailBoxManager.getInstance();

        // Match-Team provider.
        matchTeamProvider = FavoriteMatchesManager.getInstance(getApplicationContext());

        // Account information notifications manager.
        userInformationCQManager = AccountManager.getInstance();

        // Authentication state change notifications receiver.
        authenticationStateChangedReceiver = new AuthenticationStateReceiver(this);

        // Registered here and unregistered in onDestroy, so the receiver hears authentication
        // updates for the whole instance, including while the activity is stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(authenticationStateChangedReceiver, new IntentFilter("com.brabetor.android.authentication.IntentAuthenticationUpdate"));

        // Betting slip animations manager.
        betAnimationManager = BetAnimationManager.getInstance();

        // Created once per instance; it is registered for live badge messages on the client
        // channel only between onResume and onPause.
        liveBadgeProcessor = new TabSelectionMessageListener(this);
    }

    /** Selects the default tab of the tab bar. */
    protected void initTabBar(){
        // Automatic tab bar selection
        if (tabbar != null) {
            // Marks no main tab as selected; a subclass standing for a main tab can override this
            // protected method to select its own.
            TabNaviguationPreference.getInstance().setSelectedTab(TAB.OTHER);
        }
    }

    /**
     * Initializes animation container view.
     */
    private void initAnimationContainerView() {
        if (animationContainer == null) {
            // The null check limits inflation to once per instance, although onStart runs again on
            // every return from the background.
            animationContainer = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.bet_animation_container, null);
            ((ViewGroup)findViewById(android.R.id.content)).addView(animationContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Handles authentication state changes.
     */
    public void onUpdateAuthentificationState(AuthenticationState newState) {

        Log.d("AuthenticationManager", "userInformationCQManager onUpdateAuthentificationState: newState = " + newState);

        // Logged out stops the account query manager, both logged-in states restart it, and every
        // other state leaves it alone; the floating betting slip, when present, is told about
        // every state.
        switch (newState) {
            case AUTHENTICATION_STATE_LOGGED_OUT:
                userInformationCQManager.stop();
                break;
            case AUTHENTICATION_STATE_LOGGED_IN_SEND_DOCUMENTS:
            case AUTHENTICATION_STATE_LOGGED_IN:
                userInformationCQManager.restart();
                break;
            default:
                // Nothing to do.
                break;
        }

        if (floatingBetManager != null) {
            floatingBetManager.onAuthenticationChanged(newState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        MotwinFacade.init(getApplicationContext());
        // Null on a fresh launch and false after a real stop, so connect runs then. True right
        // after a configuration change, when the channel is already connected.
        if (ignoreChannelState == null || ignoreChannelState == false) {
            MotwinFacade.connect();
        }
        // Set even when connect was skipped, because in that case the channel is still connected
        // from the previous instance; onRetainCustomNonConfigurationInstance reads this flag.
        channelConnected = true;
        Logger.i("onStart", "onStart of the %s", TAG);

        Log.d("ApplicationManager", "Activity.onStart: " + this);

        // The top banner is set up only when a subclass assigned mActionBar before onStart.
        if (mActionBar != null) {
            initTopBanner();
        }

        View tabBarContainer = findViewById(R.id.tabbar_views);

        if (tabBarContainer != null && tabbar == null) {
            tabbar = new TabBar(tabBarContainer);
        }

        // Hands this activity and the shared client channel to ApplicationManager on each start;
        // onStop sends the matching onActivityStop.
        ApplicationManager.getInstance().attachActivity(this, getClientChannel());
        // acquire here pairs with release in onStop; destroy in onDestroy ends the instance's use
        // of the provider.
        matchTeamProvider.acquire();

        // The mailbox provider is acquired here and released in onStop only when the app version
        // is not IT; both checks read the same setting, so acquire and release stay paired.
        if (GlobalSettingsManager.appVersion != AppVersion.IT) {
            mailBoxProvider.acquire(getApplicationContext());
        }

        initAnimationContainerView();
    }

    /**
     * Initializes top banner.
     */
    private void initTopBanner() {
        // Only the FR version shows the top banner; every other version hides it.
        if (GlobalSettingsManager.appVersion == AppVersion.FR) {
            mActionBar.showTopBanner();
        } else {
            mActionBar.hideTopBanner();
        }
    }

    @Override
    protected void onResume() {
        // Set before super.onResume and the registrations below, so callbacks fired during them
        // already see the activity as active.
        this.isActiveActivity = true;

        // Registers AuthenticationState handler.
        AuthenticationManager.getInstance().notifyForResume(this, getClientChannel());

        Logger.i(TAG, "Authentification state is %s", AuthenticationManager.getInstance().getAuthenticationState());
        Logger.i("onREsume", "resume of generic Activity");

        super.onResume();

        getA4S().startActivity(this);

        // The account query manager starts with this activity as listener only in the two
        // logged-in states; onPause still calls stop and removeListener in every state.
        if (AuthenticationManager.getInstance().getAuthenticationState() == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN ||
                AuthenticationManager.getInstance().getAuthenticationState() == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN_SEND_DOCUMENTS) {
            userInformationCQManager.addListener(this);
            userInformationCQManager.start();
        }

        // The cursor is taken in every state; getUserBalance decides later whether to read it, and
        // onDataChanged swaps it when new data arrives.
        mUserBalanceCursor = userInformationCQManager.getCursor();

        Log.d("ApplicationManager", "Activity.onResume: " + this);

        // Passes the time of the last pause of any GenericActivity in this process, or -1 when
        // none is known.
        ApplicationManager.getInstance().onActivityResume(this, sBackgroundTimestamp);

        // Refresh account action text
        refreshAccountAction();

        // Build Capptain activity name
        String activityName = CapptainAgentUtils.buildCapptainActivityName(this.getClass());
        // Each startActivity here pairs with endActivity in onPause.
        CapptainAgent.getInstance(getApplicationContext()).startActivity(this, activityName, null);

        matchTeamProvider.addListener(this);

        // Uses animationContainer built in onStart; reset in onPause undoes this.
        betAnimationManager.initialize(this, animationContainer);

        if (tabbar != null) {
            // initTabBar runs before refresh, so the refreshed tab bar shows the selection chosen
            // by this screen.
            initTabBar();
            tabbar.setTabBarListener(this);
            tabbar.refresh();
        }

        // Live badge messages reach liveBadgeProcessor only while the activity is in the
        // foreground; onPause unregisters it under the same message type.
        MotwinFacade.getClientChannel().registerMessageProcessor(MESSAGE_TYPE_LIVE_BADGE, liveBadgeProcessor);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent, so later getIntent calls return the newest intent delivered
        // to this instance.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Undoes the A4S registration made in onResume; the CapptainAgent endActivity below does
        // the same for its startActivity.
        getA4S().stopActivity(this);

        Log.d("ApplicationManager", "Activity.onPause: " + this);

        CapptainAgent.getInstance(getApplicationContext()).endActivity();

        // Updates background timestamp.
        sBackgroundTimestamp = System.currentTimeMillis();

        // The value just stored in the static field goes to ApplicationManager, so this pause
        // notice and the next onResume use the same timestamp.
        ApplicationManager.getInstance().onActivityPause(this, sBackgroundTimestamp);

        // unregister authentication state handler.
        AuthenticationManager.getInstance().notifyForPause(this, getClientChannel());

        // Removing the listeners, stopping the account manager and clearing the tab bar listener
        // undo the onResume registrations, so a paused activity gets no data or tab callbacks.
        matchTeamProvider.removeListener(this);

        userInformationCQManager.stop();
        userInformationCQManager.removeListener(this);

        this.isActiveActivity = false;

        // Pairs with initialize in onResume.
        betAnimationManager.reset();

        if (tabbar != null) {
            tabbar.setTabBarListener((TabBar.TabBarListener)null);
        }

        MotwinFacade.getClientChannel().unregisterMessageProcessor(MESSAGE_TYPE_LIVE_BADGE, liveBadgeProcessor);
    }

    @Override
    protected void onStop() {
        Log.d("ApplicationManager", "Activity.onStop: " + this);

        // A nonzero value means the activity is being recreated for a configuration change; the
        // channel then stays connected and channelConnected stays true so the next instance can
        // skip connect. Example: a rotation gives nonzero and skips disconnect; leaving the screen
        // for good gives 0, so disconnect runs and both flags are cleared, making the next onStart
        // connect again.
        if (getChangingConfigurations() == 0) {
            MotwinFacade.disconnect();
            ignoreChannelState = false;
            channelConnected = false;
        }

        // Released before super.onStop, pairing with acquire in onStart.
        matchTeamProvider.release();
        super.onStop();

        ApplicationManager.getInstance().onActivityStop(this);

        // Release mailbox provider
        if (GlobalSettingsManager.appVersion != AppVersion.IT) {
            mailBoxProvider.release();
        }
    }

    @Override
    protected void onDestroy() {
        // destroy(this) has to run before matchTeamProvider is set to null further down.
        matchTeamProvider.destroy(this);

        // Hide floating betting view.
        if (floatingBetManager != null) {
            floatingBetManager.release();
        }

        if (mContinuousQueryView != null) {
            mContinuousQueryView.removeAllViews();
        }

        // Stops the session managers started in onCreate.
        googleAnalyticsSessionManager.stop();
        capptainSessionManager.stop();

        // Fields are cleared after their last use above; a method that reads one afterwards, such
        // as trackEvent with mA4S, would meet null.
        showTutorialFavoris = null;
        mActionBar = null;
        mAccountAction = null;
        mDocumentAction = null;
        mHomeAction = null;
        mContinuousQueryView = null;
        mUserBalanceCursor = null;
        mA4S = null;
        mailBoxProvider = null;
        matchTeamProvider = null;

        // Unregister authentication state changed receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(authenticationStateChangedReceiver);

        super.onDestroy();

        // Only a finishing activity asks MotwinFacade to release; a destroy for recreation keeps
        // the facade for the next instance.
        if (isFinishing()) {
            MotwinFacade.releaseIfUnused();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Log.d("ApplicationManager", "Activity.onSaveInstanceState: " + this);

        // Saves authentication state so onCreate can rebuild it when the process comes back with
        // no manager instance.
        outState.putParcelable("AuthState", AuthenticationManager.getInstance().toSerializable());

        // Stores the time of saving, not sBackgroundTimestamp; onRestoreInstanceState uses it as
        // the background time when the static value was lost.
        outState.putLong(BUNDLE_KEY_BACKGROUND_TIMESTAMP, System.currentTimeMillis());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        Log.d("ApplicationManager", "Activity.onRestoreInstanceState: " + this);

        // Only a -1 static value is replaced, which happens after a process restart; inside a live
        // process the recorded pause time wins. Example: process killed in background, static back
        // to -1, saved time taken from the bundle; if the key is absent, -1 stays.
        if (sBackgroundTimestamp == -1) {
            sBackgroundTimestamp = savedInstanceState.getLong(BUNDLE_KEY_BACKGROUND_TIMESTAMP, -1);
        }
    }

    @Override
    public void onBackPressed() {
        // If betting slip is opened, closes it instead of going back to the previous screen.
        if (floatingBetManager != null && floatingBetManager.isPanelOpen()) {
            floatingBetManager.closeSlidingPanel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onLowMemory() {
        // Reports the low memory state to Capptain and clears the bitmap cache.

        super.onLowMemory();

        Log.d("ApplicationManager", "Actfinalivity.onLowMemory: " + this);
        CapptainAgent.getInstance(this).sendError("Low Memory", null);

        // Drops the bitmap cache held by the image loading library so decoded images no longer
        // take memory.
        BitmapAjaxCallback.clearCache();
    }

    @Override
    public void onAuthenticationStateChanged(AuthenticationState newState) {
        // Both logged-out states hide the mailbox badge; every state then closes any open options
        // menu and refreshes the account action, so its balance text follows the new state.
        switch (newState) {
            case AUTHENTICATION_STATE_LOGGING_OUT:
            case AUTHENTICATION_STATE_LOGGED_OUT:

                if (mActionBar != null) {
                    mActionBar.hideBadgeView();
                }

                break;
            default:
                break;
        }

        closeOptionsMenu();
        refreshAccountAction();
    }

    /**
     * A4S code.
     * @see com.ad4screen.sdk.A4S#trackEvent(long, String...)
     */
    public void trackEvent(long event, String... regValues) {
        // Uses the cached mA4S, which onDestroy sets to null.
        mA4S.trackEvent(event, regValues);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Called only for changes the activity declares it handles itself; here it only logs.
        super.onConfigurationChanged(newConfig);
        Log.d(SportsDataLoader.TAG, " Generic Activity.onConfigurationChanged: may restart the activity." + this);
        Log.d("ApplicationManager", "Activity.onConfigurationChanged: " + this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates global_menu; returning true lets the menu show.
        getMenuInflater().inflate(R.menu.global_menu, menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Reentrant Lock
     */
    ReentrantLock lock = new ReentrantLock();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Starts true, so a recognized item reports handled even when the inactive check skips its
        // action.
        boolean flowThrough = true;

        Logger.i(SportsDataLoader.TAG, "Handling response to  Option menu item");
        // tryLock never blocks: the thread already holding the lock takes it again, and when
        // another thread holds it the item goes to the superclass. Inside, unknown ids and any
        // thrown exception fall back to the superclass result, and the finally block releases the
        // lock on every path that took it.
        if (lock.tryLock()) {

            try {
                switch (item.getItemId()) {
                    case R.id.global_menu_item_home:
                        if (isActiveActivity) {
                            displayHomeScreen();
                        }
                        break;
                    case R.id.global_menu_item_sports:
                        if (isActiveActivity) {
                            Logger.i(SportsDataLoader.TAG, " Option menu item called for screen sport start");
                            displaySportsScreen();
                            Logger.i(SportsDataLoader.TAG, " Option menu item call ended for screen sport");
                        }
                        break;
                    case R.id.global_menu_item_calendar:
                        if (isActiveActivity) {
                            displayCalanderScreen(false);
                        }
                        break;
                    case R.id.global_menu_item_live:
                        if (isActiveActivity) {
                            displayLiveScreen();
                        }
                        break;
                    case R.id.global_menu_item_exit:
                        if (isActiveActivity) {
                            ApplicationManager.getInstance().exitApplication(this);
                        }
                        break;
                    default:
                        flowThrough = super.onOptionsItemSelected(item);
                }
            } catch (Exception e) {
                flowThrough = super.onOptionsItemSelected(item);
            } finally {
                lock.unlock();
            }
        } else {
            flowThrough = super.onOptionsItemSelected(item);
        }

        return flowThrough;
    }

    /**
     * Checks if screen displays some content or not.
     */
    protected boolean hasData() {
        // Default reports that content is present; subclasses override to report an empty screen.
        return true;
    }

    /**
     * @return Message to be displayed when there is no content in the activity.
     */
    public String getNoDataMessage() {
        return getResources().getString(R.string.continuousquery_message_no_data);
    }

    protected String getContinuousQueryInProgressMessage() {
        return getResources().getString(R.string.continuousquery_message_in_progress);
    }

    public void setProgressBarInActionBar(boolean isVisible) {
        if (mActionBar != null) {
            // true maps to VISIBLE and false to GONE; without an action bar nothing happens.
            mActionBar.setProgressBarVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean getBetclicNotificationsSharedPreferencesKey() {
        // Reads defaultSetting from the private notifications preference file; when the key was
        // never written, the current GCM registration state is the answer.
        SharedPreferences sharedPreferences = getSharedPreferences("BetclicNotificationsSharedPreferences", Context.MODE_PRIVATE);
        boolean flagBetclicNotificationsKey = sharedPreferences.getBoolean("defaultSetting", GCMRegistrar.isRegistered(this));
        return Boolean.valueOf(flagBetclicNotificationsKey);
    }

    /**
     *
     * @return User balance.
     */
    protected String getUserBalance() {

        String userBalance = null;

        AuthenticationState authenticationState = AuthenticationManager.getInstance().getAuthenticationState();

        // A balance string comes back only when logged in or logging out, the cursor is open and
        // has a first row; otherwise null, which refreshAccountAction passes on. Example: logged
        // out gives null even with an open cursor.
        if ((AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN.equals(authenticationState) || AuthenticationState.AUTHENTICATION_STATE_LOGGING_OUT.equals(authenticationState)) &&
            mUserBalanceCursor != null && !mUserBalanceCursor.isClosed()) {

            if (mUserBalanceCursor.moveToFirst()) {
                int balanceColumnIndex = mUserBalanceCursor.getColumnIndex("balance");
                userBalance = ValueFormatter.formatCurrency(mUserBalanceCursor.getFloat(balanceColumnIndex));
            }
        }

        return userBalance;
    }

    public Float getUserBalanceValue() {
        // Returns the raw first-row balance under the same login states as getUserBalance, or -1
        // when those do not hold, the cursor is null or it has no row.
        Float userBalance = -1F;

        AuthenticationState authenticationState = AuthenticationManager.getInstance().getAuthenticationState();

        if ((AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN.equals(authenticationState) || AuthenticationState.AUTHENTICATION_STATE_LOGGING_OUT.equals(authenticationState)) &&
                (mUserBalanceCursor != null)) {

            if (mUserBalanceCursor.moveToFirst()) {
                int balanceColumnIndex = mUserBalanceCursor.getColumnIndex("balance");
                userBalance = mUserBalanceCursor.getFloat(balanceColumnIndex);
            }
        }

        return userBalance;
    }

    /**
     * Refreshes account action text.
     * Must be call when :
     * <ul>
     * <li>user balance changes</li>
     * <li>authentication state changes
     * </ul>
     * @see GenericActivity#onDataChanged(String, Cursor)
     * @see GenericActivity#onAuthenticationStateChanged(AuthenticationState)
     */
    protected void refreshAccountAction() {
        if (mAccountAction != null) {
            // Passes the formatted balance, or null when none is available.
            mAccountAction.a(getUserBalance());
        }
    }

    protected void refreshMailBoxBadge(Integer unreadMessagesCount) {
        // A null count leaves the current badge unchanged; zero is shown as "0".
        if (mActionBar != null && unreadMessagesCount != null) {
            mActionBar.setBadgeNumber(String.valueOf(unreadMessagesCount));
        }
    }

    protected void refreshOrientationForHardKeyboardState(int hardKeyboardHidden) {
        // Exactly 1 requests landscape; any other value, 0 included, requests portrait.
        if (hardKeyboardHidden == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void activateSlidingMenuActionBar() {
        // Throws NullPointerException with this message when called before mActionBar is set, so
        // subclasses assign the action bar first.
        Preconditions.checkNotNull(mActionBar, "Illegal statet,ActionBar cannot be " +
                "null, make sur to initialise the ActionBar before calling " +
                "activateSlidingMenuActionBar");
        this.mHomeAction = new SlidingMenuAction(this);
        mActionBar.setHomeAction(mHomeAction);

        // The badge shows the unread count only when the count is known and the version is not IT;
        // otherwise it is hidden.
        if(MailBoxManager.getInstance().getUnreadCount()!=null && GlobalSettingsManager.appVersion != AppVersion.IT){
            mActionBar.setBadgeNumber(String.valueOf(MailBoxManager.getInstance().getUnreadCount()));
        }else{
            mActionBar.hideBadgeView();
        }
    }




    public void setInAppDisplayLocked(boolean inAppDisplayLocked) {
        mA4S.setInAppDisplayLocked(inAppDisplayLocked);
    }

    /**
     * {@link A4S} instance.
     */
    public A4S getA4S() {
        // Fetches the instance for this context on every call and stores it in mA4S, which
        // trackEvent and setInAppDisplayLocked read.
        mA4S = A4S.get(this);
        return mA4S;
    }

    /**
     * Display waiting progress view.
     */
    public void showProgressWaitingView() {
        // Does nothing until a subclass assigns mProgressWaitingView; hideProgressWaitingView
        // checks the same way.
        if (mProgressWaitingView != null) {
            mProgressWaitingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides waiting progress view.
     */
    public void hideProgressWaitingView() {
        if (mProgressWaitingView != null) {
            mProgressWaitingView.setVisibility(View.GONE);
        }
    }

    /**
     * @return true if this activity is the active activity.
     */
    public boolean isActive() {
        return isActiveActivity;
    }



    /**
     * @return the mActionBar
     */
    public ActionBar getmActionBar() {
        return mActionBar;
    }

    /**
     * @param mActionBar
     *            the mActionBar to set
     */
    public void setmActionBar(ActionBar mActionBar) {
        this.mActionBar = mActionBar;
    }

    /**
     * AccountAction.
     */
    public static class AccountAction extends ActionBar.a {

        /**
         * The weak reference lets the activity be collected even if the action bar keeps this
         * action; once it is cleared, clicks do nothing.
         */
        private final WeakReference<ScreenNavigator> navigator;

        public AccountAction(String balance, ScreenNavigator navigator) {
            super(R.drawable.actionbar_icon_account, balance);
            this.navigator = new WeakReference<>(navigator);
        }

        @Override
        public void a(View view) {
            if (navigator.get() != null) {
                // Only exactly LOGGED_IN opens the account screen; every other state,
                // LOGGED_IN_SEND_DOCUMENTS included, opens login with no intent to resume.
                if (AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN.equals(AuthenticationManager.getInstance().getAuthenticationState())) {
                    navigator.get().displayAccountScreen(false);
                } else {
                    navigator.get().displayLoginScreen(null);
                }
            }
        }
    }

    /**
     * Action opening the sliding menu.
     */
    public static class SlidingMenuAction extends ActionBar.a {
        private final WeakReference<ScreenNavigator> navigator;

        public SlidingMenuAction(ScreenNavigator navigator) {
            super(R.drawable.icon_slide_menu);
            this.navigator = new WeakReference<>(navigator);
        }

        @Override
        public void a(View view) {
            if (navigator.get() != null) {
                navigator.get().onSlideMenuActionClicked();
            }
        }
    }

    public static class BackAction extends ActionBar.a {
        private final WeakReference<ScreenNavigator> navigator;

        public BackAction(ScreenNavigator navigator) {
            super(R.drawable.button_back);
            this.navigator = new WeakReference<>(navigator);
        }


        @Override
        public void a(View view) {
            if (navigator.get() != null) {
                // Closes the navigator's screen through finish, the same as the system back action
                // with no betting slip open.
                navigator.get().finish();
            }
        }
    }

    @Override
    public void onFavoriteMatchDataChanged(final List<FavoriteMatch> favoriteMatches) {

    }

    @Override
    public void onDataChanged(String id, Cursor cursor) {
        // Called by the account query manager registered in onResume; the new cursor replaces the
        // old one and the balance text is rebuilt from it.
        mUserBalanceCursor = cursor;
        refreshAccountAction();
    }

    @Override
    public void continuousQueryDidTimeOut(String id) {

    }

    @Override
    public void onSyncStatusChanged(String id, ContinuousQueryController controller, SyncStatus status) {

    }

    @Override
    public void displayCalanderScreen(boolean cleanBackStack) {
        // Like each display method below, forwards its arguments unchanged to naviguationHelper.
        naviguationHelper.displayCalanderScreen(cleanBackStack);
    }

    @Override
    public void displayHomeScreen() {
        naviguationHelper.displayHomeScreen();

    }

    @Override
    public void displayAccountScreen(boolean returnToHome) {
        naviguationHelper.displayAccountScreen(returnToHome);

    }

    @Override
    public void displayLiveScreen() {
        naviguationHelper.displayLiveScreen();

    }

    @Override
    public void displayMatchScreen(int sportId, int competitionId, String competitionName, int matchId, String matchName, boolean isMatch) {
        naviguationHelper.displayMatchScreen(sportId, competitionId, competitionName, matchId, matchName, isMatch);

    }

    @Override
    public void displaySportsScreen() {
        naviguationHelper.displaySportsScreen();
    }

    @Override
    public void displayCompetitionPhaseLiveScreen(int sportId, int competitionId, String competitionName) {

        naviguationHelper.displayCompetitionPhaseLiveScreen(sportId, competitionId, competitionName);

    }

    @Override
    public void displayMatchMarketsScreen(int inSportId, int competitionId, int matchId, String matchName) {

        naviguationHelper.displayMatchMarketsScreen(inSportId, competitionId, matchId, matchName);

    }

    @Override
    public void displayCompetitionPhaseMarketsScreen(int competitionId, boolean cleanBackStack) {

        naviguationHelper.displayCompetitionPhaseMarketsScreen(competitionId, cleanBackStack);

    }

    @Override
    public void displayI18nConfigurationScreen() {

        naviguationHelper.displayI18nConfigurationScreen();

    }

    @Override
    public void displayAlertsScreen() {

        naviguationHelper.displayAlertsScreen();

    }

    @Override
    public void displayResponsibleGamingScreen() {

        naviguationHelper.displayResponsibleGamingScreen();

    }

    @Override
    public void displayHelpCenterScreen() {

        naviguationHelper.displayHelpCenterScreen();

    }

    @Override
    public void displayTermsAndConditionsScreen() {

        naviguationHelper.displayTermsAndConditionsScreen();

    }

    @Override
    public void displayContractAndRegulationScreen() {

        naviguationHelper.displayContractAndRegulationScreen();

    }

    @Override
    public void displayAboutScreen() {

        naviguationHelper.displayAboutScreen();

    }

    @Override
    public void displayPrivacyPolicyScreen() {

        naviguationHelper.displayPrivacyPolicyScreen();

    }

    @Override
    public void displayLoginScreen(Intent originalIntent) {

        naviguationHelper.displayLoginScreen(originalIntent);

    }

    @Override
    public void displayPatronomyScreen() {

        naviguationHelper.displayPatronomyScreen();

    }

    @Override
    public void displayDocumentScreen() {
        naviguationHelper.displayDocumentScreen();
    }

    @Override
    public void displayPromotionPage() {

        naviguationHelper.displayPromotionPage();

    }

    @Override
    public void share(SocialShare share) {
        naviguationHelper.share(share);
    }

    @Override
    public void displayBettingTiketView(List<BetBean> cacheKeys, boolean isMultiBet) {
        naviguationHelper.displayBettingTiketView(cacheKeys, isMultiBet);

    }

    @Override
    public void displayTutorial(int account) {
        naviguationHelper.displayTutorial(account);
    }

    public void displayWebViewContent(String title, String url) {
        naviguationHelper.displayMiscListScreen();
    }

    @Override
    public void displayMiscListScreen() {

        naviguationHelper.displayMiscListScreen();

    }

    /**
     * Get the client channel .
     *
     * @return the client channel
     */
    public ClientChannel getClientChannel() {
        // Returns the channel held by MotwinFacade; the activity keeps no channel of its own.
        return MotwinFacade.getClientChannel();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public FragmentActivity getCurrentActivity() {
        return this;
    }

    @Override
    public boolean addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(BettingSlipSelection bettingSlipSelection) {
        // Throws NullPointerException when the selection has no id. A selection already chosen for
        // its live flag is removed and true returned; a new one is added, and if addSelection
        // refuses it, a toast shows the limit message and false is returned.
        Preconditions.checkNotNull(bettingSlipSelection.getSelectionId(), "selectionId cannot be null when added to betting slip");

        boolean addedToBettingSlip = true;

        if (SelectionManager.getInstance().isSelected(bettingSlipSelection.getSelectionId(), bettingSlipSelection.isLive())) {
            SelectionManager.getInstance().removeSelection(bettingSlipSelection.getSelectionId());
        } else {
            if (!SelectionManager.getInstance().addSelection(bettingSlipSelection)) {
                Toast.makeText(GenericActivity.this, R.string.betting_slip_screen_placing_bet_limit_error, Toast.LENGTH_LONG).show();
                addedToBettingSlip = false;
            }
        }

        return addedToBettingSlip;
    }

    /**
     * Overriding {@link #startActivity(Intent)} to ask for login if needed
     */
    @Override
    public void startActivity(Intent intent) {
        // Protected intents go through login unless the state is exactly LOGGED_IN, in which case
        // they pass unchanged; unprotected intents always pass unchanged. Example: a protected
        // intent while logged out becomes the login intent wrapping it. Only this overload is
        // covered, not startActivityForResult.
        final Intent outIntent = (!ProtectedIntent.isProtected(intent) ||
                AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN.equals(AuthenticationManager.getInstance().getAuthenticationState()))
                ? intent
                : IntentFactory.getLoginIntent(this, intent);
        super.startActivity(outIntent);
    }

    @Override
    public SlidingMenu getSlidingMenu() {
        new UnsupportedOperationException("SlidingMenu cannot be called from Generic Non Sliding Activity it will be always null, this is a bug");
        return null;
    }

    @Override
    public void onSlideMenuActionClicked() {
        new UnsupportedOperationException("Sliding is not supported on this activity use SlidingGenericActivity, this is a bug");
    }

    @Override
    public void showDialog(String message) {
        // Shows the dialog only while active, so nothing is shown after onPause.
        if (isActive()) {
            final AlertDialogFragment dialog = AlertDialogFragment.newInstance(null, message, getContext().getString(R.string.button_ok), null, null, -1, true, false, false);
            dialog.show(this);
        }
    }

    /**
     * Displays pending bets screen.
     */
    @Override
    public void displayPendingBetsScreen() {

        naviguationHelper.displayPendingBetsScreen();

    }

    /**
     * Displays settled bets screen.
     */
    @Override
    public void displaySettledBetsScreen() {

        naviguationHelper.displaySettledBetsScreen();

    }

    /**
     * Displays special event content
     */
    @Override
    public void dislaySpecialEventContent() {
        naviguationHelper.dislaySpecialEventContent();
    }

    /**
     * Displays the special event list
     */
    @Override
    public void displaySpecialEventListContentScreen() {
        naviguationHelper.displaySpecialEventListContentScreen();
    }

    /**
     * Displays the special event ranking screen.
     */
    @Override
    public void displaySpecialEventRankingScreen() {
        naviguationHelper.displaySpecialEventRankingScreen();
    }

    /**
     * On Tab Clicked
     * Displays screen affected by tab clicked
     * @param activity
     */
    @Override
    public void onTabClicked(TAB activity) {

        // Only the four main tabs are handled; any other value, OTHER included, throws
        // RuntimeException.
        switch (activity) {

            case HOME:
                displayHomeScreen();
                break;

            case SPORT:
                displaySportsScreen();
                break;

            case LIVE:
                displayLiveScreen();
                break;

            case CALENDAR:
                displayCalanderScreen(false);
                break;

            default:
                throw new RuntimeException("Unkown Tab is clicked!! This is a bug!");
        }
    }

    /**
     * Displays Message Screen.
     */
    @Override
    public void displayMessageScreen() {
        naviguationHelper.displayMessageScreen();
    }

    /**
     * Update the resource configuration when the locale changes.
     */
    protected void updateRessourceConfiguration() {

        Configuration config = getBaseContext().getResources().getConfiguration();

        GlobalSettingsManager settingManager = GlobalSettingsManager.getInstance();
        I18nSettings settings = settingManager.getI18nSettings();

        // Objects.equal treats two nulls as equal, so the settings are applied only when the
        // current locale and the chosen one really differ.
        if (!Objects.equal(config.locale, settings.getLocale())) {
            settingManager.applyI18nSettings(settings, getBaseContext());
        }
    }

    /**
     * Returns true only while the activity is being recreated for a configuration change, such as
     * a rotation, while still holding its connection. The next instance reads this value in
     * onCreate as ignoreChannelState.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Example: a rotation while started gives nonzero changing configurations with
        // channelConnected true, so true is returned and the next onCreate sets ignoreChannelState
        // to true; a normal destroy gives 0 and returns false.
        return getChangingConfigurations() == 0 || !channelConnected ? Boolean.valueOf(false) : Boolean.valueOf(true);
    }


    /**
     * Assigned in onCreate to a TabSelectionMessageListener over this activity.
     */
    private MessageListener<Integer> liveBadgeProcessor;

    @Override
    public void displayUkRestrictionScreen(String gblCountryCode, String restrictionMessage) {
        naviguationHelper.displayUkRestrictionScreen(gblCountryCode, restrictionMessage);
        // Finishes right after navigating, and overridePendingTransition(0, 0) drops the
        // transition animation.
        finish();
        overridePendingTransition(0, 0);

    }
}
