/*
 * Shows a competition phase's live matches and its pre-live markets in one expandable list: a
 * "live" group plus one group per start date. Two continuous queries (id 0 for live matches, id 1
 * for markets) start in onResume and stop in onPause. Their callbacks store cursors, feed
 * PreLiveTracker, rebuild the group list through buildGroupList, and may replace this screen with
 * the markets screen. Counters that both queries share must reach 2 before the progress bar is
 * hidden or a no-data message is posted. Favorite state goes through the action bar and the
 * add/delete managers, whose listeners are registered only for a logged-in user.
 */
package com.brabetor.android.screen.live;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.brabetor.android.R;
import com.brabetor.android.analytics.AnalyticsTracker;
import com.brabetor.android.analytics.ValueFormatter;
import com.brabetor.android.application.slidingmenu.GroupItem;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.AuthenticationManager.AuthenticationState;
import com.brabetor.android.favorites.authentication.FavoriteEventsManager;
import com.brabetor.android.favorites.authentication.FavoriteEventsManager.FavoriteEventsListener;
import com.brabetor.android.favorites.request.AddInFavoritesManager;
import com.brabetor.android.favorites.request.AddInFavoritesManager.AddFavoriteListener;
import com.brabetor.android.favorites.request.DeleteInFavoritesManager;
import com.brabetor.android.favorites.request.DeleteInFavoritesManager.DeleteFavoriteListener;
import com.brabetor.android.model.M;
import com.brabetor.android.screen.AdvancedExpandableListAdapter;
import com.brabetor.android.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import com.brabetor.android.screen.ContinuousQueryView;
import com.brabetor.android.screen.ExpandableListFooterView;
import com.brabetor.android.screen.GenericActivity.AccountAction;
import com.brabetor.android.screen.GenericExpandableListActivity;
import com.brabetor.android.screen.bettingslip.BettingSlipController;
import com.brabetor.android.screen.live.query.CompetitionPhaseCqManager;
import com.brabetor.android.screen.live.query.PreLiveCompetitionCqManager;
import com.brabetor.android.screen.live.team.PreLiveTracker;
import com.brabetor.android.screen.ui.SlidingUpPanelLayout;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.settings.GlobalSettingsManager.AppVersion;
import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.ContinuousQueryController.SyncStatus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class CompetitionPhaseLiveActivity extends
		GenericExpandableListActivity implements FavoriteEventsListener,
		AddFavoriteListener, DeleteFavoriteListener, LiveMatchListener, ActionBar.b {

	/**
	 * Receives the list rebuilt by buildGroupList after every data or visibility change.
	 */
	protected AdvancedExpandableListAdapter groupAdapter;
	private static final String logTag4 = CompetitionPhaseLiveActivity.class
			.getSimpleName();
	private CompetitionPhaseCqManager liveMatchesQuery;
	private PreLiveCompetitionCqManager marketsQuery;
	/**
	 * Reset on each resume, so at most one redirect is launched per resume even when both queries
	 * trigger the check.
	 */
	private AtomicBoolean alreadyRedirected;
	/**
	 * Set once the sport icon and title are applied, so the header is written only once per
	 * resume.
	 */
	private AtomicBoolean headerInitialized;
	private Button betButton;
	private Cursor liveCursor;
	private PreLiveTracker preLiveTracker;

	private int competitionIdColumn;
	private int competitionNameColumn;
	/**
	 * Records whether onResume registered the favorite request listeners, so onPause removes only
	 * what was added.
	 */
	private boolean favoriteListenersAdded;

	/**
	 * Static, so it is shared by every instance; it is reset in onResume. Both timeouts and
	 * IN_SYNC events increment it, and the value 2 means both queries have reported.
	 */
	private static AtomicInteger timeoutCounter;
	/**
	 * Counts noMatch calls since resume; it acts only on the second one.
	 */
	private static AtomicInteger noMatchCounter;
	/**
	 * Counts onNoData calls since resume; it acts only on the second one.
	 */
	private static AtomicInteger noDataCounter;
	/**
	 * Groups are keyed "live" or by the start-date string, so a rebuild can reuse the live group
	 * and keep each date group's expanded state; onDestroy clears it after detaching the cursors.
	 */
	private final Map<String, ExpandableGroup> groupMap = new HashMap<String, ExpandableGroup>();
	int competitionPhaseId;
	private String competitionTitle;

	private int sportType;
	private AddInFavoritesManager favoriteAddRequest;
	/**
	 * True only while the latest cursor of the query holds rows; each query checks the other's
	 * flag before re-adding the progress footer.
	 */
	private AtomicBoolean liveDataReceived;
	private AtomicBoolean preLiveDataReceived;
	private DeleteInFavoritesManager favoriteDeleteRequest;
	/**
	 * Null once the progress footer has been removed; non-null means the footer is shown or is
	 * being added.
	 */
	ContinuousQueryView progressView;
	private View footerView;

	/**
	 * A missing int extra yields -1, which updateSportHeader treats as an unknown sport and
	 * redirectToMarketsIfNeeded passes on unchanged.
	 */
	private void readIntentExtras(Intent intent) {
		Preconditions.checkNotNull(intent,
				"Intent cannot be null at this stage ");

		competitionPhaseId = intent.getIntExtra(
				"competitionPhaseId", -1);
		sportType = intent.getIntExtra("sportType", -1);
		competitionTitle = intent
				.getStringExtra("competitionTitle");
	}

	private FavoriteEventsManager favoriteEventManager;

	/**
	 * Builds the views and the queries but starts nothing; syncing begins in onResume.
	 */
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.i(logTag4, "CompetitionPhaseLiveActivity onCreate");
		setContentView(R.layout.live_screen);

		readIntentExtras(getIntent());

		slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		floatingBetManager = new BettingSlipController(slidingUpPanelLayout,
				this);

		mActionBar = (ActionBar) findViewById(R.id.actionbar);
		this.listView = (ExpandableListView) this
				.findViewById(R.id.live_screen_expandablelist);

		favoriteEventManager = FavoriteEventsManager.getInstance();

		mAccountAction = new AccountAction(getUserBalance(), this);
		mActionBar.addAction(mAccountAction);
		favoriteAddRequest = AddInFavoritesManager.getInstance();
		favoriteDeleteRequest = DeleteInFavoritesManager.getInstance();

		progressView = new ContinuousQueryView(this);
		progressView.updateBlock(getContinuousQueryInProgressMessage(), true, 0);
		// Added before the layout footer so the progress block sits above it; false makes it not
		// selectable.
		this.listView.addFooterView(progressView, null, false);

		LayoutInflater inflater = LayoutInflater.from(this);
		footerView = inflater.inflate(R.layout.live_screen_footer, null);
		this.listView.addFooterView(footerView);

		groupAdapter = new AdvancedExpandableListAdapter(this, this.listView);
		this.listView.setAdapter(groupAdapter);
		this.listView.setHeaderDividersEnabled(false);
		this.listView.setDividerHeight(0);
		this.listView
				.setOnChildClickListener(new CompetitionPhaseChildClickListener(
						this));

		betButton = (Button) findViewById(R.id.live_screen_footer_competition_bet_button);
		betButton.setOnClickListener(new PhaseMarketsClickListener(this));

		// The ids 0 and 1 given here are the queryId values that onDataChanged and
		// setLiveGroupVisible switch on.
		liveMatchesQuery = new CompetitionPhaseCqManager(
				0, competitionPhaseId);
		preLiveTracker = new PreLiveTracker();
		marketsQuery = new PreLiveCompetitionCqManager(
				1,
				competitionPhaseId);
	}

	/**
	 * Swaps the footer for an ExpandableListFooterView built after the state change; the null
	 * check covers calls that arrive before onCreate sets listView.
	 */
	@Override
	public void onUpdateAuthentificationState(AuthenticationState state) {
		super.onUpdateAuthentificationState(state);
		if (listView != null) {
			listView.removeFooterView(footerView);

			footerView = new ExpandableListFooterView(this);

			listView.addFooterView(footerView);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (AppVersion.IT == GlobalSettingsManager.appVersion) {
			mActionBar.showItTopBanner();
		}
	}

	/**
	 * Resets flags and counters and rebuilds the groups from cursors already held, then restarts
	 * both queries and refreshes favorites and the betting slip.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		favoriteEventManager.setListener(this);
		favoriteEventManager.acquire();
		liveDataReceived = new AtomicBoolean(false);
		preLiveDataReceived = new AtomicBoolean(false);

		Logger.i(logTag4, "CompetitionPhaseLiveActivity onResume");
		this.groupAdapter.setGroupList(buildGroupList(), true);

		// The counters are reset here so that each resume counts its own two reports.
		timeoutCounter = new AtomicInteger(0);
		setProgressBarInActionBar(true);
		noMatchCounter = new AtomicInteger(0);
		noDataCounter = new AtomicInteger(0);

		liveMatchesQuery.setListener(this);
		liveMatchesQuery.startSync();

		marketsQuery.setListener(this);
		marketsQuery.startSync();
		alreadyRedirected = new AtomicBoolean(false);
		headerInitialized = new AtomicBoolean(false);
		updateSportHeader();
		// Empty strings stay when no earlier live row exists, giving the page name
		// "Matches_List//".
		String competitionId = "";
		String competitionName = "";
		if (liveCursor != null && (!liveCursor.isClosed())
				&& liveCursor.moveToFirst()) {
			competitionId = liveCursor.getString(competitionIdColumn);
			competitionName = liveCursor.getString(competitionNameColumn);
		}
		AnalyticsTracker.trackPage("Matches_List" + "/"
				+ competitionName + "/" + competitionId);

		// Favorite listeners and the action bar favorite toggle are only wired for a logged-in
		// user.
		if (AuthenticationManager.getInstance().getUserId() != null) {
			this.favoriteAddRequest.addListener(this);
			this.favoriteDeleteRequest.addListener(this);
			favoriteListenersAdded = true;
			if (competitionPhaseId == -1) {
				new IllegalStateException("CompetitionPhase cannot be null");
			}

			boolean isFavorite = FavoriteEventsManager.getInstance()
					.containsEvent(competitionPhaseId);

			mActionBar.setFavoriteEvent(isFavorite);
			mActionBar.registerFavoriteEvent(this);
		}
		floatingBetManager.onResume();
		floatingBetManager.reloadContent();
	}

	@Override
	protected void onPause() {
		super.onPause();

		Logger.i(logTag4, "CompetitionPhaseLiveActivity onPause");
		liveMatchesQuery.stopSync();
		liveMatchesQuery.setListener(null);
		marketsQuery.stopSync();
		marketsQuery.setListener(null);

		setProgressBarInActionBar(false);

		// Listeners are only removed when onResume added them.
		if (favoriteListenersAdded) {
			this.favoriteAddRequest.removeListener(this);
			this.favoriteDeleteRequest.removeListener(this);
			favoriteListenersAdded = false;
		}

		floatingBetManager.onPause();
		favoriteEventManager.clearListener();
		favoriteEventManager.release();
	}

	/**
	 * Runs only when the sport is known and the header is not yet set. It hides the bet button
	 * until updateHasOutRightButton decides from market data.
	 */
	private void updateSportHeader() {
		if (sportType != -1 && !headerInitialized.get()) {
			Drawable drawable = M.Sport.iconDrawable(sportType,
					M.Resolution.MEDIUM, this);
			betButton.setVisibility(View.GONE);
			mActionBar.setIconFiltred(drawable, GlobalSettingsManager.isIconFilterEnabled());
			mActionBar.setTitle(competitionTitle);
			headerInitialized.set(true);
		}
	}

	protected boolean hasOutRight() {
		return preLiveTracker.hasOutRight();
	}

	/**
	 * Redirects only when there are no live rows, exactly one market row and that market has an
	 * outright. For example, live 0, markets 1 and outright true opens the markets screen and
	 * finishes this one; live 1 keeps this screen.
	 */
	private boolean redirectToMarketsIfNeeded() {
		Logger.i(
				logTag4,
				"liveMatchCompettionCqManager.getCount() %s and marketCompettionCqManager.getCount()  %s and marketCompettionCqManager.isHasOutRight() %s and isAlreadyRedirected.get() %s ",
				liveMatchesQuery.getRowCount(), marketsQuery.getRowCount(),
				preLiveTracker.hasOutRight(), alreadyRedirected.get());
		if (liveMatchesQuery.getRowCount() == 0 && marketsQuery.getRowCount() == 1
				&& preLiveTracker.hasOutRight() && !alreadyRedirected.get()) {
			alreadyRedirected.set(true);
			displayCompetitionPhaseMarketsScreen(competitionPhaseId, true);
			this.finish();
			return true;
		}
		return false;
	}

	public void updateHasOutRightButton() {
		if (hasOutRight()) {
			betButton.setVisibility(View.VISIBLE);
		} else {
			betButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Created with no cursor; onDataChanged attaches the live cursor through changeCursor.
	 */
	protected CursorAdapter createLiveCursorAdapter() {
		CursorAdapter adapter = new MatchCursorAdapter(this, null,
				competitionPhaseId);
		return adapter;
	}

	/**
	 * Created with no cursor; buildGroupList attaches each date's cursor.
	 */
	protected CursorAdapter createMarketCursorAdapter() {
		CursorAdapter adapter = new MarketCursorAdapter(this, null,
				competitionPhaseId);
		return adapter;
	}

	/**
	 * Reuses or creates the live group and adds it only when the live cursor has a first row. It
	 * then builds a fresh market group per start date in ascending order, each titled with that
	 * day's date.
	 */
	private List<ExpandableGroup> buildGroupList() {
		List<ExpandableGroup> groupList = new ArrayList<ExpandableGroup>();
		ExpandableGroup group = null;

		group = groupMap.get("live");
		Logger.i(logTag4,
				" CompetitionPhaseLiveActivity group is %s and groupMap size is %s",
				group, groupMap.size());
		if (group == null) {
			CursorAdapter cursorAdapter = createLiveCursorAdapter();

			group = new ExpandableGroup(
					"live", 1,
					getResources()
							.getString(
									R.string.live_screen_section_live_matches_title),
					cursorAdapter, true);
			groupMap.put(group.getKey(), group);
		}

		if (liveCursor != null && (!liveCursor.isClosed())
				&& liveCursor.moveToFirst()) {
			group.setLoading(false);
			groupList.add(group);
		}
		// Removing a group that was never added leaves the list unchanged.
		if (liveCursor == null
				|| (!liveCursor.isClosed() && liveCursor.getCount() == 0 && liveMatchesQuery
						.isInSync())) {
			groupList.remove(groupMap
					.get("live"));
		}

		// Add market adapters
		Map<Long, Cursor> preLiveMap = preLiveTracker.getPreLiveMap();
		Logger.i(logTag4, "preliveMap size %s ", preLiveMap.size());
		Calendar calendar = GlobalSettingsManager.getInstance().getDateFormat().getCalendar();
		TimeZone timezone = calendar.getTimeZone();

		List<Long> startTimeList = new LinkedList<Long>(preLiveMap.keySet());
		// Sorting the start-time keys ascending lists the date groups in chronological order.
		Collections.sort(startTimeList);
		for (Long startDate : startTimeList) {
			Cursor groupCursor = preLiveMap.get(startDate);

			String hashKey = null;
			if (startDate != null) {
				hashKey = startDate.toString();
			}

			// A date group keeps its previous expanded state; a new date starts expanded.
			boolean isVisible = true;
			ExpandableGroup previousGroup = groupMap.get(hashKey);
			if (previousGroup != null) {
				isVisible = previousGroup.isExpanded();
			}
			// A date whose cursor has no rows gets no group.
			if (groupCursor.moveToFirst()) {

				Integer competiotionPhaseMappedPositionForSorting = groupCursor
						.getInt(groupCursor
								.getColumnIndex("competitionPhasePosition"));
				CursorAdapter cursorAdapter = createMarketCursorAdapter();
				Logger.i(
						logTag4,
						"Competition and its position is %s",
						competiotionPhaseMappedPositionForSorting);
				// The value is in seconds, so it is scaled to milliseconds before setting the
				// display-zone calendar.
				calendar.setTimeInMillis(groupCursor.getLong(13) * 1000L);
				Calendar today = Calendar
						.getInstance(TimeZone.getTimeZone("GMT"));
				// Midnight GMT of the calendar's year, month and day in the display zone; the next
				// line's +1 day gives the following midnight.
				today.set(calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DATE), 0, 0, 0);

				Long todayStartTimestamp = today.getTimeInMillis() / 1000;
				today.set(Calendar.DATE, today.get(Calendar.DATE) + 1);
				Long tomorrowStartTimestamp = today.getTimeInMillis() / 1000;

				// Middle of the day, shifted by the display time zone offset
				Long expandableGroupTimestamp = todayStartTimestamp
						+ (tomorrowStartTimestamp - todayStartTimestamp) / 2;
				int offset = timezone
						.getOffset(1000L * expandableGroupTimestamp) / 1000;
				expandableGroupTimestamp -= offset;

				String title = org.apache.commons.lang.WordUtils.capitalize(ValueFormatter
						.formatFullDate(expandableGroupTimestamp));
				// Replaces the previous group under the same key, so the map always holds the
				// latest adapter and cursor.
				group = new ExpandableGroup(hashKey, 0, title, cursorAdapter,
						isVisible);

				groupMap.put(group.getKey(), group);
				((MarketCursorAdapter) group.getAdapter()).changeCursor(groupCursor);
				group.setLoading(false);
				groupList.add(group);
			}
		}
		return groupList;
	}

	/**
	 * The action bar toggle calls this. The spinner stays until a request response arrives; true
	 * adds the phase as an event favorite and false deletes it.
	 */
	public void onFavoriteEventChange(boolean isFavorite) {
		mActionBar.setFavoritProgressBarVisibility(View.VISIBLE);

		if (isFavorite) {
			favoriteAddRequest.addEventFavorite(AuthenticationManager
					.getInstance().getUserId(), true, competitionPhaseId);
		} else {
			favoriteDeleteRequest.deleteEventFavorite(
					AuthenticationManager.getInstance().getUserId(), true,
					competitionPhaseId);
		}
	}

	/**
	 * Detaches the cursor from every group's adapter before clearing the map, so no adapter keeps
	 * a cursor after destruction.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		Logger.i(logTag4, "CompetitionPhaseLiveActivity onDestroy");

		favoriteAddRequest = null;
		favoriteDeleteRequest = null;

		Log.d(logTag4, "groupMap size is " + groupMap.size());
		for (ExpandableGroup aGroup : groupMap.values()) {

			((CursorAdapter) aGroup.getAdapter()).changeCursor(null);
		}
		progressView = null;
		groupMap.clear();
	}

	/**
	 * Only a successful response updates the bar. With isEvent true the phase is shown as not
	 * favorite.
	 */
	public void onDeleteFavoritRequestResponse(boolean isEvent,
			Boolean operationResult, Integer changedFavoriteCollectionId,
			Integer modidiedEventsIds) {
		if (operationResult) {
			updateFavoriteState(!isEvent);
		}
	}

	/**
	 * Only a successful response updates the bar. With isEvent true the phase is shown as
	 * favorite.
	 */
	public void onFavoritRequestResponse(boolean isEvent,
			Boolean operationResult, Integer changedFavoriteCollectionId,
			Integer modidiedEventsIds) {
		if (operationResult) {
			updateFavoriteState(isEvent);
		}
	}

	private void updateFavoriteState(boolean isFavorite) {
		mActionBar.setFavoritProgressBarVisibility(View.GONE);
		mActionBar.setFavoriteEvent(isFavorite);
		mActionBar.setFavoritEnabled(true);
	}

	/**
	 * Query 0 delivers live matches and query 1 delivers markets. Each one stores its data,
	 * updates the header and the progress footer, then rebuilds the groups.
	 */
	public void onDataChanged(int queryId, ContinuousQueryController cqc,
			Cursor cursor) {

		// remove progress bar if all requests give feedback
		switch (queryId) {
		case 0:
			liveCursor = cursor;
			// Cleared first so an empty or null cursor leaves it false.
			liveDataReceived.set(false);
			if (liveCursor != null && liveCursor.getCount() > 0) {
				liveDataReceived.set(true);
				if (liveCursor.moveToFirst()) {
					sportType = liveCursor.getInt(cursor
							.getColumnIndex("sportId"));
					updateSportHeader();
				}
				if (groupMap != null) {
					Logger.i(logTag4, "groupMap crash grouplive is %s",
							groupMap.get("live"));
				}
				if (cqc.getStatus() == SyncStatus.IN_SYNC && groupMap != null
						&& groupMap.containsKey("live")) {
					groupMap.get("live").setLoading(false);
				}

				// The first non-empty live result removes the progress footer.
				if (progressView != null) {
					listView.removeFooterView(progressView);
					progressView = null;
				}
				if (groupMap != null && groupMap.containsKey("live")) {
					((MatchCursorAdapter) groupMap.get("live").getAdapter())
							.changeCursor(liveCursor);
				}

			} else {
				// The progress footer comes back only when the markets query has no data either;
				// the runnable adds it on the UI thread.
				if (progressView == null && !preLiveDataReceived.get()) {
					progressView = new ContinuousQueryView(this);
					progressView.updateBlock(
							getContinuousQueryInProgressMessage(), true, 0);
					runOnUiThread(new PhaseFooterAddRunnable(this));
				}
			}
			groupAdapter.setGroupList(buildGroupList(), true);

			// The bet button is updated only when no redirect happened, because a redirect
			// finishes this activity.
			if (!redirectToMarketsIfNeeded()) {
				updateHasOutRightButton();
			}
			break;
		case 1:
			preLiveDataReceived.set(false);

			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				sportType = cursor.getInt(cursor
						.getColumnIndex("sportId"));
				preLiveDataReceived.set(true);
				updateSportHeader();
				// The tracker is fed only with a non-empty cursor, so an empty markets result
				// keeps the earlier markets.
				preLiveTracker.updateCursor(cursor);
				boolean didRedirect = redirectToMarketsIfNeeded();
				if (!didRedirect) {
					updateHasOutRightButton();
				}

				// When a redirect happened the footer is left in place, because the activity is
				// finishing.
				if (progressView != null && !didRedirect) {
					listView.removeFooterView(progressView);
					progressView = null;
				}
			} else {
				if (progressView == null && !liveDataReceived.get()) {
					progressView = new ContinuousQueryView(this);
					progressView.updateBlock(
							getContinuousQueryInProgressMessage(), true, 0);
					runOnUiThread(new PhaseFooterAddRunnableAlt(this));
				}
			}
			groupAdapter.setGroupList(buildGroupList(), true);
			break;
		default:
			break;
		}
	}

	public void onNoData(int queryId) {
		// It means that the query doesn't not return data
		Logger.i(logTag4, "CompetitionPhaseLiveActivity onNoData");
		// Acts on the second call since resume. The counter counts calls, whichever query makes
		// them.
		if (noDataCounter.incrementAndGet() == 2) {
			runOnUiThread(new PhaseStateZeroRunnable(this));
		}
	}

	public void continuousQueryDidTimeOut(int queryId) {
		int count = timeoutCounter.incrementAndGet();

		Logger.i(logTag4,
				"CompetitionPhaseLiveActivity CQ : %s  continuousQueryDidTimeOut and counter value is %s ",
				queryId, count);
		// Shares its counter with onSyncStatusChanged. For example, one query reaching IN_SYNC and
		// the other timing out also reaches 2.
		if (count == 2) {

			runOnUiThread(new ProgressBarHideRunnable(this));
		}
	}

	public void onSyncStatusChanged(int queryId, ContinuousQueryController cqe,
			SyncStatus status) {
		// Each IN_SYNC adds to the shared counter and posts a load runnable; any other status
		// posts a refresh runnable for that query.
		if (status == SyncStatus.IN_SYNC) {
			int count = timeoutCounter.incrementAndGet();
			runOnUiThread(new PhaseLoadRunnable(this, queryId));
			if (count == 2) {
				setProgressBarInActionBar(false);
			}
		} else {
			runOnUiThread(new PhaseLoadRefreshRunnable(this, queryId));
		}

		Logger.i(
				logTag4,
				"CQ : CompetitionPhaseLiveActivity %s status %s and counterValue is %s ",
				queryId, status.toString(), timeoutCounter.intValue());
	}

	/**
	 * Only query 0 has a group to toggle. The rebuild passes false, unlike the data callbacks.
	 */
	final void setLiveGroupVisible(int queryId, boolean isVisible) {
		ExpandableGroup group = null;
		switch (queryId) {
		case 0:
			group = groupMap.get("live");
			if (group != null) {
				group.setVisible(isVisible);
				groupAdapter.setGroupList(buildGroupList(), false);
			}
			break;
		default:
			// Nothing to do
		}
	}

	/**
	 * Posts the no-match state only on the second call since resume, and only when the tracker
	 * holds neither live nor pre-live rows.
	 */
	public void noMatch() {
		Logger.i(logTag4,
				" mLiveMatchesCursor size is %s and prelive size %s ",
				preLiveTracker.getLiveMatchCount(), preLiveTracker.getPreLiveCount());
		int count = noMatchCounter.incrementAndGet();
		boolean shouldShowNoData = (preLiveTracker.getLiveMatchCount() == 0 && preLiveTracker
				.getPreLiveCount() == 0);
		if (count == 2 && shouldShowNoData) {
			runOnUiThread(new PhaseStateOneRunnable(this));
		}
	}

	/**
	 * When the progress footer is gone, it is re-added and the layout footer is removed and added
	 * again after it, keeping the message above the layout footer.
	 */
	void showNoDataMessage(int state) {
		if (progressView == null) {
			this.listView.removeFooterView(footerView);
			progressView = new ContinuousQueryView(this);
			setNoDataText(state);
			this.listView.addFooterView(progressView, null, false);
			this.listView.addFooterView(footerView);
		} else {

			setNoDataText(state);
		}
	}

	/**
	 * State 0 shows the generic no-data message and state 1 the no-match text; any other value
	 * leaves the text unchanged.
	 */
	private void setNoDataText(int state) {
		switch (state) {
		case 0:
			progressView.updateBlock(getNoDataMessage(), false, 0);
			break;
		case 1:
			progressView.updateBlock(
					getResources().getString(R.string.no_match_sb1), false, 0);
			break;
		}
	}

	/**
	 * Recomputes this phase's favorite flag from the manager; the list passed in is not read.
	 */
	public void onFavoriteEventDataChanged(List<GroupItem> favoriteEvents) {
		boolean isFavorite = FavoriteEventsManager.getInstance()
				.containsEvent(competitionPhaseId);

		mActionBar.setFavoriteEvent(isFavorite);
	}

}
