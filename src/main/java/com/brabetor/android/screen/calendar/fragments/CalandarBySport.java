/*
 * Shows one sport's matches for a chosen day as an expandable list with a live group and a prelive
 * group, under a horizontal day-and-sport header. The views are built on the first onResume after
 * onCreateView, not in onCreateView. startContinuousQuery subscribes to a sport's matches. Each
 * non-empty result whose first row carries the current sportId is turned into a SportMatches
 * store, and the header is given its days. Picking a day in the header calls loadDay, which swaps
 * the cursors for that day into both adapters. Pause and stop stop the queries and release the
 * cursors.
 */
package com.brabetor.android.screen.calendar.fragments;

import com.brabetor.android.screen.markets.fragments.TouchInterceptListener;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.screen.AdvancedExpandableListAdapter;
import com.brabetor.android.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import com.brabetor.android.screen.base.ScreenNavigator;
import com.brabetor.android.screen.calendar.adapters.CalendarMarketCursorAdapter;
import com.brabetor.android.screen.calendar.adapters.CalendarMatchCursorAdapter;
import com.brabetor.android.screen.calendar.adapters.SportsCalendarView;
import com.brabetor.android.screen.calendar.adapters.SportsCalendarView.DayChangedListener;
import com.brabetor.android.screen.calendar.adapters.SportsCalendarView.SportSelectedListener;
import com.brabetor.android.screen.calendar.cursor.MatchCursorBuilder;
import com.brabetor.android.screen.calendar.cursor.SportMatches;
import com.brabetor.android.screen.calendar.cursor.SportUtils;
import com.brabetor.android.screen.calendar.query.CalendarQueryFactory;
import com.motwin.android.exception.ExceptionContainer;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.ContinuousQueryController.SyncStatus;

import java.util.ArrayList;
import java.util.List;

public class CalandarBySport extends GenericExpandableFragment implements DayChangedListener, SportSelectedListener {

	/**
	 * Sport whose results are accepted; the callback drops any cursor whose first row carries
	 * another sport id.
	 */
	long sportId;
	private LinearLayout rootLayout;
	private List<ExpandableGroup> groups;
	AdvancedExpandableListAdapter listAdapter;
	ExpandableGroup liveGroup;
	ExpandableGroup preliveGroup;
	private LinearLayout headerContainer;
	private TextView emptyView;
	private View footerView;
	private SportMatches dataStore;
	private CalendarMatchCursorAdapter matchAdapter;
	private CalendarMarketCursorAdapter marketAdapter;
	ContinuousQueryController matchQuery;
	/**
	 * liveEmpty and preliveEmpty are set by loadDay and cleared by each non-empty query result;
	 * only both true shows the empty-match footer.
	 */
	boolean liveEmpty;
	boolean preliveEmpty;
	/**
	 * True from onCreateView until onResume has built the views, and set again by onDestroyView so
	 * a rebuilt view hierarchy gets fresh views.
	 */
	private boolean initPending;

	/**
	 * Set true once any non-empty cursor arrives and never set back to false in this class.
	 */
	boolean hasData;
	SportsCalendarView headerAdapter;

	/**
	 * handler and timeoutTask schedule the timeout task 10 seconds after onCreateView; onPause
	 * cancels it.
	 */
	Handler handler;
	Runnable timeoutTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.i("Calandar", "CalandarBySport ==> onCreateView ");
		liveEmpty = false;
		preliveEmpty = false;
		initPending = true;
		hasData = false;
		handler = new Handler();
		timeoutTask = new CalandarBySportTimeout(this);
		// 10 * 1000 milliseconds gives the 10 second delay.
		handler.postDelayed(timeoutTask, 10 * 1000);
		this.rootLayout = (LinearLayout) inflater.inflate(R.layout.calandar_by_date_screen, null);

		return rootLayout;

	}

	private void initViews() {
		Logger.i("Calandar", "CalandarBySport ==> initViews ");
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// add header
		this.headerContainer = (LinearLayout) inflater.inflate(R.layout.calendar_by_day_header_scroller, null)
				.findViewById(R.id.container);
		// The header view reports sport and day picks back to this fragment through the two
		// listeners set below.
		this.headerAdapter = new SportsCalendarView(headerContainer);
		this.filterScroller = (HorizontalScrollView) headerContainer.findViewById(R.id.horizontal_calandar_filter);
		this.headerAdapter.setSportListener(this);
		this.headerAdapter.setDayListener(this);

		// Needs headerContainer and filterScroller from the lines above, because it attaches the
		// header to the list and a touch listener to the scroller.
		addHeaderFilter(inflater);

		ViewTreeObserver vto = filterScroller.getViewTreeObserver();

		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new CalandarBySportLayoutListener(this));
		}
	}

	private HorizontalScrollView filterScroller;

	@SuppressWarnings("deprecation")
	void addHeaderFilter(LayoutInflater inflater) {
		Logger.i("Calandar", "CalandarBySport ==> addHeaderFilter ");
		// A fresh list replaces anything in rootLayout, so calling this again rebuilds the whole
		// screen rather than adding to it.
		listView = (ExpandableListView) inflater.inflate(R.layout.expandable_list, null);
		rootLayout.removeAllViews();
		rootLayout.addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		listView.addHeaderView(headerContainer);

		this.footerView = LayoutInflater.from(getActivity()).inflate(R.layout.live_screen_footer, null);
		this.emptyView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.calandar_empty_match, null);
		listView.addFooterView(footerView);

		this.groups = new ArrayList<ExpandableGroup>();
		listAdapter = new AdvancedExpandableListAdapter(getActivity(), listView);
		listView.setAdapter(listAdapter);
		listView.setHeaderDividersEnabled(false);
		listView.setDividerHeight(0);
		listView.setOnChildClickListener(new CalandarBySportChildClickListener(this));

		// Any adapters left from an earlier build give up their cursors before new adapters
		// replace them.
		if (matchAdapter != null) {
			matchAdapter.changeCursor(null);
		}

		if (marketAdapter != null) {
			marketAdapter.changeCursor(null);
		}

		matchAdapter = new CalendarMatchCursorAdapter(getActivity(), null);
		// Group ids: live is 1 and prelive is 0. Both start always visible, so the headers show
		// before any day is loaded.
		liveGroup = new ExpandableGroup("live", 1, getResources().getString(R.string.home_screen_section_live_matches_title),
				matchAdapter, true);
		groups.add(liveGroup);

		marketAdapter = new CalendarMarketCursorAdapter((ScreenNavigator) getActivity(), null);
		preliveGroup = new ExpandableGroup("prelive", 0,
				getResources().getString(R.string.calendar_bet_of_the_day_section_title), marketAdapter, true);
		groups.add(preliveGroup);

		listAdapter.setGroupList(groups, true);

		filterScroller.setOnTouchListener(new TouchInterceptListener(this));

		// Only while the user sees this page does the sliding menu ignore the scroller, so
		// horizontal swipes scroll the days and do not drag the menu.
		if (getUserVisibleHint())
			setScrollEnabled(false);

	}

	final void startContinuousQuery(long newSportId) {
		Logger.i("Calandar", "CalandarSport ==> startContiniousQuery ");

		// Each call builds a new controller and stores it in matchQuery; onResume and onPause act
		// only on the one stored last.
		matchQuery = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(
				CalendarQueryFactory.getInstance().createSportMatchesQuery((int) newSportId));
		matchQuery.addListener(new MatchQueryCallback());
		try {
			// Starts only from STOPPED; a start that throws is logged and ignored, so sportId
			// below is still updated.
			if (matchQuery != null && matchQuery.getStatus() == SyncStatus.STOPPED) {
				matchQuery.start();
			}
		} catch (Exception ex) {
			Logger.w("Cannot start CalendarMatches CQ twice");

		}
		this.sportId = newSportId;
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.i("Calandar", "CalandarBySport ==> onResume ");
		// The first resume builds the views. Later resumes only make both groups always visible
		// again, because loadDay had turned that off.
		if (initPending) {
			initViews();
			initPending = false;
		} else {
			liveGroup.setAlwaysVisible(true);
			preliveGroup.setAlwaysVisible(true);
		}

		headerAdapter.startQuery();
		if (getUserVisibleHint())
			setScrollEnabled(false);

		try {
			// Restarts the match query that onPause stopped, if one was created.
			if (matchQuery != null && matchQuery.getStatus() == SyncStatus.STOPPED) {
				matchQuery.start();
			}
		} catch (Exception ex) {
			Logger.w("Cannot start CalendarMatches CQ twice");

		}

	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.i("Calandar", "CalandarBySport ==> onPause ");
		if ((timeoutTask != null) && (handler != null))
			handler.removeCallbacks(timeoutTask);

		headerAdapter.stopQuery();
		// Stops only a query that is running, in or out of sync; STOPPED needs nothing.
		if (matchQuery != null && (matchQuery.getStatus() == SyncStatus.IN_SYNC || matchQuery.getStatus() == SyncStatus.OUT_OF_SYNC)) {
			matchQuery.stop();
		}

		setScrollEnabled(true);

	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.i("Calandar", "CalandarBySport ==> onStop ");
		// Releases both cursors and shows no groups, so the stopped screen holds no query data.
		if (matchAdapter != null) {
			matchAdapter.changeCursor(null);
		}

		if (marketAdapter != null) {
			marketAdapter.changeCursor(null);
		}

		if (listAdapter != null) {
			listAdapter.setGroupList(generateEmptyGroups(), false);
		}

	}

	@Override
	public void onSportSelected(int sportId) {
		// The listener may be called off the UI thread, so the sport change is posted to it.
		getActivity().runOnUiThread(new SportChangeTask(this, sportId));
	}

	public class MatchQueryCallback implements ContinuousQueryController.Callback {
		@Override
		public void continuousQueryDataChanged(ContinuousQueryController controller, Cursor data) {
			Logger.i("Calandar", "CalandarBySport ==> MatchContiniousQuery continuousQueryDataChanged ");
			// A null or empty cursor leaves the flags, dataStore and header days unchanged; an empty
			// one is only closed.
			if (data != null && data.getCount() > 0) {
				liveEmpty = false;
				preliveEmpty = false;
				hasData = true;

				data.moveToFirst();
				// Holds the value of the sportId column in the first row, not a column index.
				Integer sportIdIndex = data.getInt(data.getColumnIndex("sportId"));
				if (sportId == sportIdIndex) {
					// The cast to int matches the int id the query was built with in
					// startContinuousQuery.
					dataStore = SportUtils.buildSportMatches((int) sportId, data);
					headerAdapter.setDays(dataStore.getDays());
				} else
					Logger.w("CalandarBySport", "Ingnore data changed for unmatched sport id");

				// The cursor is closed after SportMatches is built, so the stored data must not
				// depend on it staying open.
				data.close();

			} else if (data != null) {
				data.close();
			}
		}

		@Override
		public void continuousQueryExceptionCaught(ContinuousQueryController controller, ExceptionContainer error) {
			Logger.e("CQ Error", "CQ error for Query %s with code %s , and exception : %s",
					new Object[] { controller.getQuery().toString(), error.getCode(), error.getContent().toString() });

		}

		@Override
		public void continuousQuerySyncStatusChanged(ContinuousQueryController controller, SyncStatus status) {
			Logger.i("Calandar", "CalandarBySport ==> MatchContiniousQuery  SysStaus is : %s ",
					new Object[] { status.toString() });

		}
	}

	@Override
	public void onDayChanged(long date) {
		Logger.i("Calandar", "CalandarBySport ==> onDateChangeListener ");
		long dateTime = date;

		loadDay(dateTime);

	}

	/**
	 * Needs a dataStore and an entry for dateTime; with no query result yet, or an unknown day,
	 * the lookup gives null and the calls below fail.
	 */
	private void loadDay(long dateTime) {
		MatchCursorBuilder cursorBuilder = dataStore.getMatchesPerDay().get(dateTime);
		// Both adapters drop their old cursors before the new day's cursors are set.
		this.matchAdapter.changeCursor(null);
		this.marketAdapter.changeCursor(null);

		// set live Group
		Cursor data = cursorBuilder.getLiveCursor();
		this.matchAdapter.changeCursor(data);
		Logger.i("Calandar", "is Added Fragment %s", new Object[] { isAdded() });

		// Outside an activity the title falls back to an empty string, because getResources would
		// throw.
		String liveTitle = isAdded() ? getResources().getString(R.string.home_screen_section_live_matches_title) : "";
		// New group objects replace the fields with alwaysVisible off, so generateVisibleGroups
		// keeps a group only if its cursor has rows.
		liveGroup = new ExpandableGroup("live", 1, liveTitle, matchAdapter, true);
		liveGroup.setAlwaysVisible(false);
		matchAdapter.notifyDataSetChanged();

		if (data.getCount() > 0)
			liveEmpty = false;
		else if (data.getCount() == 0)
			liveEmpty = true;

		// set prelive Group
		data = cursorBuilder.getPrematchCursor();
		marketAdapter.changeCursor(data);

		String preliveTitle = isAdded() ? getResources().getString(R.string.calendar_bet_of_the_day_section_title) : "";
		preliveGroup = new ExpandableGroup("prelive", 0, preliveTitle, marketAdapter, true);
		preliveGroup.setAlwaysVisible(false);

		marketAdapter.notifyDataSetChanged();
		if (data.getCount() > 0)
			preliveEmpty = false;
		else if (data.getCount() == 0)
			preliveEmpty = true;

		// Must run before setGroupList so the footer matches the flags just set.
		updateEmptyView();
		listAdapter.setGroupList(generateVisibleGroups(), true);
	}

	@SuppressWarnings("deprecation")
	private void setScrollEnabled(boolean enabled) {
		Logger.i("Calandar", "CalandarBySport ==> enableDisableScroll ");
		if (getActivity() != null && headerContainer != null) {
			ScreenNavigator activity = (ScreenNavigator) getActivity();
			// The scroller is looked up again in the header, since this can run before initViews
			// has set the field.
			filterScroller = (HorizontalScrollView) headerContainer.findViewById(R.id.horizontal_calandar_filter);
			if (activity.getSlidingMenu() != null) {
				if (enabled && filterScroller != null)
					activity.getSlidingMenu().removeIgnoredView(filterScroller);
				else if (filterScroller != null)
					activity.getSlidingMenu().addIgnoredView(filterScroller);
			}
		}
	}

	synchronized final void updateEmptyView() {
		Logger.i("Calandar", "CalandarBySport ==> updateEmptyView");
		// The previous empty view is removed first so repeated calls never stack more than one.
		if (emptyView != null && listView != null)
			listView.removeFooterView(emptyView);

		if (liveEmpty && preliveEmpty) {
			if (listView != null) {
				// The footer is taken out and put back after the empty view so the empty message
				// stays above it; the empty view is not selectable.
				listView.removeFooterView(footerView);
				this.emptyView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.calandar_empty_match, null);
				listView.addFooterView(emptyView, null, false);
				listView.addFooterView(footerView);
			}
		}
	}

	private List<ExpandableGroup> generateVisibleGroups() {
		List<ExpandableGroup> groups = new ArrayList<ExpandableGroup>();
		// A group is shown if always visible or its adapter has rows. For example, live with 0
		// rows and alwaysVisible off is left out, while prelive with 3 rows is kept.
		if (liveGroup != null && (liveGroup.isAlwaysVisible() || (liveGroup.getAdapter() != null && liveGroup.getAdapter().getCount() > 0)))
			groups.add(liveGroup);

		if (preliveGroup != null && (preliveGroup.isAlwaysVisible() || (preliveGroup.getAdapter() != null && preliveGroup.getAdapter().getCount() > 0)))
			groups.add(preliveGroup);
		Logger.i("Calandar", "CalandarBySport ==> generateVisibleGroup %s ", new Object[] { groups.toString() });
		return groups;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Logger.i("Calandar", "CalandarBySport ==> setUserVisibleHint ");
		// Visible means the menu ignores the scroller (false); hidden gives the scroller back to
		// the menu (true).
		setScrollEnabled(!isVisibleToUser);
	}

	/**
	 * Always returns a new empty list; onStop uses it to clear the list without touching the
	 * groups.
	 */
	final List<ExpandableGroup> generateEmptyGroups() {
		List<ExpandableGroup> groups = new ArrayList<ExpandableGroup>();
		Logger.i("Calandar", "CalandarByDate ==> generateEmptyGroup %s ", new Object[] { groups.toString() });
		return groups;
	}

	@Override
	public void refresh() {
		if (listAdapter != null)
			listAdapter.notifyDataSetChanged();

	}

	@Override
	public void onDestroyView() {
		// Drops the groups and marks the views for rebuild, so the next onResume runs initViews
		// instead of using the nulled groups.
		groups.clear();
		liveGroup = null;
		preliveGroup = null;
		initPending = true;
		super.onDestroyView();
	}

}
