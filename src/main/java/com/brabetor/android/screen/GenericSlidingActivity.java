/*
 * Base activity that connects a screen to shared app services over its lifecycle. onCreate
 * restores a saved authentication state, starts two session caches and registers a local receiver
 * for authentication updates. onStart and onResume attach the activity, acquire favourites and
 * mailbox resources, and subscribe to balance data and the "liveBadge" message processor; onPause
 * and onStop undo those steps and onDestroy releases the rest. Navigation methods forward to a
 * DefaultScreenNavigator, and menu items and tab clicks funnel into the same display methods. The
 * active flag gates menu navigation and dialogs, and the static backgroundTimestamp carries the
 * last pause time between instances.
 */
package com.brabetor.android.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ad4screen.sdk.A4S;
import com.androidquery.callback.BitmapAjaxCallback;
import com.brabetor.android.ApplicationManager;
import com.brabetor.android.R;
import com.brabetor.android.analytics.IntentFactory;
import com.brabetor.android.analytics.ValueFormatter;
import com.brabetor.android.application.DefaultActivity;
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
import com.brabetor.android.screen.bettingslip.SliderListener;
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
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;
import com.motwin.android.network.clientchannel.MessageListener;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.ubikod.capptain.android.sdk.CapptainAgent;
import com.ubikod.capptain.android.sdk.CapptainAgentUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implements several listener interfaces; each listener this activity registers in onResume is
 * detached again in onPause, so the two methods must stay paired.
 */
public class GenericSlidingActivity extends DefaultActivity implements FavoriteMatchesManager.FavoriteMatchesListener,
		ScreenNavigator, BetsCallback, SliderListener, TabBar.TabBarListener {
	private static final String TAG = GenericSlidingActivity.class.getSimpleName();

	protected ActionBar actionBar;
	/**
	 * Target of every ScreenNavigator method below; it is created in onCreate, so navigation calls
	 * made before onCreate would dereference null.
	 */
	private ScreenNavigator navigator;

	/**
	 * Account data cursor, taken from the account manager in onResume and replaced in
	 * onDataChanged; formatBalance reads the balance from its first row.
	 */
	private Cursor balanceCursor;
	private A4S a4s;
	/**
	 * True only between onResume and onPause; menu navigation and showDialog do nothing while it
	 * is false.
	 */
	private boolean active;
	public Boolean cachedFlag;

	public BettingSlipController bettingSlipController;
	private DataCache dataCache;
	private BetCache betCache;
	public ContinuousQueryView continuousQueryView = null;

	/**
	 * Static, so it is shared by every instance of this class and its subclasses. -1 means no time
	 * is recorded yet. onPause writes the current time, and onRestoreInstanceState fills it from
	 * the bundle only while it is still -1.
	 */
	private static long backgroundTimestamp = -1;
	protected ActionBar.a balanceAction;
	public ActionBar.a slidingMenuAction;
	protected SlidingUpPanelLayout slidingPanel;
	private AccountManager accountManager;
	private BroadcastReceiver authenticationReceiver;
	protected MailBoxManager mailBoxManager;
	protected FavoriteMatchesManager favoritesManager;
	protected BetAnimationManager betAnimationManager;
	/**
	 * Inflated lazily in onStart and attached to the content view, then handed to
	 * betAnimationManager in every onResume.
	 */
	private RelativeLayout animationContainer;
	/**
	 * One instance per activity, registered under "liveBadge" in onResume; onPause must unregister
	 * this same instance.
	 */
	private MessageListener<Integer> liveBadgeListener;
	protected TabBar tabBar;

	/**
	 * showProgressWaitingView and hideProgressWaitingView do nothing while this is null.
	 */
	protected RelativeLayout progressWaitingView;
	// Prevents concurrent handling of option menu selections
	ReentrantLock menuLock = new ReentrantLock();

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The saved state is handled after super.onCreate so that the framework restores its own
		// state first.
		super.onCreate(savedInstanceState);
		// Restore From Serializable For State
		if (savedInstanceState != null && AuthenticationManager.isNotInstantiated()
				&& savedInstanceState.containsKey("AuthState")) {
			// Restores the bundle only while the authentication manager is not yet instantiated,
			// as after the process was recreated. A live manager is never overwritten by an older
			// saved state.
			SerializableAuthManager serializedAuthManager = savedInstanceState
					.getParcelable("AuthState");
			AuthenticationManager.restoreFromSerializable(serializedAuthManager);
			Logger.i("AuthState", "recovering old state !");
		}
		// Created after the authentication state is restored, so navigation from this point sees
		// the recovered state.
		navigator = new DefaultScreenNavigator(this);

		Log.d("ApplicationManager", "Activity.onCreate: " + this);

		// Set Locale
		syncLocale();

		// CacheManager must be initialised before its getters are called. Both caches started here
		// are stopped in onDestroy.
		CacheManager.init(getApplicationContext());
		dataCache = CacheManager.getGoogleAnalyticsSessionManager();
		dataCache.start();
		betCache = CacheManager.getCapptainSessionManager();
		betCache.start();

		// a4s has to be assigned before setInAppDisplayLocked below, because that method
		// dereferences the field.
		a4s = getA4S();

		// The sliding menu starts disabled. It is turned on by activateSlidingMenuActionBar or
		// onCloseSlider.
		setInAppDisplayLocked(true);
		enableSlidingMenu(false);

		mailBoxManager = MailBoxManager.getInstance();

		favoritesManager = FavoriteMatchesManager.getInstance(getApplicationContext());
		accountManager = AccountManager.getInstance();

		// Registered with the local broadcast manager for the authentication update action, so
		// only broadcasts inside the app reach it; onDestroy unregisters it.
		authenticationReceiver = new SlidingAuthenticationStateReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(authenticationReceiver,
				new IntentFilter("com.brabetor.android.authentication.IntentAuthenticationUpdate"));

		betAnimationManager = BetAnimationManager.getInstance();
		liveBadgeListener = new SlidingTabSelectionListener(this);
	}

	/**
	 * Records OTHER as the selected tab in the shared tab preference, but only when this layout
	 * has a tab bar. onResume calls it before tabBar.refresh so the refresh shows the stored tab.
	 * Subclasses can override it to mark their own tab.
	 */
	protected void selectOtherTab() {
		if (tabBar != null) {
			TabNaviguationPreference.getInstance().setSelectedTab(TabNaviguationPreference.TAB.OTHER);
		}
	}

	/**
	 * Inflates the bet animation container once per instance and adds it over android.R.id.content
	 * with MATCH_PARENT in both directions. onStart calls it, so the container exists before
	 * onResume passes it to betAnimationManager.
	 */
	private void ensureAnimationContainer() {
		if (animationContainer == null) {
			if (animationContainer == null) {
				animationContainer = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.bet_animation_container, null);
				((ViewGroup) findViewById(android.R.id.content)).addView(animationContainer, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
	}

	/**
	 * Maps the new state onto the account manager. LOGGED_OUT stops it, both logged-in states
	 * restart it, and any other state, such as LOGGING_OUT, leaves it alone. The state is then
	 * passed on to the betting slip controller when one exists.
	 */
	public void onUpdateAuthentificationState(AuthenticationState newState) {
		Log.d("AuthenticationManager", "userInformationCQManager onUpdateAuthentificationState: newState = " + newState);

		switch (newState) {
			case AUTHENTICATION_STATE_LOGGED_OUT:
				accountManager.stop();
				break;
			case AUTHENTICATION_STATE_LOGGED_IN:
			case AUTHENTICATION_STATE_LOGGED_IN_SEND_DOCUMENTS:
				accountManager.restart();
				break;
			default:
				break;
		}

		if (bettingSlipController != null) {
			bettingSlipController.onAuthenticationChanged(newState);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Logger.i("onStart", "onStart of the %s", TAG);
		Log.d("ApplicationManager", "Activity.onStart: " + this);
		// The banner is only updated when a subclass set actionBar before onStart.
		if (actionBar != null) {
			updateTopBanner();
		}
		View viewTabBar = findViewById(R.id.tabbar_views);
		// The tab bar is wrapped once, and only when the layout contains R.id.tabbar_views.
		// Otherwise tabBar stays null and every tab step in onResume and onPause is skipped.
		if ((viewTabBar != null) && (tabBar == null)) {
			tabBar = new TabBar(viewTabBar);
		}
		ApplicationManager.getInstance().attachActivity(this, getClientChannel());

		// The acquisitions here are released in onStop. The mailbox is skipped for the IT app
		// version in both places, so the two version checks must stay the same.
		this.favoritesManager.acquire();

		if (AppVersion.IT != GlobalSettingsManager.appVersion) {
			this.mailBoxManager.acquire(getApplicationContext());
		}

		// Must run before onResume, which hands animationContainer to betAnimationManager.
		ensureAnimationContainer();
	}

	/**
	 * Only the FR app version shows the top banner; every other version hides it.
	 */
	private void updateTopBanner() {
		if (AppVersion.FR == GlobalSettingsManager.appVersion) {
			actionBar.showTopBanner();
		} else {
			actionBar.hideTopBanner();
		}

	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onResume()
	 */
	@Override
	protected void onResume() {
		// The flag is set first, so anything triggered by the calls below already sees isActive()
		// as true.
		active = true;

		// The authentication manager is notified before its state is read on the following lines.
		AuthenticationManager.getInstance().notifyForResume(this, getClientChannel());
		Logger.i(TAG, "Authentification state is %s", AuthenticationManager.getInstance().getAuthenticationState());

		Logger.i("onREsume", "resume of generic Activity");
		super.onResume();
		getA4S().startActivity(this);
		// Only the two logged-in states subscribe to account updates. onPause stops the account
		// manager and removes the listener in every state.
		if (AuthenticationManager.getInstance().getAuthenticationState() == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN
				|| AuthenticationManager.getInstance().getAuthenticationState() == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN_SEND_DOCUMENTS) {
			accountManager.addListener(this);
			accountManager.start();
		}

		// The cursor is fetched in every state, but formatBalance still checks the authentication
		// state before showing a balance.
		balanceCursor = accountManager.getCursor();

		Log.d("ApplicationManager", "Activity.onResume: " + this);

		// Passes the time of the last pause, or -1 if none was recorded or restored.
		ApplicationManager.getInstance().onActivityResume(this, backgroundTimestamp);

		updateBalanceAction();

		// The activity name is built from the runtime class, so each subclass reports under its
		// own name.
		final String captainActivity = CapptainAgentUtils.buildCapptainActivityName(this.getClass());
		CapptainAgent.getInstance(getApplicationContext()).startActivity(this, captainActivity, null);

		favoritesManager.addListener(this);

		betAnimationManager.initialize(this, animationContainer);

		if (bettingSlipController != null) {
			bettingSlipController.setSliderListener(this);
		}

		// Order matters: OTHER is stored first, then the listener is attached, then refresh shows
		// the selection.
		if (tabBar != null) {
			selectOtherTab();
			tabBar.setTabBarListener(this);
			tabBar.refresh();
		}

		MotwinFacade.getClientChannel().registerMessageProcessor("liveBadge", liveBadgeListener);

	}

	@Override
	protected void onPause() {

		// Unlike onResume, the superclass call comes first here.
		super.onPause();
		getA4S().stopActivity(this);
		Log.d("ApplicationManager", "Activity.onPause: " + this);
		final CapptainAgent capptainAgent = CapptainAgent.getInstance(getApplicationContext());
		capptainAgent.endActivity();

		// The pause time is stored in the static field before it is reported, so the next onResume
		// of any instance receives it.
		backgroundTimestamp = System.currentTimeMillis();
		ApplicationManager.getInstance().onActivityPause(this, backgroundTimestamp);
		AuthenticationManager.getInstance().notifyForPause(this, getClientChannel());

		favoritesManager.removeListener(this);

		// Stop and removeListener run even if onResume never started the account manager.
		accountManager.stop();
		accountManager.removeListener(this);

		active = false;

		// Runs after active is cleared; the animation manager is initialised again with the
		// container on the next onResume.
		betAnimationManager.reset();
		if (bettingSlipController != null) {
			bettingSlipController.setSliderListener(null);
		}
		if (tabBar != null) {
			tabBar.setTabBarListener((TabBar.TabBarListener) null);
		}
		// Must use the same instance that onResume registered.
		MotwinFacade.getClientChannel().unregisterMessageProcessor("liveBadge", liveBadgeListener);
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onStop()
	 */
	@Override
	protected void onStop() {
		// Releases what onStart acquired, using the same app version check for the mailbox.
		Log.d("ApplicationManager", "Activity.onStop: " + this);

		// Release favorite matches and mailbox resources.

		this.favoritesManager.release();

		if (AppVersion.IT != GlobalSettingsManager.appVersion) {
			this.mailBoxManager.release();
		}

		super.onStop();

		ApplicationManager.getInstance().onActivityStop(this);
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Runs before favoritesManager is set to null further down.
		this.favoritesManager.destroy(this);

		if (bettingSlipController != null) {
			bettingSlipController.release();
		}

		if (continuousQueryView != null) {
			continuousQueryView.removeAllViews();
		}

		super.onDestroy();
		Log.d("ApplicationManager", "Activity.onDestroy: " + this);

		// Stops the analytics sessions started in onCreate.
		dataCache.stop();
		betCache.stop();
		// The references below are dropped so the destroyed activity no longer holds views,
		// cursors or managers. authenticationReceiver stays set because the last line still needs
		// it.
		cachedFlag = null;

		actionBar = null;
		balanceAction = null;
		slidingMenuAction = null;
		continuousQueryView = null;
		balanceCursor = null;
		a4s = null;
		mailBoxManager = null;
		favoritesManager = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(authenticationReceiver);

	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.support.v4.app.FragmentActivity#onSaveInstanceState(android.os.Bundle
	 * )
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d("ApplicationManager", "Activity.onSaveInstanceState: " + this);
		// Stored under "AuthState", the key onCreate checks when it restores the authentication
		// manager.
		outState.putParcelable("AuthState", AuthenticationManager.getInstance()
				.toSerializable());

		// Saves the current time. onRestoreInstanceState only uses it when the static timestamp is
		// still -1.
		outState.putLong("backgroundTimestamp", System.currentTimeMillis());

	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.support.v4.app.FragmentActivity#onRestoreInstanceState(android.os
	 * .Bundle)
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);
		Log.d("ApplicationManager", "Activity.onRestoreInstanceState: "
				+ this);

		// Restore the background timestamp from the saved instance state
		// bundle if it has not been set yet.
		if (backgroundTimestamp == -1) {
			// Falls back to -1 when the key is missing, which leaves the timestamp unset.
			backgroundTimestamp = savedInstanceState.getLong("backgroundTimestamp", -1);
		}

	}

	/**
	 * Handles back key pressed event locally for activities using
	 * SlidingUpPanelLayout to close betting slip panel if it's shown.
	 */
	@Override
	public void onBackPressed() {
		// The first back press closes an open betting slip panel; default back handling runs only
		// when no panel is open.
		if (this.bettingSlipController != null && this.bettingSlipController.isPanelOpen()) {
			this.bettingSlipController.closeSlidingPanel();
		} else {
			super.onBackPressed();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onLowMemory()
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.d("ApplicationManager", "Actfinalivity.onLowMemory: " + this);

		// Report low memory error to Capptain.
		CapptainAgent.getInstance(this).sendError("Low Memory", null);

		// Clear image loader cache.
		BitmapAjaxCallback.clearCache();
	}

	/**
	 * LOGGED_OUT and LOGGING_OUT hide the unread badge. In every state the options menu is closed
	 * and the balance text is recomputed, so a logged-out user gets a null balance.
	 */
	@Override
	public void onAuthenticationStateChanged(AuthenticationState newState) {

		switch (newState) {
			case AUTHENTICATION_STATE_LOGGED_OUT:
			case AUTHENTICATION_STATE_LOGGING_OUT:
				if (actionBar != null) {
					actionBar.hideBadgeView();
				}
				break;
			default:
				break;
		}

		closeOptionsMenu();

		updateBalanceAction();

	}

	/**
	 * Uses the A4S instance stored by onCreate through getA4S.
	 */
	public void trackEvent(long eventCode, String... sparameters) {
		a4s.trackEvent(eventCode, sparameters);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration
	 * )
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		Log.d(SportsDataLoader.TAG, " Generic Activity.onConfigurationChanged: may restart the activity." + this);
		Log.d("ApplicationManager", "Activity.onConfigurationChanged: " + this);

	}

	// //////////////////////////////////
	// OPTION MENU FOR ALL APPLICATION //
	// //////////////////////////////////

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the shared global menu on every options menu creation; returning true makes the
		// menu show.
		final MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.global_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Logger.i(SportsDataLoader.TAG, "Handling response to  Option menu item");
		boolean handled = true;

		// tryLock returns at once and never waits. If another thread holds the lock, the item
		// falls through to the superclass. Because the lock is reentrant, a nested call on the
		// same thread acquires it again.
		if (menuLock.tryLock()) {
			try {
				// Navigation items act only while the activity is active. An inactive activity
				// still returns true, so pressing the exit item while paused does nothing and
				// still counts as handled.
				switch (item.getItemId()) {
					case R.id.global_menu_item_home:
						if (active)
							displayHomeScreen();
						break;
					case R.id.global_menu_item_sports:
						if (active) {
							Logger.i(SportsDataLoader.TAG, " Option menu item called for screen sport start");
							displaySportsScreen();
							Logger.i(SportsDataLoader.TAG, " Option menu item call ended for screen sport");
						}
						break;
					case R.id.global_menu_item_live:
						if (active)
							displayLiveScreen();
						break;
					case R.id.global_menu_item_calendar:
						if (active)
							displayCalanderScreen(false);
						break;
					case R.id.global_menu_item_exit:
						if (active)
							ApplicationManager.getInstance().exitApplication(this);
						break;

					default:
						handled = super.onOptionsItemSelected(item);
				}
			} catch (Exception e) {
				// A failure while navigating is logged and the item is handed to the superclass,
				// which decides the return value.
				Log.e(TAG, "Option menu item handling failed", e);
				handled = super.onOptionsItemSelected(item);
			} finally {
				// Unlocking in finally keeps the lock from staying held after an exception.
				menuLock.unlock();
			}

		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;

	}

	// //////////////////////////////////
	// CONTINUOUS QUERY VIEW CALLBACKS //
	// //////////////////////////////////

	public String getNoDataMessage() {
		return getResources().getString(R.string.continuousquery_message_no_data);
	}

	public String getInProgressMessage() {
		return getResources().getString(R.string.continuousquery_message_in_progress);
	}

	/**
	 * Shows or removes the progress bar (VISIBLE or GONE); nothing happens without an action bar.
	 */
	public void setProgressBarInActionBar(boolean progressbar) {

		if (actionBar != null) {
			actionBar.setProgressBarVisibility(progressbar ? View.VISIBLE : View.GONE);
		}

	}

	// //////////////////////////////
	// ScreenNavigator implementation
	// //////////////////////////////

	@Override
	public boolean getBetclicNotificationsSharedPreferencesKey() {
		return navigator.getBetclicNotificationsSharedPreferencesKey();
	}

	/**
	 * Returns null unless the state is LOGGED_IN or LOGGING_OUT and the cursor is open and has at
	 * least one row. In that case it reads the "balance" column of the first row as a float and
	 * formats it as currency. Any other state, including LOGGED_IN_SEND_DOCUMENTS, gives null.
	 */
	protected String formatBalance() {
		AuthenticationState state = AuthenticationManager.getInstance().getAuthenticationState();
		String balanceString = null;

		if ((AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN.equals(state) || AuthenticationState.AUTHENTICATION_STATE_LOGGING_OUT
				.equals(state)) && balanceCursor != null && !balanceCursor.isClosed() && balanceCursor.moveToFirst()) {
			int balanceIndex = balanceCursor.getColumnIndex("balance");
			balanceString = ValueFormatter.formatCurrency(balanceCursor.getFloat(balanceIndex));
		}
		return balanceString;
	}

	// Balance button Update

	protected void updateBalanceAction() {
		// The formatted balance, which may be null, is passed to the balance action; without an
		// action nothing happens.
		if (balanceAction != null) {
			balanceAction.a(formatBalance());
		}
	}

	// Badge number update
	public void updateBadgeNumber(Integer unreadMessageNumber) {

		// A null count leaves the badge as it is. Otherwise the number is shown as text, e.g. 3
		// becomes "3".
		if (actionBar != null && unreadMessageNumber != null) {
			actionBar.setBadgeNumber(String.valueOf(unreadMessageNumber));
		}
	}

	// Sliding menu

	@Override
	public void onSlideMenuActionClicked() {
		// Toggles the menu only while sliding is enabled, and onOpenSlider disables it. So the
		// button does nothing while the betting slip slider is open.
		if (getSlidingMenu().isSlidingEnabled()) {
			toggle();
		}
	}

	/**
	 * The action bar must be set first; checkNotNull throws with the given message otherwise. The
	 * method installs the sliding menu home action and shows the unread count. The badge is hidden
	 * when the count is null or the app version is IT. Last, it enables the sliding menu.
	 */
	public void activateSlidingMenuActionBar() {

		Preconditions.checkNotNull(actionBar,
				"Illegal statet,ActionBar cannot be null, make sur to initialise the ActionBar before calling activateSlidingMenuActionBar");

		/* Intialise the Sliding Nation Action Bar */
		this.slidingMenuAction = new GenericActivity.SlidingMenuAction(this);
		actionBar.setHomeAction(slidingMenuAction);

		if (MailBoxManager.getInstance().getUnreadCount() != null && GlobalSettingsManager.appVersion != AppVersion.IT) {
			actionBar.setBadgeNumber(String.valueOf(MailBoxManager.getInstance().getUnreadCount()));
		} else {
			actionBar.hideBadgeView();
		}

		enableSlidingMenu(true);

	}

	/**
	 * Relies on a4s being assigned, which onCreate does just before its first call.
	 */
	public void setInAppDisplayLocked(boolean inAppDisplayLocked) {
		a4s.setInAppDisplayLocked(inAppDisplayLocked);
	}

	/**
	 * Get A4S instance.
	 * @return
	 */
	public A4S getA4S() {
		// Fetches the instance again on every call and stores it in the a4s field that trackEvent
		// and setInAppDisplayLocked use.
		a4s = A4S.get(this);
		return a4s;
	}

	/**
	 * Show Progress waiting view
	 */
	public void showProgressWaitingView() {
		if (progressWaitingView != null) {
			progressWaitingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hide Progress waiting view
	 */
	public void hideProgressWaitingView() {
		if (progressWaitingView != null) {
			progressWaitingView.setVisibility(View.GONE);
		}
	}

	/**
	 * @return the active
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * @return the mActionBar
	 */
	public ActionBar getmActionBar() {
		return actionBar;
	}

	/**
	 * @param mActionBar
	 *            the mActionBar to set
	 */
	public void setmActionBar(ActionBar mActionBar) {
		this.actionBar = mActionBar;
	}

	@Override
	public void onFavoriteMatchDataChanged(List<FavoriteMatch> favoriteMatches) {
	}

	/**
	 * Replaces the cursor with the new account data and immediately recomputes the balance shown
	 * in the action bar.
	 */
	@Override
	public void onDataChanged(String name, Cursor cursor) {
		this.balanceCursor = cursor;
		updateBalanceAction();
	}

	@Override
	public void continuousQueryDidTimeOut(String identifier) {
	}

	@Override
	public void onSyncStatusChanged(String continuousQueryName, ContinuousQueryController caller,
			ContinuousQueryController.SyncStatus newStatus) {
	}

	@Override
	public void displayCalanderScreen(boolean isRefresh) {
		navigator.displayCalanderScreen(isRefresh);
	}

	@Override
	public void displayHomeScreen() {
		navigator.displayHomeScreen();
	}

	@Override
	public void displayAccountScreen(boolean isFirstLaunched) {
		navigator.displayAccountScreen(isFirstLaunched);
	}

	@Override
	public void displayLiveScreen() {
		navigator.displayLiveScreen();
	}

	@Override
	public void displayMatchScreen(int matchId, int sportId, String sportLabel, int competitionId, String competitionLabel,
			boolean favoriteClicked) {
		navigator.displayMatchScreen(matchId, sportId, sportLabel, competitionId, competitionLabel, favoriteClicked);
	}

	@Override
	public void displaySportsScreen() {
		navigator.displaySportsScreen();
	}

	@Override
	public void displayCompetitionPhaseLiveScreen(int competitionId, int competitionReference, String competitionLabel) {
		navigator.displayCompetitionPhaseLiveScreen(competitionId, competitionReference, competitionLabel);
	}

	@Override
	public void displayMatchMarketsScreen(int matchId, int sportId, int competitionId, String competitionLabel) {
		navigator.displayMatchMarketsScreen(matchId, sportId, competitionId, competitionLabel);
	}

	@Override
	public void displayCompetitionPhaseMarketsScreen(int competitionId, boolean isLive) {
		navigator.displayCompetitionPhaseMarketsScreen(competitionId, isLive);
	}

	@Override
	public void displayI18nConfigurationScreen() {
		navigator.displayI18nConfigurationScreen();
	}

	@Override
	public void displayAlertsScreen() {
		navigator.displayAlertsScreen();
	}

	@Override
	public void displayResponsibleGamingScreen() {
		navigator.displayResponsibleGamingScreen();
	}

	@Override
	public void displayHelpCenterScreen() {
		navigator.displayHelpCenterScreen();
	}

	@Override
	public void displayTermsAndConditionsScreen() {
		navigator.displayTermsAndConditionsScreen();
	}

	@Override
	public void displayContractAndRegulationScreen() {
		navigator.displayContractAndRegulationScreen();
	}

	@Override
	public void displayAboutScreen() {
		navigator.displayAboutScreen();
	}

	@Override
	public void displayPrivacyPolicyScreen() {
		navigator.displayPrivacyPolicyScreen();
	}

	@Override
	public void displayLoginScreen(Intent parentIntent) {
		navigator.displayLoginScreen(parentIntent);
	}

	@Override
	public void displayPatronomyScreen() {
		navigator.displayPatronomyScreen();
	}

	@Override
	public void displayDocumentScreen() {
		navigator.displayDocumentScreen();
	}

	@Override
	public void displayPromotionPage() {
		navigator.displayPromotionPage();
	}

	@Override
	public void share(SocialShare socialShare) {
		navigator.share(socialShare);
	}

	@Override
	public void displayBettingTiketView(List<BetBean> betBeans, boolean isTriple) {
		navigator.displayBettingTiketView(betBeans, isTriple);
	}

	@Override
	public void displayTutorial(int tutorialId) {
		navigator.displayTutorial(tutorialId);
	}

	public void displayWebViewContent(String title, String url) {
		navigator.displayMiscListScreen();
	}

	@Override
	public void displayMiscListScreen() {
		navigator.displayMiscListScreen();
	}

	@Override
	public Context getContext() {
		return getBaseContext();
	}

	@Override
	public FragmentActivity getCurrentActivity() {
		return this;
	}

	/**
	 * Toggles a selection on the betting slip. If the id is already selected for the given live
	 * flag, it is removed and the method returns true. Otherwise it is added; if SelectionManager
	 * refuses the add, a limit toast is shown and false is returned. A null selection id makes
	 * checkNotNull throw.
	 */
	@Override
	public boolean addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(BettingSlipSelection selection) {
		boolean success = true;
		Preconditions.checkNotNull(selection.getSelectionId(), "selectionId cannot be null when added to betting slip");
		if (SelectionManager.getInstance().isSelected(selection.getSelectionId(), selection.isLive())) {

			SelectionManager.getInstance().removeSelection(selection.getSelectionId());
		} else if (!SelectionManager.getInstance().addSelection(selection)) {
			Toast.makeText(this, R.string.betting_slip_screen_placing_bet_limit_error, Toast.LENGTH_LONG).show();
			success = false;
		}
		return success;
	}

	@Override
	public void startActivity(Intent intent) {
		// A protected intent is replaced by a login intent that wraps the original whenever the
		// state is not exactly LOGGED_IN. LOGGED_IN_SEND_DOCUMENTS therefore also goes to login.
		// Unprotected intents start unchanged.
		if (ProtectedIntent.isProtected(intent)) {
			if (!AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN.equals(AuthenticationManager.getInstance()
					.getAuthenticationState())) {
				intent = IntentFactory.getLoginIntent(this, intent);
			}
		}
		super.startActivity(intent);
	}

	@Override
	public void onOpenSlider() {
		// While the betting slip slider is open the sliding menu is disabled, so the two panels
		// cannot be dragged at once; onCloseSlider enables it again.
		enableSlidingMenu(false);
	}

	@Override
	public void onCloseSlider() {
		enableSlidingMenu(true);
	}

	@Override
	public void showDialog(String message) {
		Logger.i(TAG, "showDialog ");
		// The dialog is only shown while the activity is active between onResume and onPause; at
		// other times the message is dropped.
		if (this.isActive()) {
			AlertDialogFragment.newInstance(null, message, this.getContext().getString(R.string.button_ok), null, null, -1, true, false,
					false).show(this);
		}
	}

	@Override
	public void displayPendingBetsScreen() {
		navigator.displayPendingBetsScreen();
	}

	@Override
	public void displaySettledBetsScreen() {
		navigator.displaySettledBetsScreen();
	}

	@Override
	public void dislaySpecialEventContent() {
		navigator.dislaySpecialEventContent();
	}

	@Override
	public void displaySpecialEventListContentScreen() {
		navigator.displaySpecialEventListContentScreen();
	}

	@Override
	public void displaySpecialEventRankingScreen() {
		navigator.displaySpecialEventRankingScreen();
	}

	@Override
	public void onTabClicked(final TAB currentTab) {

		// HOME, SPORT, LIVE and CALENDAR map to their display methods. Any other value, such as
		// OTHER, throws a RuntimeException.
		switch (currentTab) {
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

	@Override
	public void displayMessageScreen() {
		navigator.displayMessageScreen();
	}

	/**
	 * Applies the stored i18n settings only when the stored locale differs from the current
	 * configuration locale. Objects.equal counts two nulls as equal, so no settings are applied in
	 * that case.
	 */
	protected void syncLocale() {
		Configuration config = getBaseContext().getResources().getConfiguration();
		GlobalSettingsManager settingsManager = GlobalSettingsManager.getInstance();
		I18nSettings settings = settingsManager.getI18nSettings();
		if (!Objects.equal(config.locale, settings.getLocale())) {
			settingsManager.applyI18nSettings(settings, getBaseContext());
		}
	}

	@Override
	public void displayUkRestrictionScreen(String title, String description) {
		// After the restriction screen is launched, this activity finishes;
		// overridePendingTransition(0, 0) turns off the transition animation.
		navigator.displayUkRestrictionScreen(title, description);
		this.finish();
		overridePendingTransition(0, 0);	
	}
}
