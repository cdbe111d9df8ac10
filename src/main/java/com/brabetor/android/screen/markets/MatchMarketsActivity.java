package com.brabetor.android.screen.markets;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.application.slidingmenu.GroupItem;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.favorites.authentication.FavoriteEventsManager;
import com.brabetor.android.favorites.authentication.FavoriteMatch;
import com.brabetor.android.favorites.request.AddInFavoritesManager;
import com.brabetor.android.favorites.request.DeleteInFavoritesManager;
import com.brabetor.android.model.M;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.screen.bettingslip.BettingSlipController;
import com.brabetor.android.screen.markets.adapter.PreliveMarketsPagerAdapter;
import com.brabetor.android.screen.markets.parsing.MatchQueryBuilder;
import com.brabetor.android.screen.markets.parsing.SportCursorParser;
import com.brabetor.android.screen.markets.query.NoDataSyncCallback;
import com.brabetor.android.screen.ui.SlidingUpPanelLayout;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;
import com.brabetor.android.screen.ui.model.MatchBean;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.exception.ExceptionContainer;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;

import java.util.List;

/**
 * Activity showing the markets of a single match. The pager slides between the
 * matches of the same competition phase.
 */
public class MatchMarketsActivity extends GenericActivity
		implements ViewPager.OnPageChangeListener, FavoriteEventsManager.FavoriteEventsListener,
		// We can attempt to subscribe to the global "Favorite" response
		AddInFavoritesManager.AddFavoriteListener,
		// We can attempt to subscribe to the global "DeleteFavorite" response
		DeleteInFavoritesManager.DeleteFavoriteListener, ActionBar.b {
	
	static final String TAG = MatchMarketsActivity.class.getSimpleName();
	
	// This adapter holds the list of matches shown by the pager
	PreliveMarketsPagerAdapter pagerAdapter;

	/**
	 * Favorite management - Responsible for handling the click on the Action
	 * bar
	 */
	// Sends the add favorite requests and reports their responses
	public  AddInFavoritesManager matchFavoriteAdder;

	// Sends the delete favorite requests and reports their responses
	public  DeleteInFavoritesManager matchFavoriteRemover;

	RelativeLayout waitingView;
	private TextView loadingTextView;

	TextView emptyDataTextView;

	ViewPager viewPager;
	// /////////// Fields /////////////

	// Using the below field to store the information passed to the activity
	private Integer matchId;
	private Integer sportId;
	private Integer competitionPhaseId;// fkCompetitionPhaseId
	private String competitionPhaseCaption;

	// /////////// Fields Slider /////////////
	private ContinuousQueryController continuousQueryController;
	private MatchQueryCallback matchQueryCallback;

	/**
	 * ///////// Fields - SLIDER - Using all Loaded Event + Their position //////
	 */
	private List<MatchBean> currentMatchList;
	private int currentPosition;

	private FavoriteEventsManager favoriteEventManager;


	private void loadIntentParams() {
		Intent intent = getIntent();
		// Missing int extras become -1, never null, so sportId always reaches updateActionBar
		// non-null until onDestroy clears it.
		matchId = intent.getIntExtra("matchId", -1);
		sportId = intent.getIntExtra("sportId", -1);
		competitionPhaseId = intent.getIntExtra("competitionPhaseId", -1);
		// The key must match the one used by the starting Intent, spelled exactly as here; if it
		// is absent the caption is null and the action bar falls back to the default logo with no
		// title.
		competitionPhaseCaption = intent.getStringExtra("competitionPhaseCaptation");
		Logger.i(TAG
				, "MarketActivity stated with params: matchId: %s , sportId: %s , competitionPhaseId: %s "
				, matchId, sportId, competitionPhaseId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_screen_bis);
		loadIntentParams();

		slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		floatingBetManager = new BettingSlipController(slidingUpPanelLayout, this);

		mActionBar = (ActionBar) findViewById(R.id.actionbar);
		mAccountAction = new AccountAction(getUserBalance(), this);

		mActionBar.addAction(mAccountAction);
		updateActionBar(sportId, competitionPhaseCaption);

		// Favorite request managers
		matchFavoriteAdder = AddInFavoritesManager.getInstance();
		matchFavoriteRemover = DeleteInFavoritesManager.getInstance();
		viewPager = (ViewPager) findViewById(R.id.live_screen_pager);
		// currentMatchList is still null here, so the pager starts with an empty adapter and stays
		// invisible until handleCursor builds a new adapter from the first query result.
		pagerAdapter = new PreliveMarketsPagerAdapter(getSupportFragmentManager(), currentMatchList);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setVisibility(View.INVISIBLE);
		// Keeps up to three pages on each side of the current one alive, so nearby match fragments
		// are not rebuilt on every swipe.
		viewPager.setOffscreenPageLimit(3);

		viewPager.setOnPageChangeListener(this);
		bindEmptyAndLoadingViews();
		viewPager.setPageMargin(5);
		viewPager.setPageMarginDrawable(R.color.solid_top_banner_gray);

		/** We are setting up the continuous query NOT STARTING IT YET : */
		setupContinuousQuery();
		// Initialising the favorite Events Manager
		favoriteEventManager = FavoriteEventsManager.getInstance();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved under the same key that onRestoreInstanceState reads back, with 0 as its default.
		outState.putInt("CurrentPagePosition", currentPosition);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		currentPosition = savedInstanceState.getInt("CurrentPagePosition", 0);
		Logger.i(TAG,
				"Fragment update: value of mItemPosition in onRestoreInstanceState= %s",
				currentPosition);
	}

	private synchronized void setupContinuousQuery() {
		matchQueryCallback = new MatchQueryCallback();
		continuousQueryController = MotwinFacade
				.getContinuousQueryFactory()
				.newContinuousQueryController(
						MatchQueryBuilder
								.getInstance()
								.buildQuery(sportId, competitionPhaseId));
		continuousQueryController.addListener(matchQueryCallback);
	}

	/**
	 * This method is synchronized to avoid starting and stopping at the same
	 * time; it only starts a query that was set up before.
	 */
	private synchronized void startContinuousQuery() {
		// Starting only from STOPPED makes repeated onResume calls harmless: a query already
		// running is left alone.
		if (continuousQueryController != null
				&& continuousQueryController.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
			continuousQueryController.start();
		}
	}

	/**
	 * This method is synchronized on the class to avoid to start and stop at
	 * the same time
	 */
	private synchronized void stopContinuousQuery() {
		// Any exception thrown while stopping is logged and dropped, so onPause always goes on to
		// release the favorite listeners.
		try {
			if (continuousQueryController != null
					&& continuousQueryController.getStatus() != ContinuousQueryController.SyncStatus.STOPPED) {
				continuousQueryController.stop();
			}
		} catch (Exception e) {
			Logger.i(TAG, "crash hidden in stopAllMatchCQ(),we should try to handle it soon :) = %s",
					continuousQueryController.getStatus());
		}
	}

	/**
	 * Binds views and components.
	 */
	private void bindEmptyAndLoadingViews() {
		waitingView = (RelativeLayout) findViewById(R.id.live_pager_view_screen_waiting_view);
		loadingTextView = (TextView) findViewById(R.id.progress_loading_text);
		loadingTextView.setText(getContinuousQueryInProgressMessage());
		emptyDataTextView = (TextView) findViewById(R.id.empty_data_pager);
		emptyDataTextView.setText(getNoDataMessage());
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
			mActionBar.showItTopBanner();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		floatingBetManager.onResume();
		floatingBetManager.reloadContent();
		// Starting the continuous query set up in onCreate
		startContinuousQuery();

		// Favorite listeners are registered only for a logged-in user; onPause removes them in
		// every case, since the user may log out while this screen is shown.
		if (AuthenticationManager.getInstance().getUserId() != null) { // logged in
			matchFavoriteAdder.addListener(this);
			matchFavoriteRemover.addListener(this);
			// The favorite state is keyed on the competition phase, not on the match shown by the
			// current page.
			boolean isFavorite = FavoriteEventsManager.getInstance().containsEvent(competitionPhaseId) ;
			mActionBar.setFavoriteEvent(isFavorite);
			mActionBar.registerFavoriteEvent(this);
		}

		favoriteEventManager.setListener(this);
		// Each acquire here is balanced by the release in onPause.
		favoriteEventManager.acquire();

	}

	@Override
	protected void onPause() {
		super.onPause();
		floatingBetManager.onPause();
		// We are just stopping the continuous query, will be ready for the next
		// activity onresume
		stopContinuousQuery();


		matchFavoriteAdder.removeListener(this);
		matchFavoriteRemover.removeListener(this);

		favoriteEventManager.clearListener();
		favoriteEventManager.release();

	}

	@Override
	protected void onDestroy() {
		waitingView = null;
		loadingTextView = null;
		emptyDataTextView = null;
		matchId = null;
		sportId = null;
		competitionPhaseId = null;
		pagerAdapter = null;
		viewPager = null;

		// [SLIDER]
		if (continuousQueryController != null && matchQueryCallback != null) {
			continuousQueryController.removeListener(matchQueryCallback);
		}
		continuousQueryController = null;
		matchQueryCallback = null;

		// We are setting it to null to avoid keeping reference to the tab like
		// the selections, the selected tab, and the whole page
		currentMatchList = null;

		super.onDestroy();
	}


	/**
	 * Updates the icon and the title of the action bar.
	 * 
	 * @param sportId
	 *            the id of the sport.
	 * @param tournamentCaption
	 *            the name of the tournament.
	 */
	private void updateActionBar(Integer sportId, String tournamentCaption) {
		Drawable sportIcon = null;
		final Boolean applyRedOverlay;

		// Both values are needed for the sport icon and title; otherwise the default logo is
		// shown, with no red overlay and no title.
		if (sportId != null && tournamentCaption != null) {
			sportIcon = M.Sport.iconDrawable(sportId, M.Resolution.MEDIUM, this);
			applyRedOverlay = GlobalSettingsManager.isIconFilterEnabled();
		} else { // Missing data: default logo and no title
			sportIcon = getResources().getDrawable(R.drawable.actionbar_logo);
			applyRedOverlay = false;
			tournamentCaption = null;
		}
		mActionBar.setIconFiltred(sportIcon, applyRedOverlay);
		mActionBar.setTitle(tournamentCaption);
	}

	// /////////// CallBacks /////////////

	/**
	 * Called when the scroll state changes. Useful for discovering when the
	 * user begins dragging, when the pager is automatically settling to the
	 * current page, or when it is fully stopped/idle.
	 * 
	 * @param state
	 *            The new scroll state.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		/* No-op */
	}

	/**
	 * This method will be invoked when the current page is scrolled, either as
	 * part of a programmatically initiated smooth scroll or a user initiated
	 * touch scroll.
	 * 
	 * @param position
	 *            Position index of the first page currently being displayed.
	 *            Page position+1 will be visible if positionOffset is nonzero.
	 * @param positionOffset
	 *            Value from [0, 1) indicating the offset from the page at
	 *            position.
	 * @param positionOffsetPixels
	 *            Value in pixels indicating the offset from position.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		/* No-op */
	}

	/**
	 * Called when the current page is changed : We are setting up a new
	 * position and updating the tutorial arrows
	 * 
	 * @param position
	 *            Position index of the new selected page.
	 */
	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		Logger.i(TAG, "Fragment update: value of mItemPosition in onPageSelected= %s", currentPosition);
		updateTutorialArrows(currentPosition, pagerAdapter.getCount());

		// We keep track of the new match Id
		matchId = currentMatchList.get(position).getMatchId();

	}


	@Override
	public void onFavoriteMatchDataChanged(List<FavoriteMatch> data) {
		super.onFavoriteMatchDataChanged(data);
	}


	/**
	 * Shows and animates the tutorial arrows for the given page.
	 * 
	 * @param currentPage
	 *            The index of the page being the first visible (left-most one).
	 * @param numberOfPages
	 *            The number of pages displayed by the ViewPager.
	 */
	private void updateTutorialArrows(int currentPage, int numberOfPages) {
		ImageView leftArrow = (ImageView) findViewById(R.id.tutorial_left_arrow);
		ImageView rightArrow = (ImageView) findViewById(R.id.tutorial_right_arrow);
		leftArrow.clearAnimation();
		rightArrow.clearAnimation();

		// Arrow rules: one page shows none, the first page only the right arrow, the last page
		// only the left, any other page both.
		if (numberOfPages == 1) { // 1 page, no arrow.
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.GONE);
		} else if (currentPage == 0) { // First page, right arrow.
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.VISIBLE);
			animateArrow(rightArrow);
		} else if (currentPage == numberOfPages - 1) { // Last page, left
														// arrow.
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.GONE);
			animateArrow(leftArrow);
		} else { // Somewhere in the middle, both arrows.
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.VISIBLE);
			animateArrow(leftArrow);
			animateArrow(rightArrow);
		}
	}

	/**
	 * Function called to animate the tutorial arrows.
	 * 
	 * @param v
	 *            The {@link View} on which animation is applied.
	 */
	private void animateArrow(View v) {
		Preconditions.checkNotNull(v, "View cannot be null at this stage");
		// Timeline: fade in over 0–1000 ms, fully visible until 4000 ms, then fade out over
		// 4000–5000 ms; fillAfter keeps the arrow transparent afterwards while its visibility
		// stays VISIBLE.
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f); // Fade in.
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(1000);
		animation.setFillAfter(true);

		AlphaAnimation wait = new AlphaAnimation(1.0f, 0.0f); // Now fade out.
		wait.setInterpolator(new AccelerateInterpolator());
		wait.setStartOffset(4000);
		wait.setDuration(1000);
		wait.setFillAfter(true);

		// false lets each animation keep its own interpolator, decelerating in and accelerating
		// out.
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(animation);
		set.addAnimation(wait);

		v.startAnimation(set);
		set.setFillAfter(true);
	}

	/********************************* Favorite Methods ***************************************************/
	private void updateFavoriteState(boolean favorite)
	{
		// Clears the progress shown in onFavoriteEventChange and re-enables the toggle once a
		// response has arrived.
		mActionBar.setFavoritProgressBarVisibility(View.GONE);
		mActionBar.setFavoriteEvent(favorite);
		mActionBar.setFavoritEnabled(true);
		Logger.i(TAG, "updateActionBarForFavoriteEventChange");
	}

	@Override
	public void onFavoriteEventChange(boolean checked) {

		// The progress stays visible until an add or delete response reaches updateFavoriteState.
		mActionBar.setFavoritProgressBarVisibility(View.VISIBLE);
		if (checked) {
			Logger.i(TAG, "FavoriteEventChange is cheked");
			matchFavoriteAdder.addEventFavorite(AuthenticationManager.getInstance().getUserId(),
					Boolean.valueOf(true), competitionPhaseId);
		} else {
			matchFavoriteRemover.deleteEventFavorite(AuthenticationManager.getInstance().getUserId(),
					Boolean.valueOf(true), competitionPhaseId);
		}
	}

	/**
	 * This is listens to the delete favorite response
	 * when the delete request is granted, this will change
	 * the icons depending on the action
     */
	@Override
	public void onDeleteFavoritRequestResponse(boolean ok, Boolean responseState,
											   Integer sportId, Integer fkCompetitionPhaseId) {
		// responseState is unboxed here, so a null value throws. A successful delete means not
		// favorite, hence !ok; a failed delete leaves it shown as favorite.
		if(responseState)
			updateFavoriteState(!ok);
	}


	/** This is listens to the add favorite response
	 * when the add request is granted, this will change
	 * the icons depending on the action
	 */
	@Override
	public void onFavoritRequestResponse(boolean ok, Boolean responseState,
										 Integer sportId, Integer fkCompetitionPhaseId) {
		// A successful add means favorite, so ok is passed through unchanged.
		if(responseState)
			updateFavoriteState(ok);
	}

	/********************************* END Favorite Methods ***********************************************/
	

	// /////////////// INNER CLASS & OVERRIDING /////////////////

	/**
	 * Continuous query callback filling the pager with the matches of the
	 * competition phase.
	 */
	class MatchQueryCallback extends NoDataSyncCallback {

		final MatchMarketsActivity activity = MatchMarketsActivity.this;

		private MatchQueryCallback() {
		}

		/* No-op, automatic retry by the continuous query API. */
		@Override
		public void onSyncRetry() {
		}

		@Override
		public void continuousQueryExceptionCaught(ContinuousQueryController cq,
				ExceptionContainer e) {
			Logger.e(TAG, "CQ Start Error for : %s, caused By : %s",
					cq.toString(), e.toString());
		}

		@Override
		public void onNoData() {
			Logger.i(TAG, "AllMatchCQCallaback CQ stopped ");
		}

		@Override
		public void onNoDataTimeout() {
			// The "no data" screen is posted only if not a single update has arrived before the
			// timeout.
			if (!this.isHasData()) {
				// If we have not received a single update
				MatchMarketsActivity.this.runOnUiThread(new NoDataRunnable(this));
			}
		}

		// Empty Data or In Sync
		@Override
		public void handleCursor(ContinuousQueryController controller, Cursor cursor) {
			Logger.i(TAG, "CQ response: %s", cursor.getCount());
			currentMatchList = SportCursorParser.parseSports(cursor);
			// indexOfSport yields -1 when matchId is not in the list. Example: if the shown match
			// moves from index 2 to index 3 in a new cursor, the pager follows it to index 3.
			currentPosition = SportCursorParser.indexOfSport(currentMatchList,matchId);
			Logger.i(TAG, "Fragment update: value of mItemPosition= %s and currentMatchList size %s and matchId is %s", currentPosition, currentMatchList.size(), matchId);
			// Arrows are refreshed here only for position 0; other positions get them in
			// onPageSelected.
			if (currentPosition == 0)
		        updateTutorialArrows(currentPosition, currentMatchList.size());
			else if (currentPosition == -1 && currentMatchList.size() > 0) { 
				currentPosition = 0; // match not found in the list: show the first one
			}
			// 1 We check if we have no data or the cursor 0
			if (currentPosition == -1
					|| (cursor.getCount() == 0 && controller.getStatus()
							.ordinal() == ContinuousQueryController.SyncStatus.IN_SYNC.ordinal())) {
				waitingView.setVisibility(View.GONE);
				pagerAdapter = new PreliveMarketsPagerAdapter(getSupportFragmentManager(), currentMatchList);
				viewPager.setAdapter(pagerAdapter);
				viewPager.setVisibility(View.VISIBLE);
				}
			

			// We have out of sync cursor, should not happen that often
			else if (cursor.getCount() == 0
					&& controller.getStatus().ordinal() == ContinuousQueryController.SyncStatus.OUT_OF_SYNC
							.ordinal()) {
				emptyDataTextView.setVisibility(View.GONE);
				waitingView.setVisibility(View.GONE);
				viewPager.setVisibility(View.VISIBLE);

			}

			// Finally we have some markets that will be pouring as we have in
			// sync cursor
			else {
				emptyDataTextView.setVisibility(View.GONE);
				waitingView.setVisibility(View.GONE);
				// We need to update the adapter data now by creating a new one:
				pagerAdapter = new PreliveMarketsPagerAdapter(getSupportFragmentManager(), currentMatchList);
				viewPager.setAdapter(pagerAdapter);

				// Setting the indicator to the right event
				viewPager.setVisibility(View.VISIBLE);

				// Must come after setAdapter, which resets the pager to its first page.
				viewPager.setCurrentItem(currentPosition);
				matchId = currentMatchList.get(currentPosition).getMatchId();
				// The title shows the caption of the current match, replacing the competition
				// phase caption passed in the Intent.
				competitionPhaseCaption = currentMatchList.get(currentPosition).getMatchCaption();
				updateActionBar(sportId, competitionPhaseCaption);
			}
		}
	}

	@Override
	public boolean addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(
			BettingSlipSelection bettingSlipSelection) {
		final boolean selectionChanged = super.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(bettingSlipSelection);

		// The pages are refreshed only when the selection really changed and the activity is
		// active, and the refresh is posted to the UI thread.
		if (isActive() && selectionChanged)
		{
			if (viewPager != null && pagerAdapter != null)
				runOnUiThread(new AdapterRefreshRunnable(this));
		}

		return selectionChanged;
	}

	/** Updates the UI when the list of favorite events changes. */
	@Override
	public void onFavoriteEventDataChanged(List<GroupItem> data) {
		// Same check as in onResume, so the star follows changes made on other screens.
		boolean isFavorite = FavoriteEventsManager.getInstance().containsEvent(competitionPhaseId) ;
		mActionBar.setFavoriteEvent(isFavorite);
	}

}// END Activity
