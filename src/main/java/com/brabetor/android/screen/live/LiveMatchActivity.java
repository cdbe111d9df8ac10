/*
 * Shows one live match: a scoreboard, a category filter, an expandable list of market groups, and
 * optional comments and stats tabs. The orientation read in onCreate chooses the path for every
 * lifecycle method. In landscape, the work is handed to a MultiplexScreenManager. In portrait, the
 * activity builds its own headers, footers and adapters, and runs three continuous queries (ids 0,
 * 1 and 2) whose results come back through onDataChanged and are routed by id. When the match row
 * carries a prelive id, two more queries (ids 3 and 4) feed the comments and stats tabs. The
 * static syncCounter, reset on each portrait resume, decides when the action bar progress
 * indicator is hidden.
 */
package com.brabetor.android.screen.live;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.analytics.AnalyticsTracker;
import com.brabetor.android.application.slidingmenu.GroupItem;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.favorites.authentication.FavoriteEventsManager;
import com.brabetor.android.favorites.request.AddInFavoritesManager;
import com.brabetor.android.favorites.request.DeleteInFavoritesManager;
import com.brabetor.android.model.M;
import com.brabetor.android.screen.AdvancedExpandableListAdapter;
import com.brabetor.android.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import com.brabetor.android.screen.ContinuousQueryView;
import com.brabetor.android.screen.ExpandableListFooterView;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.screen.GenericExpandableListActivity;
import com.brabetor.android.screen.HorizontalListView;
import com.brabetor.android.screen.bettingslip.BettingSlipController;
import com.brabetor.android.screen.bettingslip.bet.animation.BetAnimationManager;
import com.brabetor.android.screen.live.multiplex.MultiplexScreenManager;
import com.brabetor.android.screen.live.query.BetRadarCqManager;
import com.brabetor.android.screen.live.query.CommentLiveMatchCqManager;
import com.brabetor.android.screen.live.query.LiveMatchBasicCqManager;
import com.brabetor.android.screen.live.query.LiveMatchCqManager;
import com.brabetor.android.screen.live.query.LiveMatchDataCqManager;
import com.brabetor.android.screen.live.team.CategoryCursorFactory;
import com.brabetor.android.screen.live.team.LiveMarketsRepository;
import com.brabetor.android.screen.live.team.TeamCommentHelper;
import com.brabetor.android.screen.markets.BaseMarketCursorAdapter;
import com.brabetor.android.screen.markets.parsing.MarketAdapterFactory;
import com.brabetor.android.screen.ui.CustomRightSlider;
import com.brabetor.android.screen.ui.SlidingUpPanelLayout;
import com.brabetor.android.screen.ui.util.OrientationTracker;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class LiveMatchActivity extends GenericExpandableListActivity
		implements FavoriteEventsManager.FavoriteEventsListener, AddInFavoritesManager.AddFavoriteListener,
		DeleteInFavoritesManager.DeleteFavoriteListener, LiveMatchListener,
		OrientationTracker.ScreenOrientationListener, ActionBar.b {

	private static final String logTag5 = LiveMatchActivity.class.getSimpleName();
	/**
	 * Static, so it is shared by every instance of this screen. Portrait onResume replaces it with
	 * a new zero counter. Timeouts and IN_SYNC transitions increment it, and both checks use a
	 * threshold of 1, so the first such event after a resume already hides the progress indicator:
	 * counter 0, one IN_SYNC, counter 1, progress hidden.
	 */
	private static AtomicInteger syncCounter;
	private View mListFooterView;


	/**
	 * Shows the favorite progress bar and sends either an add or a delete request for
	 * competitionPhaseId; `!Boolean.FALSE` evaluates to true and is passed as the request's
	 * boolean argument. The outcome arrives later through onFavoritRequestResponse or
	 * onDeleteFavoritRequestResponse, which restore the action bar state.
	 */
	@Override
	public void onFavoriteEventChange(final boolean isChecked) {
		mActionBar.setFavoritProgressBarVisibility(View.VISIBLE);
		if (isChecked) {
			favoriteEventsLoader.addEventFavorite(AuthenticationManager.getInstance().getUserId(), !Boolean.FALSE,
					competitionPhaseId);
		} else {
			favoriteRequestManager.deleteEventFavorite(AuthenticationManager.getInstance().getUserId(), !Boolean.FALSE,
					competitionPhaseId);
		}
	}

	/**
	 * A delete that succeeds leaves the event not favorite, so the action bar gets the inverse of
	 * isChecked. Only a successful response touches the action bar here.
	 */
	@Override
	public void onDeleteFavoritRequestResponse(boolean isChecked, Boolean success, Integer numberOfElements,
			Integer numberOfError) {
		if (success) {
			updateFavoriteState(!isChecked);
		}
	}

	/**
	 * A successful add stores isChecked as the new favorite state; the action bar is left alone
	 * when success is false.
	 */
	@Override
	public void onFavoritRequestResponse(boolean isChecked, Boolean success, Integer numberOfElements,
			Integer numberOfError) {
		if (success) {
			updateFavoriteState(isChecked);
		}
	}

	/**
	 * Ends the request cycle started in onFavoriteEventChange: it hides the progress bar, sets the
	 * star to the given state and re-enables the button.
	 */
	private void updateFavoriteState(boolean mode) {
		mActionBar.setFavoritProgressBarVisibility(View.GONE);
		mActionBar.setFavoriteEvent(mode);
		mActionBar.setFavoritEnabled(true);
	}

	/**
	 * Asks the favorite store whether this category caption is a favorite for this sport and
	 * returns the matching icon resource. buildMarketGroups uses it for each group whose market
	 * status is normal.
	 */
	private int favoriteIconRes(Integer sportType, String categoryCaption) {
		return continuousQueryManager.containsFavorite(categoryCaption, sportType)
				? R.drawable.icon_bet_favorite_selected : R.drawable.icon_bet_favorite_unselected;
	}

	/**
	 * Reads the first row of matchCursor and sends one analytics page view per activity instance,
	 * guarded by detailTracked. The path is built from the sportCaption, competitionCaption and
	 * matchCaption columns, in that order, for example
	 * "Live_Detail/<sport>/<competition>/<match>". It also refreshes competitionPhaseCaption,
	 * which onDataChanged then passes to updateActionBar as the title.
	 */
	private void trackScreenView() {
		// The closed check comes first because reading a closed cursor throws. moveToFirst
		// positions the cursor for the column reads that follow.
		if (!matchCursor.isClosed() && matchCursor.moveToFirst()) {
			final int columnIndex = matchCursor.getColumnIndex("competitionCaption");
			final String cpCaption = matchCursor.getString(columnIndex);
			final int sportCaptionColumnIndex = matchCursor.getColumnIndex("sportCaption");
			String competitonPhaseCaptionFromScoreboardCursor = matchCursor.getString(sportCaptionColumnIndex);

			competitionPhaseCaption = matchCursor.getString(matchCursor.getColumnIndex("competitionCaption"));
			final String matchName = matchCursor.getString(matchCursor.getColumnIndex("matchCaption"));

			// Later match updates still refresh competitionPhaseCaption, but they do not send the
			// page view again.
			if (!detailTracked) {
				AnalyticsTracker
						.trackPage("Live_Detail/" + competitonPhaseCaptionFromScoreboardCursor + "/" + cpCaption
								+ "/" + matchName);
				detailTracked = true;
			}
			Logger.d("LiveMarket", "cpCaption: %s, sportCaption %s, competitonPhaseCaptionFromScoreboardCursor %s",
					cpCaption, competitionPhaseCaption, competitonPhaseCaptionFromScoreboardCursor);
		}
	}

	// match event params
	//@formatter:off   

	//header/general
	
    private View mContinuousQueryBlock;

    /**
     * Comes from the "liveSportType" intent extra; readIntentExtras rejects -1. It selects the
     * sport icon and the market cursors, and decides whether the football-only stats query (id 5)
     * is created.
     */
    Integer sportType;
    private String sportCaption;
    private String competitionPhaseCaption;

	/**
	 * Set in onDataChanged cases 3 and 4: true only when the latest comments or stats cursor has
	 * rows.
	 */
	boolean commentsLoaded;
	boolean statsLoaded;
	boolean resumedFlag = false;
	/**
	 * Set to true by a non-empty market delivery (id 1). Set to false when that query delivers a
	 * null cursor while OUT_OF_SYNC on the live odds tab. applyBetRadarTab uses it to choose
	 * between showing the groups with the query block hidden and showing the "no bet available"
	 * message.
	 */
	private boolean hasLiveOdds;

	// parsing
	private final Map<String, ExpandableGroup> groupIdToGroupIdMap = new HashMap<>();

	/**
	 * Selected filter category. It comes from saved state or defaults to the ALL category, selects
	 * the market cursors in buildMarketGroups, is re-checked in showCategoryCursor and is written
	 * back in onSaveInstanceState.
	 */
	Integer categoryId;
	// views
	private View mFilterView;
	private View mScoreboardView;
	private Scoreboard mScoreboard;
	HorizontalListView mCategoryListView;
	protected FavoriteExpandableListAdapter expandableAdapter;
	private View mInfoFooterView;
	private LinearLayout mInfoFooterContent;
	private FavoriteEventsManager favoritesManager;
	/**
	 * The first constructor argument of each query manager is the id that comes back in
	 * onDataChanged, onNoData and the sync callbacks: 0, 1 and 2 respectively.
	 */
	private LiveMatchDataCqManager oddsQueryA;// cq results for the category list
	private LiveMatchCqManager oddsQueryB;// cq results for marketgroups
	private LiveMatchBasicCqManager oddsQueryC;// cq results for the match
	private String competitionPhaseCaptionText;
	private Cursor categoryCursor;
	/**
	 * Owned by the activity: onDataChanged case 2 closes the previous cursor before storing a new
	 * one, and onDestroy closes the last one.
	 */
	private Cursor matchCursor;
	private Cursor commentsCursor;
	private Cursor statsCursor;
	private BetradarStatsCursorAdapter statsCursorAdapter;
	/**
	 * The FavoriteStore obtained with getInstance(1). favoriteIconRes queries it, and it holds
	 * screenListener from onCreate until onDestroy removes it.
	 */
	private FavoriteStore continuousQueryManager;
	private FavoriteStore.FavoriteChangeListener screenListener;
	private AddInFavoritesManager favoriteEventsLoader;
	private DeleteInFavoritesManager favoriteRequestManager;
	/**
	 * Created once by initCommentsAdapter and reused each time the comments tab is shown. Only its
	 * adapter's cursor changes.
	 */
	private AdvancedExpandableListAdapter.ExpandableGroup commentsGroup;
	
	 /**
     * Betradar features
     */
	private boolean hasPrelive;
	/**
	 * Keeps checkPreliveId from creating and starting the prelive queries more than once.
	 * stopPreliveStreams clears it on pause, so the next match delivery after a resume starts them
	 * again.
	 */
	private boolean preliveStarted;
	/**
	 * Null when the match row's preliveId column is SQL NULL; hasPrelive mirrors that.
	 */
	private Integer preliveId;
    private CommentLiveMatchCqManager mCommentLiveMatchCqManager;
    private BetRadarCqManager mBetRadarCqManager;
    private TeamCommentHelper liveStatsManager;
    private MultiplexScreenManager multiplexManager;
    private CustomRightSlider rightSlider;
    private boolean detailTracked;
    private OrientationTracker orientationDetector ;
    /**
     * Becomes true once an orientation reading of 0 or 180 has been seen. From then on,
     * onScreenOrientationChanged requests orientations instead of only recording readings. It is
     * saved and restored across recreation.
     */
    boolean handleScreenOrientation;
	    /**
	     * Static and reverse landscape by default. onScreenOrientationChanged replaces it with
	     * plain landscape on API level 8, and it is requested for a raw reading of 90.
	     */
	    private static int fallbackOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
	    /**
	     * Last raw reading in degrees. It starts at -1 so the first real reading always counts as
	     * a change, and it is persisted with the instance state.
	     */
	    private int screenOrientation =-1;
	    /**
	     * Configuration orientation captured once in onCreate. Every lifecycle method branches on
	     * it, so the landscape path never touches the portrait-only fields, most of which stay
	     * null.
	     */
	    private int orientation;

	private LinearLayout betRadarTabLayout;
	ContinuousQueryView mContinousQueryView;
	private RadioGroup betRadarGroup;
	/**
	 * True on the comments and stats tabs; updateNoDataView then hides the continuous query block
	 * instead of showing it.
	 */
	private boolean showingBetRadar;
	private LinearLayout mFilterContent;

	/**
	 * Current tab: 0 is live odds, 1 is comments, 2 is stats. Query results for categories and
	 * markets update the visible list only when it is 0. It is restored in onRestoreInstanceState,
	 * which runs before onResume applies it.
	 */
	int betRadarCheckedTab;
	  private static final String BET_RADAR_CHECKED_TAB = "BetRadarCheckedTab";

		private static final String HANDLE_SCREEN_ORIENTATION = "handleScreenOrientation";
		private static final String CURRENT_SCREEN_ORIENTATION = "CurrentScreenOrientation";

	//@formatter:on

	private Integer competitionPhaseId;
	private Integer liveMatchId;
	LiveMarketsRepository liveMarketsSource;// market cursors

	/**
	 * Missing integer extras come back as -1, and the Preconditions checks turn them into
	 * IllegalArgumentException, so the screen cannot start without a match, sport and competition
	 * phase. A missing sportCaption becomes "". competitionPhaseCaption may stay null, in which
	 * case updateActionBar shows the default logo and an empty title.
	 */
	private void readIntentExtras() {
		final Intent intent = getIntent();
		liveMatchId = intent.getIntExtra("liveMatchId", -1);
		sportType = intent.getIntExtra("liveSportType", -1);
		sportCaption = intent.getStringExtra("sportCaption") != null ? intent.getStringExtra("sportCaption") : "";
		competitionPhaseId = intent.getIntExtra("competitionPhaseId", -1);
		competitionPhaseCaptionText = intent.getStringExtra("competitionPhaseCaption");

		Preconditions.checkArgument(liveMatchId != -1, "liveMatchId cannot not be empty at this stage");
		Preconditions.checkArgument(sportType != -1, "sportType cannot not be empty at this stage");
		Preconditions.checkArgument(competitionPhaseId != -1, "competitionPhaseId cannot not be empty at this stage");
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.live_match_screen);
		// Without saved state the default is the ALL category; with saved state, getInt returns 0
		// if the key is absent.
		categoryId = savedInstanceState != null ? savedInstanceState.getInt("categoryId")
				: M.SB2CategoriesTable.CATEGORY_ID_ALL.intValue();

		readIntentExtras();
		Logger.i(logTag5, "params values: liveMatchId=%s , mLastCategorieId= %s ,sportType= :%s ", liveMatchId,
				categoryId, sportType);

		orientationDetector=new OrientationTracker(this);
		handleScreenOrientation = savedInstanceState != null ? savedInstanceState.getBoolean(HANDLE_SCREEN_ORIENTATION, false) : false;
		screenOrientation = savedInstanceState != null ? savedInstanceState.getInt(CURRENT_SCREEN_ORIENTATION, -1) : -1;
		orientationDetector.setOrientationListener(this);
		orientation = this.getResources().getConfiguration().orientation;
	    final LayoutInflater inflater = LayoutInflater.from(this);
	    mListFooterView = new ExpandableListFooterView(this);
		// The landscape path sets up only the multiplex manager, the query view, the list and the
		// betting slip. Every field created in the portrait branch stays null there, which is why
		// the other lifecycle methods test orientation before touching them.
		if (orientation==Configuration.ORIENTATION_LANDSCAPE) {
			// landscape layout
			 
            multiplexManager=new MultiplexScreenManager();
            multiplexManager.setActivity(this);
		    
            mContinuousQueryView=multiplexManager.initContinuousQueryView();
			
            listView=multiplexManager.initExpandableListView();
            multiplexManager.onCreateMultiplexScreen(mListFooterView);
            
			floatingBetManager=multiplexManager.initFloatingBettingSlipManager();

			
		}
		
		else // portrait layout

		{
			//init favorite manager
			favoritesManager=FavoriteEventsManager.getInstance();
			
			// In portrait, the floating betting slip is attached to the sliding-up panel of this
			// layout.
			slidingUpPanelLayout= (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
			floatingBetManager = new BettingSlipController(slidingUpPanelLayout,this);
		// init the info footer view
		    mInfoFooterView = inflater.inflate(R.layout.live_screen_info_footer, null);
			//init  mFavoriteEvents Loader
		    favoriteEventsLoader = AddInFavoritesManager.getInstance();
		    //init the favorite manager
		    favoriteRequestManager = DeleteInFavoritesManager.getInstance();
		    //init the favorite store
		    continuousQueryManager = FavoriteStore.getInstance(1);
		    // Registered here and removed only in onDestroy, unlike the favorite listeners that
		    // onResume and onPause add and remove.
		    screenListener = new FavoriteUpdateListener(this);
		    continuousQueryManager.addListener(screenListener);
			mActionBar = (ActionBar) findViewById(R.id.actionbar);

			// find the listview
			listView = (ExpandableListView) findViewById(R.id.live_match_screen_list);
			mAccountAction = new GenericActivity.AccountAction(getUserBalance(), this);
			mActionBar.addAction(mAccountAction);
			updateActionBar(sportType, competitionPhaseCaptionText);

			// add scoreboard
			mScoreboardView = inflater.inflate(R.layout.live_match_screen_scoreboard_block, null);
			mScoreboard = (Scoreboard) mScoreboardView.findViewById(R.id.live_match_screen_scoreboard);

			// add bet radar tab view
			View betRadarTabLayoutView = inflater.inflate(R.layout.live_bet_radar_custom_tab, null);
			betRadarTabLayout = (LinearLayout) (betRadarTabLayoutView
					.findViewById(R.id.live_bet_radar_tab_layout));

			// add filter view
			mFilterView = inflater.inflate(R.layout.horizontal_filter_block, null);
			mFilterContent = (LinearLayout) mFilterView.findViewById(R.id.horizontal_filter_block_content);
			mCategoryListView = ((HorizontalListView) mFilterView.findViewById(R.id.horizontal_filter));
			mCategoryListView
					.setLeftIndicatorView(mFilterView.findViewById(R.id.horizontal_filter_indicator_left));
			mCategoryListView
					.setRightIndicatorView(mFilterView.findViewById(R.id.horizontal_filter_indicator_right));

	    	// Headers appear in the order they are added: scoreboard, then the bet radar tabs,
	    	// then the category filter.
	    	listView.addHeaderView(mScoreboardView);
		    listView.addHeaderView(betRadarTabLayoutView);
			listView.addHeaderView(mFilterView);

			//continuousquery

			mContinuousQueryBlock = inflater.inflate(R.layout.custom_continiousquery_block, null);
			mContinousQueryView = (ContinuousQueryView) mContinuousQueryBlock.findViewById(R.id.continuousquery);
			mContinousQueryView.updateBlock(getContinuousQueryInProgressMessage(), true, 0);
			// Added with isSelectable false, so the progress or no-data block cannot be clicked
			// like a list row.
			listView.addFooterView(mContinuousQueryBlock, null, false);
			mInfoFooterContent=(LinearLayout)mInfoFooterView.findViewById(R.id.live_screen_info_footer_content);
			// add footer view
		    listView.addFooterView(mInfoFooterView);
		    listView.addFooterView(mListFooterView);

			// The adapter must be set after the headers and footers are added so they show around
			// the groups.
			expandableAdapter = new FavoriteExpandableListAdapter(sportType, sportCaption,
					LiveMatchActivity.this, listView);

			// Registers the listView with our custom adapter and its groups.
			listView.setAdapter(expandableAdapter);
			listView.setHeaderDividersEnabled(false);
			listView.setDividerHeight(0);

			// Create the data for the horizontal filter:
			categoryCursor = CategoryCursorFactory.createCategoryCursor(null, this);

			mCategoryListView.setAdapter(new CategoryFilterCursorAdapter(this, categoryCursor));
			// Sets the default select category.
			mCategoryListView.setItemChecked((long) M.LB1CategoriesTable.CATEGORY_ID_ALL.intValue(), true);

			// Init the match detail slider view and liveStats for bet radar comments
			rightSlider = (CustomRightSlider) findViewById(R.id.slider);
			liveStatsManager=new TeamCommentHelper();
			rightSlider.intiView(liveStatsManager);
			
			// create the right Cq/List that we want to load
			
			oddsQueryA = new LiveMatchDataCqManager(0,liveMatchId);
			oddsQueryB = new LiveMatchCqManager(1,liveMatchId);
			oddsQueryC = new LiveMatchBasicCqManager(2,liveMatchId);
			liveMarketsSource = new LiveMarketsRepository();

			// Listens to category tabs selection changes.
			mCategoryListView.setOnCheckedChangeListener(new CategorySelectionListener(this));

			// Init the comments and stats adapters
			initCommentsAdapter();
			 // Starts without a cursor; onDataChanged case 4 supplies one when stats arrive.
			 statsCursorAdapter = new BetradarStatsCursorAdapter(this, null);
			
		}
	}
	
	/**
	 * Update the layout based on the authentification state
	 */
	@Override
	public void onUpdateAuthentificationState(AuthenticationManager.AuthenticationState state) {
		super.onUpdateAuthentificationState(state);

		if (listView != null) {

			if (mContinuousQueryBlock != null) {
				listView.removeFooterView(mContinuousQueryBlock);
			}
			if (mInfoFooterView != null) {
				listView.removeFooterView(mInfoFooterView);
			}
			if(mListFooterView != null){
				listView.removeFooterView(mListFooterView);
			}
            mListFooterView = new ExpandableListFooterView(this);
            
			if (mContinuousQueryBlock != null) {
				// Re-added as non-selectable, matching the setup in onCreate.
				listView.addFooterView(mContinuousQueryBlock, null, false);
			}
			if (mInfoFooterView != null) {
				listView.addFooterView(mInfoFooterView);
			}
			if (mListFooterView != null) {
				listView.addFooterView(mListFooterView);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// mActionBar is assigned only in the portrait branch, so the banner is shown only there.
		if (GlobalSettingsManager.isTopBannerEnabled() && mActionBar != null) {
			mActionBar.showItTopBanner();
		}
		
		if (orientation==Configuration.ORIENTATION_LANDSCAPE) {
			

			multiplexManager.onStartMultiplexScreen();
			
		}
	}
	
	/**
	 * In portrait, the three odds queries start on every resume and are stopped and released in
	 * onPause. The favorite listeners are registered only when a user id exists, and onPause
	 * removes them in every case.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (this.orientationDetector.canDetectOrientation()) {
			this.orientationDetector.enable();
		}	
		
		if (orientation==Configuration.ORIENTATION_LANDSCAPE) {
		
			multiplexManager.onResumeMultiplexScreen(floatingBetManager); 
			
		  
		    betAnimationManager.setOrientation(BetAnimationManager.Orientation.Horizontal);
		}
		
		else // portrait
		 
		{
			 // A fresh counter means timeouts from an earlier resume do not count toward hiding
			 // the progress indicator.
			 syncCounter= new AtomicInteger(0);
			 //init favorite listener
			 favoritesManager.setListener(this);
			 // Paired with release and clearListener in onPause.
			 favoritesManager.acquire();

			rightSlider.addTeamDataListner();
			// Each start registers the activity as listener before syncing, so the first results
			// reach onDataChanged.
			startOddsQueryA();// categorie list
			startOddsQueryB();// marketgroups
			startOddsQueryC();// match
			restoreListPosition();
			// betRadarGroup is set only by setupBetRadarTabs. Until that has run, the market
			// groups are shown directly without applying a tab.
			if(betRadarGroup!=null){
				this.applyBetRadarTab();
			}else
			{
				//show market groups
				expandableAdapter.setGroupList(buildMarketGroups(), true);
			}
			// A match cursor kept from before the pause redraws the scoreboard right away, without
			// waiting for query 2.
			if (matchCursor!=null) {
				mScoreboard.configureWithMatch(matchCursor);
				 trackScreenView();
			}
		 
            // Favorites need a signed-in user. Without one, no favorite listeners are added and
            // the action bar star is not set up, though onPause still removes them.
            if (AuthenticationManager.getInstance().getUserId() != null) {
                favoriteEventsLoader.addListener(this);
                favoriteRequestManager.addListener(this);

                boolean isFavorit = FavoriteEventsManager.getInstance().containsEvent(competitionPhaseId);
                mActionBar.setFavoriteEvent(isFavorit);
                mActionBar.registerFavoriteEvent(this);
            }
            
			 
		}
		
		// Both branches assign floatingBetManager in onCreate; onDestroy clears it in landscape.
		if (floatingBetManager!=null) {
			floatingBetManager.onResume();
			floatingBetManager.refresh();
		}

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if (this.orientationDetector.canDetectOrientation()) {
			this.orientationDetector.disable();
		}
				
		if (orientation==Configuration.ORIENTATION_LANDSCAPE) {
            
			multiplexManager.onPauseMultiplexScreen();
			
		}
		else{
			// Mirrors onResume: the portrait branch detaches every listener and stops every query
			// started there.
			resumedFlag = false;
			 
			 favoritesManager.clearListener();
			 favoritesManager.release();
            favoriteEventsLoader.removeListener(this);
            favoriteRequestManager.removeListener(this);
			
			stopOddsQueryA();// categorie list
			stopOddsQueryB();// marketgroups
			stopOddsQueryC();// match
			// Also clears preliveStarted, so the prelive queries are created and started again
			// after the next match delivery.
			stopPreliveStreams();
			 oddsQueryA.release();
			 oddsQueryB.release();
			 oddsQueryC.release();
			 liveStatsManager.pause();
			 setProgressBarInActionBar(false);
			 
			 rightSlider.removeTeamDataListner();
		}
		
		if (floatingBetManager!=null) {
			floatingBetManager.onPause();
		}

	}
	
	/**
	 * Each prelive stop is null-safe because those managers exist only after a prelive id has been
	 * seen.
	 */
	private void stopPreliveStreams() {
		stopPreliveQueryA();
		stopPreliveQueryB();
		preliveStarted = false;
		liveStatsManager.resume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		if (orientation==Configuration.ORIENTATION_LANDSCAPE) {
           
		      multiplexManager.onStopMultiplexScreen();
			
		}
	}
	@Override
	protected void onDestroy() {
		
		this.orientationDetector.clearOrientationListener();
        this.orientationDetector.clearSettleListener();


		
		// super.onDestroy runs last in both branches, after the screen's own cleanup.
		if (orientation==Configuration.ORIENTATION_LANDSCAPE) {
			
            multiplexManager.onDestroyMultiplexScreen();
            mContinuousQueryView=null;
            floatingBetManager=null;
		    
		   super.onDestroy();
			
		}
		else {
            mCategoryListView.setOnCheckedChangeListener(null);

            if (mScoreboard != null) {
                mScoreboard.stop();
            }

            // Closes the cursor that onDataChanged case 2 handed to this activity.
            if (matchCursor != null && !matchCursor.isClosed()) {
                matchCursor.close();
            }

            if (mCategoryListView != null) {
                ((CategoryFilterCursorAdapter) mCategoryListView.getAdapter()).changeCursor(null);
            }

            if (continuousQueryManager != null && screenListener != null) {
                continuousQueryManager.removeListener(screenListener);
            }
            favoriteEventsLoader = null;
            favoriteRequestManager = null;

            // Releases the cursors of the cached market groups.
            for (final ExpandableGroup c : groupIdToGroupIdMap.values()) {
                if (c.getAdapter() instanceof CursorAdapter) {
                    ((CursorAdapter) c.getAdapter()).changeCursor(null);
                }
            }
            groupIdToGroupIdMap.clear();
            ((CommentsCursorAdapter) commentsGroup.getAdapter()).changeCursor(null);
            statsCursorAdapter.changeCursor(null);
			super.onDestroy();

		}
					
	}   	
    

	@Override
	public void onSaveInstanceState(Bundle outState) {

		// categoryId is unboxed here; the tab index and orientation state are saved so that
		// onCreate and onRestoreInstanceState can restore them after recreation.
		super.onSaveInstanceState(outState);

		 outState.putInt("categoryId", categoryId);
		 outState.putInt(BET_RADAR_CHECKED_TAB, betRadarCheckedTab);
		outState.putBoolean(HANDLE_SCREEN_ORIENTATION, handleScreenOrientation);
		outState.putInt(CURRENT_SCREEN_ORIENTATION, screenOrientation);
		Logger.i(logTag5, "BetRadarCheckedTab checked tab for save  is %s",betRadarCheckedTab);

	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		 // Runs after onCreate and before onResume, so the restored tab is in place when onResume
		 // calls applyBetRadarTab.
		 betRadarCheckedTab = savedInstanceState != null ? savedInstanceState.getInt(BET_RADAR_CHECKED_TAB, 0) : 0;
		
		handleScreenOrientation = savedInstanceState != null ? savedInstanceState.getBoolean(HANDLE_SCREEN_ORIENTATION, false) : false;
		screenOrientation = savedInstanceState != null ? savedInstanceState.getInt(CURRENT_SCREEN_ORIENTATION,-1) : -1;
		
	}


    /**
     * Returns one non-collapsible group of type 13 whose header carries both team names and whose
     * children come from the shared statsCursorAdapter.
     */
    List<ExpandableGroup> buildStatsGroups(String homeTeamName, String awayTeamName) {
        final List<ExpandableGroup> groupList = new ArrayList<>();

        final ExpandableGroup betRadarStatGroup = new ExpandableGroup("betRadarStats", 13, homeTeamName,
                awayTeamName, statsCursorAdapter, true);
        // Like the comments group: opened by the list and never collapsed, as its header
        // clicks are consumed.
        betRadarStatGroup.setCollapsible(false);
        betRadarStatGroup.setExpanded(false);
        groupList.add(betRadarStatGroup);
        return groupList;
    }


    /**
     * Builds one group per market cursor for the current category and sport, skipping empty
     * cursors. A market whose status is not normal becomes a type 3 suspended group. A normal
     * market becomes a type 9 group with a favorite icon. Groups come from the groupIdToGroupIdMap
     * cache, so a reused group keeps its adapter and flags.
     */
    final List<ExpandableGroup> buildMarketGroups() {
        final List<ExpandableGroup> groupList = new ArrayList<>();

        // Create the groups.
        expandableAdapter.setSportType(sportType);
        List<MatrixCursor> liveGroupCursors = liveMarketsSource.getMarketCursors(categoryId,sportType);
        for (final MatrixCursor sourceMarketArray : liveGroupCursors) {

            if (sourceMarketArray.moveToFirst()) {

                final int marketCaptionCol = sourceMarketArray.getColumnIndex("marketCaption");
                final int marketStatusCol = sourceMarketArray.getColumnIndex("marketStatus");
                final int betDisplayModeCol = sourceMarketArray.getColumnIndex("betDisplayMode");
                final int groupIdCol = sourceMarketArray.getColumnIndex("marketId");

                final String marketCaption = sourceMarketArray.getString(marketCaptionCol);
                final Integer marketStatus = sourceMarketArray.getInt(marketStatusCol);
                final Integer mode = sourceMarketArray.getInt(betDisplayModeCol);
                final String groupId = sourceMarketArray.getString(groupIdCol);

                // Compares the boxed status with equals. Any value other than the normal status,
                // including a suspended one, produces the type 3 group with display mode 0.
                if (!M.Market.STATUS_NORMAL.equals(marketStatus)) {
                    ExpandableGroup group = getMarketGroup(groupId, 3, 0, marketCaption);
                    groupList.add(group);
                } else {
                    ExpandableGroup group = getMarketGroup(groupId, 9, mode, marketCaption);
                    group.setIcon(Integer.valueOf(favoriteIconRes(sportType, marketCaption)));
                    BaseMarketCursorAdapter adapter = (BaseMarketCursorAdapter) group.getAdapter();

                    // A changed display mode needs a different adapter class, so a new one is
                    // built from the factory. For example, an adapter showing mode 1 that receives
                    // a cursor in mode 2 is replaced, while a matching mode only swaps the cursor.
                    if ((mode.intValue() != adapter.getMarketDisplay())) {
                        final BaseMarketCursorAdapter ca = MarketAdapterFactory.createLiveMarketAdapter(this,
                                sourceMarketArray, mode);
                        ca.setMarketDisplay(mode);
                        group.setAdapter(ca);
                    } else {
                        adapter.changeCursor(sourceMarketArray);
                    }

                    // Only add a group to the list if it has at least 1 market item

                    final MatrixCursor sourceMarketItemCursor = sourceMarketArray;
                    if ((sourceMarketItemCursor != null) && sourceMarketArray.moveToFirst()) {
                        groupList.add(group);
                    }
                }

            }
        }

        return groupList;
    }

    /**
     * Returns the shared comments group only when the comments cursor is open and has rows.
     * Otherwise it returns an empty list, so switching to the comments tab with no comments
     * empties the list.
     */
    private List<ExpandableGroup> buildCommentsGroups() {
        final List<ExpandableGroup> groupList = new ArrayList<>();
        if ((commentsCursor != null) && !commentsCursor.isClosed() && commentsCursor.moveToFirst()
                && commentsCursor.getCount() > 0) {
            commentsGroup.setCollapsible(false);
            commentsGroup.setExpanded(false);
            groupList.add(commentsGroup);
        }
        return groupList;
    }

    private void initCommentsAdapter() {
        final CommentsCursorAdapter commentsAdapter = new CommentsCursorAdapter(this, null);
        // Type 10 with a null-cursor adapter; the group becomes visible only after onDataChanged
        // case 3 gives the adapter rows.
        commentsGroup = new ExpandableGroup("comments", 10, "test", commentsAdapter, true);
    }


    /**
     * Returns the cached group for this market id. A new group is built when none is cached or
     * when the cached type differs, for example a market going from suspended (3) back to normal
     * (9). The new group gets a live market adapter for type 9 or a suspended-market adapter
     * otherwise, starts collapsed and replaces the cache entry.
     */
    private ExpandableGroup getMarketGroup(String groupId, int typeId, int displayMode, String caption) {
        ExpandableGroup markGroup = groupIdToGroupIdMap.get(groupId);
        if ((markGroup == null) || (typeId != markGroup.getType())) {

            BaseAdapter adapter = (9 == typeId) ? MarketAdapterFactory.createLiveMarketAdapter(this, null,
                    displayMode) : new LiveSuspendedMarketCursorAdapter(this);

            markGroup = new ExpandableGroup(groupId, typeId, caption, adapter, true);
            markGroup.setExpanded(false);
            groupIdToGroupIdMap.put(groupId, markGroup);
        }
        return markGroup;
    }

    /**
     * Drives the selected or unselected icon on the favorites category cell.
     */
    final boolean hasMarkets() {
        return liveMarketsSource.hasFavorites(sportType);
	}

	@Override
	protected boolean hasData() {
		// Counts rows of the market group query (id 1), not the category or match queries.
		return oddsQueryB.getRowCount() > 0;
	}

	
	/**
	 * Puts the latest category cursor into the filter and checks the stored categoryId again so
	 * the selection carries over to the new data. onDataChanged calls it only while the live odds
	 * tab is active.
	 */
	protected void showCategoryCursor() {
		((CategoryFilterCursorAdapter) mCategoryListView.getAdapter()).changeCursor(categoryCursor);

		// Restores the selected category.
		mCategoryListView.setItemChecked((long) categoryId.intValue(), true);
		
	}
	
	@Override
	public String getNoDataMessage() {
		// The favorites category has its own no-data text; every other category falls back to the
		// parent's message.
		return M.LB1CategoriesTable.CATEGORY_ID_FAVORITE.equals(categoryId)
				? getResources().getString(R.string.no_favorite) : super.getNoDataMessage();
	}

	/**
	 * Needs both a sport and a caption to show the sport icon, which is filtered only in the dark
	 * theme. Otherwise it shows the default logo with an empty title. The icon and title are set
	 * only when the action bar exists, that is, in portrait.
	 */
	private void updateActionBar(Integer liveSportType, String liveMatchCaption) {
		// Sets the icon of the current sport, or default icon when no sport.

		Drawable liveLogo;
		Boolean liveIsFiltredFlag = false;

		if ((liveSportType != null) && (liveMatchCaption != null)) {
			liveLogo = M.Sport.iconDrawable(liveSportType, M.Resolution.MEDIUM, this);
			liveIsFiltredFlag = GlobalSettingsManager.isDarkTheme() ? true : false;

		} else {
			liveLogo = getResources().getDrawable(R.drawable.actionbar_logo);
			liveMatchCaption="";
			liveIsFiltredFlag = false;

		}

		// Updates the action bar logo and title.
		if (mActionBar != null) {
			mActionBar.setIconFiltred(liveLogo, liveIsFiltredFlag);
			mActionBar.setTitle(liveMatchCaption);
		}
	}

	/**
	 * Registers, binds this activity as listener, then starts syncing; the other start methods
	 * follow the same order.
	 */
	private void startOddsQueryA() {
		oddsQueryA.registerListener();
		oddsQueryA.setListener(this);
		oddsQueryA.startSync();
	}

	private void startOddsQueryB() {
		oddsQueryB.registerListener();
		oddsQueryB.setListener(this);
		oddsQueryB.startSync();
	}

	private void startOddsQueryC() {
		oddsQueryC.registerListener();
		oddsQueryC.setListener(this);
		oddsQueryC.startSync();
	}

	private void startPreliveQueryA() {
		mCommentLiveMatchCqManager.registerListener();
		mCommentLiveMatchCqManager.setListener(this);
		mCommentLiveMatchCqManager.startSync();
	}

	private void startPreliveQueryB() {
		mBetRadarCqManager.registerListener();
		mBetRadarCqManager.setListener(this);
		mBetRadarCqManager.startSync();
	}

	private void stopOddsQueryA() {
		// Stops syncing before releasing the query.
		oddsQueryA.stopSync();
		oddsQueryA.release();
	}

	private void stopOddsQueryB() {
		oddsQueryB.stopSync();
		oddsQueryB.release();
	}

	private void stopOddsQueryC() {
		oddsQueryC.stopSync();
		oddsQueryC.release();
	}

	/**
	 * Null-guarded because the comments query is created only in checkPreliveId.
	 */
	private void stopPreliveQueryA() {
		if (mCommentLiveMatchCqManager != null) {
			mCommentLiveMatchCqManager.stopSync();
			mCommentLiveMatchCqManager.release();
		}
	}

	private void stopPreliveQueryB() {
		if (mBetRadarCqManager != null) {
			mBetRadarCqManager.stopSync();
			mBetRadarCqManager.release();
		}
	}
	
	
	/**
	 * Routes query results by id: 0 categories, 1 market groups, 2 match row, 3 comments, 4 stats.
	 * Category and market results change the visible list only while the live odds tab is active,
	 * but the repository and categoryCursor are updated first in most cases so the odds tab can be
	 * rebuilt later. The comments and stats cases keep the cursor and refresh the list through
	 * runnables posted with runOnUiThread.
	 */
	@Override
	public void onDataChanged(int id, ContinuousQueryController queryController, Cursor cursor) {

		switch (id) {
		case 0:
			categoryCursor = CategoryCursorFactory.createCategoryCursor(cursor, this);
			if (betRadarCheckedTab == 0) {
				showCategoryCursor();
			}
			break;

		case 1:

			// Markets fall into three cases. A non-empty cursor feeds the repository and starts
			// the initial load. An empty cursor rebuilds the now empty groups and shows the
			// no-match state. A null cursor while OUT_OF_SYNC shows the in-progress block.
			if ((cursor != null) && (cursor.getCount() > 0)) {
				liveMarketsSource.update(cursor);
				hasLiveOdds = true;
				if (betRadarCheckedTab == 0) {
					((CategoryFilterCursorAdapter) mCategoryListView.getAdapter()).notifyDataSetChanged();
					
					runOnUiThread(new InitialLoadRunnable(this));
				}
			} 
			else if(cursor != null && cursor.getCount() == 0 ){
				
								if (betRadarCheckedTab == 0) {
						liveMarketsSource.update(cursor);
						expandableAdapter.setGroupList(buildMarketGroups(), true);
						noMatch();
				 }
			}
			else {
				if (betRadarCheckedTab == 0) {
					if (queryController.getStatus() == ContinuousQueryController.SyncStatus.OUT_OF_SYNC) {
						hasLiveOdds = false;
						mContinousQueryView.setVisibility(View.VISIBLE);
						mContinousQueryView.updateBlock(getContinuousQueryInProgressMessage(), true, 0);
						setNoDataColors(true);
					}
				}
			}
			break;
		case 2:
			// Closes the previous match cursor before replacing it, so only the newest one stays
			// open.
			if ((matchCursor != null) && !matchCursor.isClosed()) {
				matchCursor.close();
			}
			matchCursor = cursor;

			if ((matchCursor != null) && (matchCursor.getCount() > 0)) {
				mScoreboard.configureWithMatch(matchCursor);

				
			     // The first row drives tracking, the prelive check and the action bar title; this
			     // also refreshes competitionPhaseCaption before updateActionBar reads it.
			     trackScreenView();
				checkPreliveId();
				updateActionBar(sportType, competitionPhaseCaption);
			}
			break;

		case 3:

			commentsCursor = cursor;
			// Reset first so an empty or null delivery marks comments as not loaded.
			commentsLoaded = false;

			if ((commentsCursor != null) && (commentsCursor.getCount() > 0)) {
				commentsLoaded = true;
				((CommentsCursorAdapter) commentsGroup.getAdapter()).changeCursor(commentsCursor);
				this.runOnUiThread(new CompetitionRefreshRunnable(this));

			}
			break;

		case 4:
			statsCursor = cursor;
			statsLoaded = false;

			if ((statsCursor != null) && (statsCursor.getCount() > 0)) {
				statsLoaded = true;
				statsCursorAdapter.changeCursor(statsCursor);
				this.runOnUiThread(new DelayedRefreshRunnable(this));

			}
			break;
		}
	}
	

	@Override
	public void onNoData(int id) {

		// Only the market query (id 1) resets the screen state when it reports no data; other ids
		// are ignored.
		switch (id) {
		case 1:
			runOnUiThread(new ResetStateRunnable(this));
			break;
		default:
			break;

		}
	}

	@Override
	public void continuousQueryDidTimeOut(int id) {
		// Any timeout counts, so with the threshold of 1 the first timeout after a resume already
		// hides the progress indicator through MatchHideProgressRunnable.
		syncCounter.incrementAndGet();
		Logger.d(logTag5, "CQ : %s  continuousQueryDidTimeOut and counter value is %s ", id, syncCounter.intValue());
		if (syncCounter.intValue() >= 1) {
			runOnUiThread(new MatchHideProgressRunnable(this));
			
		}
	}

	@Override
	public void onSyncStatusChanged(int id, ContinuousQueryController controller,
			ContinuousQueryController.SyncStatus status) {

			// Only IN_SYNC increments the shared counter; other statuses are just logged.
			if (status == ContinuousQueryController.SyncStatus.IN_SYNC ) {
				syncCounter.incrementAndGet();
				if (syncCounter.intValue() >= 1) {
					setProgressBarInActionBar(false);
				}
			}
			
			Logger.d(logTag5, "CQ : %s status %s and counterValue is %s ", id, status.toString(),syncCounter.intValue());
	}
	/**
	 * The sport of the match, read from the intent in onCreate.
	 */
	public Integer getSportType() {
		return sportType;
	}

	/**
	 * Returns a new mutable list on each call.
	 */
	final List<ExpandableGroup> emptyGroupList() {
		return new ArrayList<ExpandableGroup>();
	}

	@Override
	public void noMatch() {

		this.runOnUiThread(new ShowStateRunnable(this));

	}

	/**
	 * Shows the query block on the odds tab and hides it on the bet radar tabs, then sets the
	 * message. Type 0 uses getNoDataMessage, which is specific to the favorites category, while
	 * types 1 and 2 show the same "no bet available" text. Any other value changes only the
	 * visibility.
	 */
	void updateNoDataView(int typeOfNoData) {

		if (showingBetRadar) {
			mContinousQueryView.setVisibility(View.GONE);
		} else {
			mContinousQueryView.setVisibility(View.VISIBLE);
		}

		switch (typeOfNoData) {

		case 0:
			this.mContinousQueryView.updateBlock(this.getNoDataMessage(), false, 0);
			this.setNoDataColors(false);
			break;

		case 1:

			this.mContinousQueryView.updateBlock(getResources().getString(R.string.no_bet_available_lb1), false,
					0);
			this.setNoDataColors(false);
			break;

		case 2:
			this.mContinousQueryView.updateBlock(getResources().getString(R.string.no_bet_available_lb1), false,
					0);
			this.setNoDataColors(false);
			break;
		}

	}

	/**
	 * Prelive section
	 */
	private void checkPreliveId() {
		// Reads the preliveId column of the first match row. When it is NULL, hasPrelive is false
		// and nothing starts. When it has a value and the queries have not been started, this
		// creates comments query 3 and stats query 4, plus stats query 5 for sport type 1, and
		// starts them once.
		if (!matchCursor.isClosed() && matchCursor.moveToFirst()) {
			final int preliveIdCaptionColumn = matchCursor.getColumnIndex("preliveId");
			preliveId = matchCursor.isNull(preliveIdCaptionColumn) ? null
					: Integer.valueOf(matchCursor.getInt(preliveIdCaptionColumn));

			hasPrelive = !(preliveId == null);

			Logger.i(logTag5, " has prelive id value %s and has preliveid %s", preliveId, hasPrelive);

			if ((hasPrelive == true) && (preliveStarted == false)) {

				mCommentLiveMatchCqManager = new CommentLiveMatchCqManager(3, liveMatchId, sportType);
				mBetRadarCqManager = new BetRadarCqManager(4, liveMatchId, sportType);
				// sportType is unboxed here; only sport type 1 gets the live stats query.
				if (sportType==1) {// football only
					liveStatsManager.createQuery(5, liveMatchId.intValue(), sportType.intValue());
				}
				startPreliveStreams();
				preliveStarted = true;

			}
		}

	}

	private void startPreliveStreams() {
		startPreliveQueryA();
		startPreliveQueryB();
		
		// Same sport check as checkPreliveId, so the stats manager starts only when its query was
		// created.
		if (sportType==1) {
			liveStatsManager.start();
		}
		}

	/**
	 * Hides the whole tab bar when there are neither comments nor stats. Otherwise it hides every
	 * optional tab and separator, then shows only the ones with data. It then applies the current
	 * tab and attaches the listener, so on the first call the programmatic check inside
	 * applyBetRadarTab does not reach that listener.
	 */
	void setupBetRadarTabs(boolean hasComments, boolean hasStats) {

		betRadarGroup = (RadioGroup) betRadarTabLayout.findViewById(R.id.bet_radar_group);

		RadioButton commentsTab = (RadioButton) betRadarTabLayout.findViewById(R.id.tab_comments);
		View separatorView1 = (View) betRadarTabLayout.findViewById(R.id.comments_separator);

		final RadioButton statsTab = (RadioButton) betRadarTabLayout.findViewById(R.id.tab_stats);
		View separatorView2 = (View) betRadarTabLayout.findViewById(R.id.stats_separator);

		if (hasComments == false && hasStats == false) {
			betRadarTabLayout.setVisibility(View.GONE);
		} else {
			commentsTab.setVisibility(View.GONE);
			separatorView1.setVisibility(View.GONE);
			statsTab.setVisibility(View.GONE);
			separatorView2.setVisibility(View.GONE);

			if (hasComments) {
				commentsTab.setVisibility(View.VISIBLE);
				separatorView1.setVisibility(View.VISIBLE);
			}

			if (hasStats) {
				statsTab.setVisibility(View.VISIBLE);
				separatorView2.setVisibility(View.VISIBLE);
			}
			betRadarTabLayout.setVisibility(View.VISIBLE);
		}

		applyBetRadarTab();
		betRadarGroup.setOnCheckedChangeListener(new TabCheckedChangeListener(this));
	}

	/**
	 * Requires setupBetRadarTabs to have set betRadarGroup. Tab 0 restores the filter, footers,
	 * group indicator and market groups. Tab 1 hides them and shows the comments group. Tab 2
	 * hides them and, when the stats cursor has rows, takes both team names from its first row for
	 * the stats group; otherwise the list is left as it was.
	 */
	final void applyBetRadarTab() {
		Preconditions.checkNotNull(betRadarGroup, "RadioGroup cannot be null at this stage");

		switch (betRadarCheckedTab) {
		
		case 0:
			Preconditions.checkNotNull(listView, "The mExpandableListView cannot be null at this stage");
			betRadarGroup.check(R.id.tab_live_odds);
			showingBetRadar = false;

			// show live odds markets
			mFilterContent.setVisibility(View.VISIBLE);
			mContinousQueryView.setVisibility(View.VISIBLE);
			mInfoFooterContent.setVisibility(View.VISIBLE);

			 listView.setGroupIndicator(getResources().getDrawable(R.drawable.expandable_list_group_indicator));
			 listView.setOnGroupClickListener(new DefaultGroupClickListener(this));
			 
			// Both branches rebuild the market groups. Live odds only decide whether the query
			// block is hidden or shows the "no bet available" message.
			if (hasLiveOdds == true) {
				expandableAdapter.setGroupList(buildMarketGroups(), true);
				mContinousQueryView.setVisibility(View.GONE);
				 
			} else {
				expandableAdapter.setGroupList(buildMarketGroups(), true);
				mContinousQueryView.updateBlock(
						getResources().getString(R.string.no_bet_available_lb1), false,
						0);
				
				this.setNoDataColors(false);
			}
			
			break;
			
		case 1:
		
			betRadarGroup.check(R.id.tab_comments);
			showingBetRadar = true;

			// show comments list
			mFilterContent.setVisibility(View.GONE);
			mContinousQueryView.setVisibility(View.GONE);
			mInfoFooterContent.setVisibility(View.GONE);
			 
			expandableAdapter.setGroupList(buildCommentsGroups(), true);
		
			break;
			
		case 2:
			
			betRadarGroup.check(R.id.tab_stats);
			showingBetRadar = true;
			// show stats list
			mFilterContent.setVisibility(View.GONE);
			mContinousQueryView.setVisibility(View.GONE);
			mInfoFooterContent.setVisibility(View.GONE);
			
			// Stats rows have no expandable indicator.
			listView.setGroupIndicator(null);
				
			// create stat group list
			String teamNameA;
			String teamNameB;
			if (statsCursor!=null && statsCursor.getCount()>0) {
					
			final int teamACaptionColumn = statsCursor.getColumnIndex("team1Name");
			final int teamBCaptionColumn = statsCursor.getColumnIndex("team2Name");

			statsCursor.moveToFirst();

			teamNameA = statsCursor.getString(teamACaptionColumn);
			teamNameB = statsCursor.getString(teamBCaptionColumn);
			// Stats group headers consume clicks, which is why buildStatsGroups marks the group
			// non-collapsible.
			listView.setOnGroupClickListener(new ConsumeGroupClickListener(this));
			Logger.d(logTag5, "BetradarStatsCursorAdapter displayedBetRadarStatsGroupList");
			this.runOnUiThread(new SetGroupListRunnable(this, teamNameA, teamNameB));
			
		 }
		
		 break;
		
		}
	}
	
	/**
	 * Dark theme with midColors gives black on grey, used while syncing. Dark theme without it
	 * gives white on black. The light theme always gives black on light blue, whatever midColors
	 * is.
	 */
	private void setNoDataColors(boolean midColors) {

		int primaryColor = this.getResources().getColor(R.color.solid_black);
		int secondaryColor;

		if (GlobalSettingsManager.isDarkTheme()) {
			if (midColors) {
				secondaryColor = this.getResources().getColor(R.color.background_grey);
			} else {
				primaryColor = this.getResources().getColor(R.color.solid_white);
				secondaryColor = this.getResources().getColor(R.color.solid_black);
			}
		} else {
			secondaryColor = this.getResources().getColor(R.color.background_light_blue);
		}
		mContinousQueryView.setColors(primaryColor, secondaryColor);
	}

	@Override
	public void onFavoriteEventDataChanged(List<GroupItem> favoriteGroup) {

		// The list argument is not read; the state is checked again from the manager for this
		// competition phase.
		boolean isFavorite = FavoriteEventsManager.getInstance().containsEvent(competitionPhaseId);
		mActionBar.setFavoriteEvent(isFavorite);
	}

	@Override
	public void onScreenOrientationChanged(int rawOrientation) {

		// On API level 8 the fallback becomes plain landscape for this and every later callback,
		// since the field is static.
		if (Build.VERSION.SDK_INT == 8) {
			fallbackOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}

		// Readings other than 0, 90, 180 and 270 are still stored as the last reading but request
		// nothing.
		if (this.handleScreenOrientation && rawOrientation != screenOrientation) {
			screenOrientation = rawOrientation;
			// switch requested orientation
			Logger.e(logTag5, "The Callback of onScreenOrientationChanged with handleOrientation");
			switch (rawOrientation) {
			case 0:
			case 180:
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case 90:

				this.setRequestedOrientation(fallbackOrientation);
				break;
			case 270:
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			default:
				break;
			}
		} else {// set the flag
			screenOrientation = rawOrientation;
			switch (rawOrientation) {
			case 0:
			case 180:
				handleScreenOrientation = true;
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Adapter for the horizontal category filter.
	 */
	class CategoryFilterCursorAdapter extends CursorAdapter {

		/**
		 * Column positions cached once per cursor and refreshed on every non-null cursor change.
		 */
		private int categoryIdColumn;
		private int categoryCaptionColumn;

		/**
		 * Creates the adapter without auto-requery.
		 * 
		 * @param context
		 *            the context
		 * @param c
		 *            the cursor
		 */
		public CategoryFilterCursorAdapter(final Context context, final Cursor c) {
			super(context, c, false);
			// A null cursor skips the column lookup; the indexes are read when changeCursor
			// supplies real data.
			if (c != null) {
				readColumnIndexes(c);
			}
		}

		/**
		 * Returns the categoryId column value instead of the row position, so setItemChecked can
		 * work with category ids. It returns 0 when there is no cursor or the position cannot be
		 * reached.
		 */
		@Override
		public long getItemId(final int position) {
			final Cursor cursor = getCursor();
			final Integer categoryId = (cursor != null) && cursor.moveToPosition(position)
					? Integer.valueOf(cursor.getInt(categoryIdColumn)) : Integer.valueOf(0);
			return categoryId.intValue();
		}

		@Override
		public void bindView(final View view, final Context context, final Cursor cursor) {
			Drawable icon = null;

			// Only the favorites category gets an icon, and hasMarkets is asked again on each bind
			// so the star follows the repository.
			final Integer cId = cursor.getInt(categoryIdColumn);
			if (M.LB1CategoriesTable.CATEGORY_ID_FAVORITE.equals(cId)) {
				icon = LiveMatchActivity.this.getResources().getDrawable(LiveMatchActivity.this.hasMarkets()
						? R.drawable.icon_bet_favorite_selected
						: R.drawable.icon_bet_favorite_unselected);
			}

			final String caption = cursor.getString(categoryCaptionColumn);

			// Relies on the holder that newView stored as the view tag.
			final FilterCellHolder holder = getHolder(view);
			holder.icon.setImageDrawable(icon);
			holder.icon.setVisibility(icon != null ? View.VISIBLE : View.GONE);
			holder.label.setText(caption);
		}

		@Override
		public void changeCursor(final Cursor cursor) {
			// CursorAdapter.changeCursor closes the previous cursor. The column indexes are then
			// refreshed for the new one, unless it is null.
			super.changeCursor(cursor);

			if (cursor != null) {
				readColumnIndexes(cursor);
			}
		}

		/**
		 * Throws IllegalArgumentException if either the categoryId or the categoryCaption column
		 * is missing, instead of binding with index -1.
		 */
		private void readColumnIndexes(final Cursor cursor) {
			categoryIdColumn = cursor.getColumnIndex("categoryId");
			categoryCaptionColumn = cursor.getColumnIndex("categoryCaption");

			Preconditions.checkArgument(categoryIdColumn > -1, "Cursor must contain categoryId.");
			Preconditions.checkArgument(categoryCaptionColumn > -1, "Cursor must contain categoryCAption.");
		}

		@Override
		public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
			// Each new cell gets its holder as a tag before bindView runs.
			final View v = LayoutInflater.from(context).inflate(R.layout.horizontal_filter_green_cell, null);
			createHolder(v);

			return v;
		}

		private FilterCellHolder getHolder(final View view) {

			return (FilterCellHolder) view.getTag();
		}

		private FilterCellHolder createHolder(final View view) {
			final FilterCellHolder holder = this.new FilterCellHolder();
			holder.icon = (ImageView) view.findViewById(R.id.horizontal_filter_cell_image);
			holder.label = (TextView) view.findViewById(R.id.horizontal_filter_cell_text);
			view.setTag(holder);

			return holder;
		}

		/**
		 * Class for holding subviews of the custom view.
		 */
		private class FilterCellHolder {

			/**
			 * Category icon, shown only for the favorites category.
			 */
			ImageView icon;
			TextView label;
		}
	}
}
