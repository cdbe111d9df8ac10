/*
 * Runs the home screen: an expandable list of sections (live matches, special event, favorite
 * bets, last minute bets, top bets) under a carousel header, plus banners that depend on the app
 * version and login state. onCreate builds the views, the groups and five continuous query
 * managers once. onResume starts the queries with this activity as callback, and onPause stops
 * them and clears the callback. Each result reaches onDataChanged, which stores the cursor, sets
 * the matching group's out-of-sync flag and adapter, then rebuilds the visible sections through
 * buildSectionList. A static counter, reset on every resume, counts IN_SYNC events and hides the
 * action bar progress bar once it reaches three.
 */
package com.brabetor.android.screen.home;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.analytics.AnalyticsTracker;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.AuthenticationManager.AuthenticationState;
import com.brabetor.android.screen.AdvancedExpandableListAdapter;
import com.brabetor.android.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import com.brabetor.android.screen.AdvancedExpandableListAdapter.GroupMessage;
import com.brabetor.android.screen.ExpandableListFooterView;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.screen.GenericSlidingExpandableListActivity;
import com.brabetor.android.screen.account.validation.ValidationProcessBannerManager;
import com.brabetor.android.screen.account.bets.AccountManager;
import com.brabetor.android.screen.bettingslip.BettingSlipController;
import com.brabetor.android.screen.calendar.CalendarFilterState;
import com.brabetor.android.screen.home.streams.CarouselCqManager;
import com.brabetor.android.screen.home.streams.HomeFavoriteCqManager;
import com.brabetor.android.screen.home.streams.LastMinuteCqManager;
import com.brabetor.android.screen.home.streams.LiveHomeCqManager;
import com.brabetor.android.screen.home.streams.TopBetCqManager;
import com.brabetor.android.screen.tabbar.TabNaviguationPreference;
import com.brabetor.android.screen.tabbar.TabNaviguationPreference.TAB;
import com.brabetor.android.screen.ui.AlertDialogFragment;
import com.brabetor.android.screen.ui.SlidingUpPanelLayout;
import com.brabetor.android.screen.ui.model.UserInfo;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.ContinuousQueryController.SyncStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Home activity.
 */
public class HomeActivity 
extends GenericSlidingExpandableListActivity 
implements View.OnClickListener, ValidationProcessBannerManager.ValidationStateListener, ContinuousQueryListener {

	/**
	 * Log tag.
	 */
	static final String TAG = HomeActivity.class.getSimpleName();
	/**
	 * Carousel interval in milli sec.
	 */
	private static final Integer CAROUSEL_INTERVAL_MS = 8000;
	/**
	 * Number of live matches.
	 */
	private static final Integer LIVE_INITIAL_COUNT = 5;
	/** 
	 * Number of live matches maximum. 
	 */
	private static final Integer LIVE_MAX_COUNT = 50;
	/** 
	 * Number of favorite bets.
	 */
	private static final Integer FAVORITE_INITIAL_COUNT = 4;
	/** 
	 * Number of favorite bets maximum. 
	 */
	private static final Integer FAVORITE_MAX_COUNT = 50;
	/**
	 * Number of last minutes bets.
	 */
	private static final Integer LAST_MINUTE_INITIAL_COUNT = 5;
	/** 
	 * Number of last minutes bets maximum. 
	 */
	private static final Integer LAST_MINUTE_MAX_COUNT = 50;
	/** 
	 * Number of top bets.
	 */
	private static final Integer TOP_BETS_COUNT = 5;
	/** 
	 * Number of special events bets.
	 */
	private static final Integer SPECIAL_EVENT_COUNT = 5;

	/** 
	 * Cursor of live matches.
	 */
	private Cursor liveCursor;
	/** 
	 * Cursor of favorite bets.
	 */
	private Cursor favoriteBetsCursor;
	/** 
	 * Cursor of last minute bets. 
	 */
	private Cursor lastMinuteCursor;
	/** 
	 * Cursor of top bets. 
	 */
	private Cursor topBetsCursor;
	/**
	 * Modified expandableGroup for user favorite bets.
	 */
	private ExpandableGroup favoriteBetsGroup;
	/**
	 * Modified expandableGroup for last minute bets.
	 */
	private ExpandableGroup lastMinuteGroup;
	/**
	 * Modified expandableGroup for top bets.
	 */
	private ExpandableGroup topBetsGroup;
	/**
	 * Modified expandableGroup for special event.
	 */
	private ExpandableGroup specialEventGroup;
	/**
	 * Adapter of the expandable list.
	 */
	private AdvancedExpandableListAdapter groupAdapter;
	/**
	 * Carousel cursor.
	 */
	Cursor carouselCursor;
	/**
	 * Carousel gallery.
	 */
	CarouselGallery carouselGallery;
	/**
	 * Carousel layout.
	 */
	private View carouselLayout;
	/**
	 * Carousel timer.
	 */
	private Timer carouselTimer;
	/**
	 * Footer view.
	 */
	private ExpandableListFooterView footerView;
	/**
	 * Validation management.
	 */
	private ValidationProcessBannerManager validationManager;
	/**
	 * Activation banner layout.
	 */
	private View activationBanner;
	/**
	 * Button to perform banner validation.
	 */
	private Button activationButton;
	/**
	 * Registration banner layout.
	 */
	private View registrationBanner;
	/**
	 * Receiver of unread mail box updates.
	 */
	private BroadcastReceiver unreadMailReceiver;  
	/**
	 * Legal content view.
	 */
	private View legalContent;
	/**
	 * LegalCommentViewHolder.
	 */
	private LegalCommentViewHolder legalViewHolder;
	/**
	 * RegistrationBannerHandler.
	 */
	private RegistrationBannerHandler registrationHandler;
	/**
	 * Query managers created in onCreate, started in onResume, stopped in onPause and released in
	 * onDestroy.
	 */
	private CarouselCqManager carouselCq;
	private LiveHomeCqManager liveCq;
	private LastMinuteCqManager lastMinuteCq;
	private TopBetCqManager topBetCq;
	private HomeFavoriteCqManager favoriteCq;
	/**
	 * Static, so it is shared by every instance of this activity; onResume replaces it with a
	 * fresh zero counter before any query starts.
	 */
	static AtomicInteger syncCounter;
	/**
	 * Kept so onPause can dismiss a popup still showing when the screen leaves the foreground.
	 */
	private AlertDialogFragment alertDialogFragment;
	/**
	 * Modified expandableGroup for live matches.
	 */
	private ExpandableGroup liveGroup;



	/**
	 * Creates every view, group and query manager exactly once; onResume, onDataChanged and
	 * onDestroy all dereference these fields without null checks, so this must have run first.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set content view
		setContentView(R.layout.home_screen);




		//menu
		slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);

		//Betting Slip
		bettingSlipController 	= 	new BettingSlipController(slidingPanel, this);


		// Initialize the right subject
		validationManager = ValidationProcessBannerManager.getInstance();
		// Makes onValidationStatusChange fire on banner flag changes; onDestroy undoes it with
		// unregisterListener.
		validationManager.registerListener(this);

		// Retrieve views
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		listView = (ExpandableListView) findViewById(R.id.home_screen_expandablelist);


		//Account Action
		balanceAction = new GenericActivity.AccountAction(formatBalance(), this);
		// The balance text is formatted once here when the action is created.
		actionBar.addAction(balanceAction);

		//IT Banner: Legal Content View
		legalContent = findViewById(R.id.home_screen_legal_content);
		// Hidden until updateLegalContent decides otherwise, which happens only for the IT version
		// with a logged-in state.
		legalContent.setVisibility(View.GONE);
		legalViewHolder = new LegalCommentViewHolder(legalContent);


		// Add carousel
		final LayoutInflater layoutInflater = LayoutInflater.from(this);
		// Inflated without a parent because the whole block becomes the list header below, not a
		// child of the layout.
		final View view = layoutInflater.inflate(R.layout.home_screen_carousel_block, null);
		carouselLayout = (View) view.findViewById(R.id.home_screen_carousel_layout);
		carouselGallery = (CarouselGallery) view.findViewById(R.id.home_screen_carousel_block_gallery);
		// The touch and click handlers get the activity itself so they can reach the carousel
		// fields.
		carouselGallery.setOnTouchListener(new HomeTouchListener(this));
		carouselGallery.setOnItemClickListener(new HomeItemClickListener(this));

		unreadMailReceiver = new UnreadMailReceiver(this);
		// Listens only for this action string on the local broadcast bus; onDestroy unregisters
		// the same receiver, so every onCreate needs one matching onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(unreadMailReceiver, new IntentFilter("com.brabetor.android.UnreadedMailBoxAction"));

		// Keeps the sliding menu from taking swipes that start on the carousel, so the gallery can
		// be scrolled sideways.
		getSlidingMenu().addIgnoredView(carouselLayout);
		// Header and footer are added before setAdapter, the order older ListView versions require
		// for header and footer views.
		listView.addHeaderView(view);


		footerView = new ExpandableListFooterView(this);
		listView.addFooterView(footerView);

		// Add expandable adapter
		groupAdapter = new AdvancedExpandableListAdapter(this, listView);
		// The adapter starts with no groups; sections appear only when onDataChanged or
		// askMoreChildren call setGroupList.
		listView.setAdapter(groupAdapter);
		listView.setHeaderDividersEnabled(false);
		listView.setDividerHeight(0);
		// Child taps go to a handler that receives this activity.
		listView.setOnChildClickListener( new HomeChildClickListener(this));


		final Resources resources = getResources();

		// Add an expandable group for live matches
		final MatchCursorAdapter liveGroupAdapter = new MatchCursorAdapter(this, null);
		// Starts with a null cursor; onDataChanged for query 1 supplies the real one, and the
		// group shows 5 rows initially out of a cap of 50.
		liveGroup = new ExpandableGroup("live", 
				1, 
				resources.getString(R.string.home_screen_section_live_matches_title), 
				liveGroupAdapter, 
				true, 
				LIVE_INITIAL_COUNT, 
				LIVE_MAX_COUNT, 
				new GroupMessage(43, resources.getString(R.string.home_screen_section_live_matches_extra_cell_text)));

		// Add an expandable group for user favorite bets
		final MarketCursorAdapter favoriteBetsGroupAdapter = new MarketCursorAdapter(this, null);
		// Built even when logged out, but buildSectionList adds it only in the exact LOGGED_IN
		// state.
		favoriteBetsGroup = new ExpandableGroup("favoriteBets", 
				0, 
				resources.getString(R.string.home_screen_section_favorite_events_title),
				favoriteBetsGroupAdapter, 
				true, 
				FAVORITE_INITIAL_COUNT, 
				FAVORITE_MAX_COUNT, 
				new GroupMessage(43, resources.getString(R.string.home_screen_section_favorite_events_extra_cell_text)));
		// Add an expandable group for user last minute bets
		final MarketCursorAdapter lastMinuteGroupAdapter = new MarketCursorAdapter(this, null);
		// Same pattern as favorites: null cursor now, 5 rows initially, cap 50, filled by query 2.
		lastMinuteGroup = new ExpandableGroup("lastMinute", 0, resources.getString(R.string.home_screen_section_last_minute_bets_title), lastMinuteGroupAdapter, true, 
				LAST_MINUTE_INITIAL_COUNT, 
				LAST_MINUTE_MAX_COUNT, 
				new GroupMessage(43, resources.getString(R.string.home_screen_section_last_minute_bets_extra_cell_text)));

		// Add an expandable group for top bets
		final MarketCursorAdapter topBetsGroupAdapter = new MarketCursorAdapter(this, null);
		// Initial and maximum counts are both TOP_BETS_COUNT and there is no group message, so
		// this section never grows beyond 5.
		topBetsGroup = new ExpandableGroup("topBets", 
				5, 
				resources.getString(R.string.home_screen_section_top_bets_title), 
				topBetsGroupAdapter, 
				true, 
				TOP_BETS_COUNT, 
				TOP_BETS_COUNT, 
				null);

		// Add an expandable group for special event
		final SpecialEventAdapter specialEventGroupAdapter = new SpecialEventAdapter();
		// Not cursor-backed and has no title; buildSectionList shows it whenever a special event
		// id is configured, and onDestroy does not detach it.
		specialEventGroup = new ExpandableGroup("specialEvent", 
				12, 
				null, 
				specialEventGroupAdapter, 
				true, 
				SPECIAL_EVENT_COUNT, 
				SPECIAL_EVENT_COUNT, 
				null);
		// Clears the "more available" state so this group is never offered expansion.
		specialEventGroup.setMoreAvailable(false);




		activationBanner = findViewById(R.id.activation_code_banner);
		activationButton  = (Button)activationBanner.findViewById(R.id.home_screen_banner_validate_button);
		// Clicks land in onClick, which reads the Boolean tag that showActivationBanner stores on
		// this button.
		activationButton.setOnClickListener(this);

		registrationBanner = findViewById(R.id.home_screen_registration_banner_content);
		// The handler receives the banner view here and again through setupBanner in onResume.
		registrationHandler = new RegistrationBannerHandler(registrationBanner, this);

		// The numbers given to the managers are the same values as the case labels in
		// onDataChanged, updateGroupSync and updateGroupData: 0 carousel, 1 live, 2 last minute, 3
		// top bets, 4 favorites.
		carouselCq = new CarouselCqManager(0);
		liveCq = new LiveHomeCqManager(1);
		lastMinuteCq = new LastMinuteCqManager(2);
		topBetCq = new TopBetCqManager(3);
		favoriteCq = new HomeFavoriteCqManager(4);
	}

	/**
	 * Restarts everything that onPause stops: the carousel timer, the progress counter, the five
	 * queries and the betting slip; it then rebuilds banners for the current login state and
	 * version.
	 */
	@Override
	protected void onResume(){
		startCarouselAnimation();
		super.onResume();
		Logger.i(TAG, "HomeActivity onResume");
		
		// Must be created before the queries start below, because onSyncStatusChanged and
		// continuousQueryDidTimeOut read it as soon as results arrive.
		syncCounter = new AtomicInteger(0);
		setProgressBarInActionBar(true);

		//IT BANNER
		if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT){
			// For IT, a pending authentication message with a logged-in or send-documents state
			// replaces the legal view holder with a new one before updateLegalContent runs.
			if((AuthenticationManager.getInstance().getAuthenticationMessage()!=null) &&
				(   AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN.equals(AuthenticationManager.getInstance().getAuthenticationState())||
					AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN_SEND_DOCUMENTS.equals(AuthenticationManager.getInstance().getAuthenticationState()))){
				legalViewHolder =new LegalCommentViewHolder(legalContent); 
			}
		}


		updateLegalContent();

		// Start the continuous queries with this activity as callback
		
		carouselCq.setCallback(this);
		// Callback is set before start on every query so no early result is delivered without a
		// receiver.
		carouselCq.start();

		liveCq.setCallback(this);
		liveCq.start();

		lastMinuteCq.setCallback(this);
		lastMinuteCq.start();

		topBetCq.setCallback(this);
		topBetCq.start();

		favoriteCq.setCallback(this);
		favoriteCq.start();


		// Both banners are hidden first and re-shown only when their condition still holds, so a
		// banner from a previous resume cannot linger.
		activationBanner.setVisibility(View.GONE);
		registrationBanner.setVisibility(View.GONE);
		Integer i= AuthenticationManager.getInstance().getUserId();

		// The registration banner appears only when settings require it and AuthenticationManager
		// reports a null user id.
		if(GlobalSettingsManager.isRegistrationBannerRequired()){
			if(i==null){
				registrationBanner.setVisibility(View.VISIBLE);
				registrationHandler.setupBanner(registrationBanner);
			}
		}


		// Validation banner
		if(GlobalSettingsManager.appVersion ==  GlobalSettingsManager.AppVersion.FR){

			if(i!=null){
				// With a user id, a validation request is issued; the flags read just below are
				// the manager's current ones, and later changes arrive through
				// onValidationStatusChange.
				ValidationProcessBannerManager.getInstance().requestValidation(i);
			}
			if(validationManager.getDisplayActivationCodeBanner() || validationManager.getDisplayDocumentBanner()) {
				showActivationBanner();
			}
		}


		// For COM, show the authentication message in a popup after login
		if ((AuthenticationManager.getInstance().getAuthenticationMessage() != null) 
			&& (GlobalSettingsManager.AppVersion.COM.equals(GlobalSettingsManager.appVersion))){
			// The COM popup needs both a cached message and the exact LOGGED_IN state; clearing
			// the message right after showing it means the next resume does not show it again.
			if(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN.equals(AuthenticationManager.getInstance().getAuthenticationState())){

				alertDialogFragment = AlertDialogFragment.newInstance(
						getBaseContext().getResources().getString(R.string.cgu_and_last_transaction_screen_title), 
						AuthenticationManager.getInstance().getAuthenticationMessage(),  
						getBaseContext().getResources().getString(R.string.button_ok),
						null, null, -1, true, false, false);
				// Listen to the dialog
				alertDialogFragment.setListener(this);
				// The listener is set before show, so the dialog's callbacks reach this activity.
				alertDialogFragment.show(this);

				// Remove the message from cache
				AuthenticationManager.getInstance().setAuthenticationMessage(null);
			}
		}

		// Tracked on every resume, not only the first.
		AnalyticsTracker.trackHome();

		// Carousel
		final CarouselAdapter carouselAdapter = new CarouselAdapter(HomeActivity.this, carouselCursor);
		if(carouselAdapter.getCount()>0){
			carouselLayout.setVisibility(View.VISIBLE);
		}else{
			carouselLayout.setVisibility(View.GONE);
		}
		carouselGallery.setAdapter(carouselAdapter);

		// Re-enables the sliding-menu button in the action bar each time the screen resumes.
		activateSlidingMenuActionBar();

		refreshMenu();

		//Betting Slip 
		bettingSlipController.onResume();
		bettingSlipController.reloadContent();

		Logger.i(TAG, "From Activity Home OnResume");
	}
	/**
	 * The IT top banner is requested on every start, before onResume runs.
	 */
	@Override
	protected void onStart(){
		super.onStart();
		Logger.i(TAG, "HomeActivity onStart");
		if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT){
			actionBar.showItTopBanner();
		}
	}


	/**
	 * The activation-code text takes precedence: with both flags true, that text is used and the
	 * tag is true. With only the document flag, the document text is used and the tag is false;
	 * onClick relies on this tag.
	 */
	private void showActivationBanner() {
		activationBanner.setVisibility(View.VISIBLE);
		final TextView bannerTextView = (TextView) activationBanner.findViewById(R.id.banner_reminder_text);
		final Resources resource = getResources();
		boolean isActivationCode = false;
		if(validationManager.getDisplayActivationCodeBanner()) {
			// The remaining day count fills the format slot of the reminder string resource.
			bannerTextView.setText(String.format(resource.getString(R.string.activation_code_banner_reminder), validationManager.getRemainingDays()));
			isActivationCode = true;
		} else if(validationManager.getDisplayDocumentBanner()) {
			bannerTextView.setText(String.format(resource.getString(R.string.document_banner_reminder), validationManager.getRemainingDays()));
			isActivationCode = false;
		}
		activationButton.setTag(isActivationCode);

	}

	/**
	 * Only the exact LOGGED_IN state opens the activation code screen; every other state,
	 * including LOGGED_IN_SEND_DOCUMENTS, shows the login screen instead.
	 */
	private void validateActivationCode() {
		if (AuthenticationManager.getInstance().getAuthenticationState() == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN) {
			AuthenticationManager.getInstance().openActivationCode(this);
		} else {
			displayLoginScreen(null);
		}
	}

	/**
	 * Same rule as validateActivationCode, but it opens the document upload flow.
	 */
	private void validateDocuments() {
		if (AuthenticationManager.getInstance().getAuthenticationState() == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN) {
			AuthenticationManager.getInstance().openDocuments(this);
		} else {
			displayLoginScreen(null);
		}
	}



	/**
	 * Mirrors onResume: each query is stopped and its callback cleared so no data reaches a paused
	 * screen, then the progress bar, list position, carousel timer, slip and any open popup are
	 * put away.
	 */
	@Override
	protected void onPause(){
		super.onPause();
		Logger.i(TAG, "HomeActivity onPause");
		// Cancel all

		carouselCq.stop();
		carouselCq.setCallback(null);

		liveCq.stop();
		liveCq.setCallback(null);

		lastMinuteCq.stop();
		lastMinuteCq.setCallback(null);

		topBetCq.stop();
		topBetCq.setCallback(null);

		favoriteCq.stop();
		favoriteCq.setCallback(null);

		setProgressBarInActionBar(false);

		// Saves the scroll position for the list when the screen is paused.
		saveListPosition();

		stopCarouselAnimation();

		bettingSlipController.onPause();
		Logger.i(TAG, "From Activity Home OnPause");

		if(alertDialogFragment!=null){
			alertDialogFragment.dismissDialog();
		}

	}

	@Override
	protected void onStop(){
		super.onStop();
		Logger.i(TAG, "HomeActivity OnStop");

	}



	/**
	 * Generate a new section list.
	 */
	private List<ExpandableGroup> buildSectionList() {
		// A cursor-backed group is included when its cursor is open and non-empty, or when the
		// group already reports content. For example, a closed live cursor with a group that still
		// has rows keeps the live section.
		final List<ExpandableGroup> buildSection = new ArrayList<ExpandableGroup>();
		
		// Because && binds tighter than ||, hasContent alone is enough even when the cursor is
		// null; moveToFirst also leaves the cursor on its first row.
		if(((liveCursor != null) && (!liveCursor.isClosed()) && liveCursor.moveToFirst() && (liveCursor.getCount() > 0) || liveGroup.hasContent()) ) {
			buildSection.add(liveGroup);
		}
		
		Logger.i(TAG, "HomeActivity specialEvent Id: %s, eventHomePageBanner: %s, highlightedEventSpecialContentUrl:%s", 
			GlobalSettingsManager.getInstance().getSpecialEventId(), 
			GlobalSettingsManager.getInstance().getEventHomePageBanner(), 
			GlobalSettingsManager.getInstance().getHighlightedEventSpecialContentUrl());
		if(GlobalSettingsManager.getInstance().getSpecialEventId() != null) {
			buildSection.add(specialEventGroup);
		}
		// Favorites are shown only in the exact LOGGED_IN state, whatever the cursor holds.
		if(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN.equals(AuthenticationManager.getInstance().getAuthenticationState())) {
			if(((favoriteBetsCursor != null) && (!favoriteBetsCursor.isClosed()) && favoriteBetsCursor.moveToFirst() && (favoriteBetsCursor.getCount() > 0)) || favoriteBetsGroup.hasContent()) {
				buildSection.add(favoriteBetsGroup);
			}
		}
		if(((lastMinuteCursor != null) && (!lastMinuteCursor.isClosed()) && lastMinuteCursor.moveToFirst() && (lastMinuteCursor.getCount() > 0)) || lastMinuteGroup.hasContent()) {
			buildSection.add(lastMinuteGroup);
		}
		if(((topBetsCursor != null) && (!topBetsCursor.isClosed()) && topBetsCursor.moveToFirst() && (topBetsCursor.getCount() > 0)) || topBetsGroup.hasContent()) {
			buildSection.add(topBetsGroup);
		}
		return buildSection;
	}

	/**
	 * Stop current carousel animation.
	 */
	final void stopCarouselAnimation() {
		// Nulling the field after cancel lets startCarouselAnimation build a fresh Timer, since a
		// cancelled Timer cannot schedule again.
		if(carouselTimer != null) {
			carouselTimer.cancel();
			carouselTimer = null;
		}
	}
	/**
	 * Start current carousel animation.
	 */
	final void startCarouselAnimation() {
		// Init carousel background animation
		carouselTimer = new Timer("CarouselAnimation");
		// First scroll after 8000 ms, then every 8000 ms, on the Timer's own background thread;
		// onPause cancels it through stopCarouselAnimation.
		carouselTimer.schedule(new CarouselScrollTask(this), CAROUSEL_INTERVAL_MS, CAROUSEL_INTERVAL_MS);
	}

	/**
	 * Shows more children of a group.
	 * 
	 * @param groupIdentifier identifier of the group
	 */
	void askMoreChildren(String groupIdentifier) {
		// Null, empty or whitespace-only identifiers throw IllegalArgumentException before any
		// group is touched.
		Preconditions.checkArgument(!org.apache.commons.lang.StringUtils.isBlank(groupIdentifier), "AskMoreChildren require groupIdentifier.");

		// For the last-minute and favorites groups, the limit is set to its current value and the
		// group is marked as having no more rows; any other identifier returns without rebuilding
		// the list.
		if("lastMinute".equals(groupIdentifier)) {
			int currentLimit = lastMinuteGroup.getCurrentLimit();
			int newLimit = currentLimit;
			lastMinuteGroup.setCurrentLimit(newLimit);
			lastMinuteGroup.setMoreAvailable(false);
		} else if("favoriteBets".equals(groupIdentifier)) {
			int currentLimit = favoriteBetsGroup.getCurrentLimit();
			int newLimit = currentLimit;
			favoriteBetsGroup.setCurrentLimit(newLimit);
			favoriteBetsGroup.setMoreAvailable(false);
		} else {
			return;
		}
		groupAdapter.setGroupList(buildSectionList(), true);
	}

	/**
	 * Clears the calendar filter and stops validation, detaches each cursor-backed group's cursor
	 * before dropping the group, then unregisters the receiver and listener and releases all five
	 * queries before super.
	 */
	@Override
	protected void onDestroy() {
		// Reset calendar filter
		CalendarFilterState.clearInstance();
		validationManager.cancel();
		// Remove the data source
		((MatchCursorAdapter)liveGroup.getAdapter()).changeCursor(null);
		liveGroup = null;
		((MarketCursorAdapter)favoriteBetsGroup.getAdapter()).changeCursor(null);
		favoriteBetsGroup = null;
		((MarketCursorAdapter)lastMinuteGroup.getAdapter()).changeCursor(null);
		lastMinuteGroup = null;
		((MarketCursorAdapter)topBetsGroup.getAdapter()).changeCursor(null);
		topBetsGroup = null;
		// Pairs with the registration in onCreate for the same receiver instance.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(unreadMailReceiver);
		validationManager.unregisterListener();
		carouselCq.release();
		liveCq.release();
		lastMinuteCq.release();
		topBetCq.release();
		favoriteCq.release();
		super.onDestroy();
	}

	//ValidationStateListenerImplementation
	@Override
	public void onValidationStatusChange() {
		// Hidden first, so the banner disappears when both flags have turned false.
		activationBanner.setVisibility(View.GONE);
		Logger.i("Banner", "Receiving Status Change %s",validationManager.toString());

		if(validationManager.getDisplayActivationCodeBanner() || validationManager.getDisplayDocumentBanner()) {
			showActivationBanner();
		}
	}

	@Override
	public void onClick(View v) {

		// Reads the Boolean stored by showActivationBanner: true starts the activation-code flow,
		// false starts the document flow.
		boolean isActivationCode = (Boolean)v.getTag();
		Log.d(TAG, "userState and isActivationCode is " + isActivationCode);
		if(isActivationCode) {
			validateActivationCode();
		} else {
			validateDocuments();
		}

	}

	@Override
	public void onAuthenticationStateChanged(AuthenticationState authenticationState) {
		super.onAuthenticationStateChanged(authenticationState);
		// Adds a log line after the parent's handling and nothing else.
		Logger.i("Test","HomeActivity: onAuthenticationStateChanged %s",authenticationState);
	}

	
	@Override
	public void onUpdateAuthentificationState(final AuthenticationState authenticationState) {
		Logger.i(TAG,"HomeActivity: onUpdateAuthentificationState %s",authenticationState);
		super.onUpdateAuthentificationState(authenticationState);
		if(listView!=null){

			// The footer is swapped for a fresh instance after an authentication change, then
			// legal content visibility is recalculated.
			listView.removeFooterView(footerView);
			footerView = new ExpandableListFooterView(this);
			listView.addFooterView(footerView);
		}
		updateLegalContent();
	}

	/**
	 * IT only: shows legal content when logged in or sending documents and creates the holder if
	 * it is missing. Logging-in and logging-out states leave visibility as it is; every other
	 * state hides it.
	 */
	private void updateLegalContent(){
		// Manage Legal Content View Visibility
		if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT){

			AuthenticationState authenticationState = AuthenticationManager.getInstance().getAuthenticationState();
			switch (authenticationState) {
				case AUTHENTICATION_STATE_LOGGED_IN:
				case AUTHENTICATION_STATE_LOGGED_IN_SEND_DOCUMENTS:
					legalContent.setVisibility(View.VISIBLE);
					if(legalViewHolder==null){
						legalViewHolder=new LegalCommentViewHolder(legalContent); 
					}
					break;
				case AUTHENTICATION_STATE_LOGGING_OUT:
				case AUTHENTICATION_STATE_LOGGING_IN:
					break;
				default:
					legalContent.setVisibility(View.GONE);
					break;
			}
		}
	}

	/**
	 * Cases 1 to 4 share one rule. A null cursor, or an empty cursor while in sync, clears the
	 * out-of-sync flag without changing the adapter. A cursor with rows swaps into the adapter and
	 * clears the flag only when in sync. Only an empty cursor while OUT_OF_SYNC sets the flag, so
	 * 0 rows out of sync keeps the old rows but flags the group.
	 */
	@Override
	public void onDataChanged(int queryId, ContinuousQueryController queryController, Cursor cursor) {
		switch (queryId) {
			case 0:
				carouselCursor = cursor;
				// The gallery adapter is null until the first onResume sets it; then only the
				// cursor is stored and onResume wraps it.
				CarouselAdapter carouselAdapter = (CarouselAdapter)carouselGallery.getAdapter();
				// Bind the right information
				if(carouselAdapter != null) {
					carouselAdapter.changeCursor(carouselCursor);
					if(carouselAdapter.getCount() > 0) {
						carouselLayout.setVisibility(View.VISIBLE);
					} else {
						carouselLayout.setVisibility(View.GONE);
					}
					carouselAdapter.notifyDataSetChanged();
				}	
				break;
			case 1:
				liveCursor = cursor;
				Logger.i("Home Live Match", "CQ : live %s", queryController.getStatus());
				// Null is tested first, so the getCount calls in the following branches never see
				// a null cursor.
				if((liveCursor == null) || ((liveCursor.getCount() == 0) && (queryController.getStatus() == SyncStatus.IN_SYNC))) {
					liveGroup.setOutOfSync(false);
				} else if((liveCursor != null) && (liveCursor.getCount() > 0)) {
					if (queryController.getStatus() == SyncStatus.IN_SYNC) {
						liveGroup.setOutOfSync(false);
					}
					((MatchCursorAdapter)liveGroup.getAdapter()).changeCursor(liveCursor);
				} else if(queryController.getStatus() == SyncStatus.OUT_OF_SYNC) {
					liveGroup.setOutOfSync(true);
				}
				// Each result rebuilds the whole section list, so a section can appear or vanish
				// as its cursor fills or empties.
				groupAdapter.setGroupList(buildSectionList(), true);
				Logger.i("aquery data for live");
				break;
			// Query 4 is favorites; buildSectionList still hides it unless the user is logged in.
			case 4:
				favoriteBetsCursor = cursor;
				if((favoriteBetsCursor == null) || ((favoriteBetsCursor.getCount() == 0) && (queryController.getStatus() == SyncStatus.IN_SYNC))) {
					favoriteBetsGroup.setOutOfSync(false);
				} else if((favoriteBetsCursor != null) && (favoriteBetsCursor.getCount() > 0)) {
					if (queryController.getStatus() == SyncStatus.IN_SYNC) {
						favoriteBetsGroup.setOutOfSync(false);
					}
					((MarketCursorAdapter)favoriteBetsGroup.getAdapter()).changeCursor(favoriteBetsCursor);
				} else if(queryController.getStatus() == SyncStatus.OUT_OF_SYNC) {
					favoriteBetsGroup.setOutOfSync(true);
				}
				groupAdapter.setGroupList(buildSectionList(), true);
				break;
			case 2:
				lastMinuteCursor = cursor;
				if((lastMinuteCursor == null) || ((lastMinuteCursor.getCount() == 0) && (queryController.getStatus() == SyncStatus.IN_SYNC))) {
					lastMinuteGroup.setOutOfSync(false);
				} else if((lastMinuteCursor != null) && (lastMinuteCursor.getCount() > 0)) {
					if (queryController.getStatus() == SyncStatus.IN_SYNC) {
						lastMinuteGroup.setOutOfSync(false);
					}
					((MarketCursorAdapter)lastMinuteGroup.getAdapter()).changeCursor(lastMinuteCursor);
				} else if(queryController.getStatus() == SyncStatus.OUT_OF_SYNC) {
					lastMinuteGroup.setOutOfSync(true);
				}
				groupAdapter.setGroupList(buildSectionList(), true);
				break;
			case 3:
				topBetsCursor = cursor;
				if((topBetsCursor == null) || ((topBetsCursor.getCount() == 0) && (queryController.getStatus() == SyncStatus.IN_SYNC))) {
					topBetsGroup.setOutOfSync(false);
				} else if((topBetsCursor != null) && (topBetsCursor.getCount() > 0)) {
					if (queryController.getStatus() == SyncStatus.IN_SYNC) {
						topBetsGroup.setOutOfSync(false);
					}
					((MarketCursorAdapter)topBetsGroup.getAdapter()).changeCursor(topBetsCursor);
				} else if(queryController.getStatus() == SyncStatus.OUT_OF_SYNC) {
					topBetsGroup.setOutOfSync(true);
				}
				groupAdapter.setGroupList(buildSectionList(), true);
				break;
				
			default:
				break;
		}
	}

	
	
	@Override
	public void onNoData(int queryType) {
	}

	@Override
	public void onError(int queryType) {
	}
	/**
	 * Each IN_SYNC event adds one to the counter whichever query sent it; at three or more, the
	 * progress bar is hidden. For example, live, last minute and top bets syncing once each gives
	 * 3 and hides it. OUT_OF_SYNC never lowers the count.
	 */
	@Override
	public void onSyncStatusChanged(int queryId, ContinuousQueryController queryController, SyncStatus syncStatus) {
		// Update group out of sync if needed
		if (syncStatus == SyncStatus.IN_SYNC) {
			updateGroupSync(queryId, false);
			syncCounter.incrementAndGet();
			if(syncCounter.intValue() >= 3){
			setProgressBarInActionBar(false);
			}
		}else if (syncStatus == SyncStatus.OUT_OF_SYNC) {
			updateGroupSync(queryId, true);
		}
		Logger.i(TAG,"CQ : %s status %s and counterValue is %s ", queryId, syncStatus.toString(),syncCounter.intValue());
	}
	/**
	 * Only changes flags and does not rebuild the section list; the carousel id 0 and unknown ids
	 * fall to default and do nothing.
	 */
	private void updateGroupSync(int queryId, boolean outOfSync) {
		switch (queryId) {
			case 1:
				liveGroup.setOutOfSync(outOfSync);
				break;
			case 4:
				favoriteBetsGroup.setOutOfSync(outOfSync);
				break;
			case 2:
				lastMinuteGroup.setOutOfSync(outOfSync);
				break;
			case 3:
				topBetsGroup.setOutOfSync(outOfSync);
				break;
			default:
				break;
		}
	}
	/**
	 * Update the corresponding group.
	 * 
	 * @param queryId
	 * @param outOfSync
	 */
	final void updateGroupData(int queryId, boolean outOfSync) {
		switch (queryId) {
			case 1:
				if(outOfSync) {
					((MatchCursorAdapter)liveGroup.getAdapter()).changeCursor(null);
				}
				liveGroup.setOutOfSync(outOfSync);
				groupAdapter.setGroupList(buildSectionList(), false);
				break;
			case 2:
				if(outOfSync) {
					MarketCursorAdapter adapter = (MarketCursorAdapter)lastMinuteGroup.getAdapter();
					adapter.changeCursor(null);
					adapter.notifyDataSetChanged();
				}
				lastMinuteGroup.setOutOfSync(outOfSync);
				groupAdapter.setGroupList(buildSectionList(), false);
				break;
			case 3:
				if(outOfSync) {
					MarketCursorAdapter adapter = (MarketCursorAdapter)topBetsGroup.getAdapter();
					adapter.changeCursor(null);
					adapter.notifyDataSetChanged();
				}
				topBetsGroup.setOutOfSync(outOfSync);
				groupAdapter.setGroupList(buildSectionList(), false);
				break;
			case 4:
				if(outOfSync) {
					MarketCursorAdapter adapter = (MarketCursorAdapter)favoriteBetsGroup.getAdapter();
					adapter.changeCursor(null);
					adapter.notifyDataSetChanged();
				}
				favoriteBetsGroup.setOutOfSync(outOfSync);
				groupAdapter.setGroupList(buildSectionList(), false);
				break;
			default:
				break;
		}

	}

	/**
	 * Both tasks go through runOnUiThread so their view changes run on the main thread; the
	 * progress bar is hidden here too once three syncs have been counted.
	 */
	@Override
	public void continuousQueryDidTimeOut(int queryId) {
		runOnUiThread(
				new PositionSelectTask(this, queryId));
		Logger.i(TAG,"CQ : %s  continuousQueryDidTimeOut and counter value is %s ", queryId,syncCounter.intValue());
		if(syncCounter.intValue() >= 3){
			runOnUiThread(new HideProgressTask(this));
		}
	}

	/**
	 * Runs the parent's handling first; only the IT version binds user details into the legal
	 * view.
	 */
	@Override
	public void onDataChanged(String queryKey, Cursor cursor) {
		super.onDataChanged(queryKey, cursor);
		if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT){
			updateUserInfo();
		}
	}

	/**
	 * Binds only when both the user info and the legal holder exist; the user id is formatted with
	 * %s, so a null id becomes the text "null".
	 */
	protected void updateUserInfo() {
		UserInfo userInfo = AccountManager.getInstance().getUserInfo();
		Logger.i(TAG,"userInformationCQManager user info is %s ", userInfo);
		if(userInfo != null && legalViewHolder != null) {
			Logger.i(TAG,"userInformationCQManager user info is %s ", userInfo.toString());
			legalViewHolder.bindUserInfo(userInfo.getFirstName(), userInfo.getLastName(), userInfo.getEmail(), String.format("%s", userInfo.getUserId()), userInfo.getCodeFiscal());
		}
	}
	
	/**
	 * With the betting slip open, back only closes it; otherwise the device home screen is
	 * launched, which sends the app to the background without finishing this activity.
	 */
	@Override
	public void onBackPressed() {
		//If panel is open close betting slip 
		if (bettingSlipController.isPanelOpen()){
			bettingSlipController.closeSlidingPanel();
		}else{
			final Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);	
			}
	}
	
	@Override
	protected void onContentRefresh() {
		// The carousel adapter is refreshed only if the gallery and its adapter already exist,
		// which is not the case before the first onResume.
		super.onContentRefresh();
		// Refresh carousel gallery
		if(carouselGallery != null && carouselGallery.getAdapter() != null) {
			((CarouselAdapter)carouselGallery.getAdapter()).notifyDataSetChanged();
		}
	}
	
	/**
	 * Records HOME as both the selected and the last selected tab, but only when a tab bar exists.
	 */
	@Override
	protected void selectOtherTab(){
		// Update the tab preference
		if(tabBar!=null){
			TabNaviguationPreference.getInstance().setSelectedTab(TAB.HOME);
			TabNaviguationPreference.getInstance().setLastSelectedTab(TAB.HOME);
		}
	}

	/**
	 * Ignores taps on the Home tab here; every other tab goes to the parent's navigation.
	 */
	@Override
	public void onTabClicked(TAB tab) {
		// The Home tab is ignored on the home screen
		if(tab!=TAB.HOME){
			super.onTabClicked(tab);
		}
	}

}
