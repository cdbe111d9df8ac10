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
import com.brabetor.android.screen.calendar.adapters.CalendarFilterView;
import com.brabetor.android.screen.calendar.adapters.CalendarFilterView.DateSelectedListener;
import com.brabetor.android.screen.calendar.adapters.CalendarMarketCursorAdapter;
import com.brabetor.android.screen.calendar.adapters.CalendarMatchCursorAdapter;
import com.brabetor.android.screen.calendar.query.CalendarQueryFactory;
import com.motwin.android.exception.ExceptionContainer;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.ContinuousQueryController.Callback;
import com.motwin.android.streamdata.ContinuousQueryController.SyncStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Class to display a list of matches for all sports classified by date. This list of matches will be showing all those of the given date only. The
 * list will not show specific matches for any sport or competition.
 */
public class CalandarByDate extends GenericExpandableFragment implements DateSelectedListener
{

	/** Root View to allow for modifications after inflation. **/
	private LinearLayout rootLayout;

	/** Adapter for the filter layout on calandar by date screen. **/
	CalendarFilterView dateAdapter;

	/** Header layout composed of filter view adapter attached to a content container. **/
	private LinearLayout headerContainer;

	/** Cursor adapter for any Live matches in the given date. **/
	private CalendarMatchCursorAdapter liveCursorAdapter;

	/** Cursor adapter for any PreLive matches in the current date selected. **/
	private CalendarMarketCursorAdapter preLiveCursorAdapter;

	/** Date object representative of the the selected date. **/
	Date selectedDate;

	/** List of Groups that need to be displayed in the current view of matches for dates. **/
	private List<ExpandableGroup> groupList;

 	/** Live group for this view. **/
	ExpandableGroup liveGroup;

	/** PreLive group for this view. **/
	ExpandableGroup preLiveGroup;

	/** Boolean to check if the Live group is empty for this date. Used to show the empty view. **/
	boolean liveEmpty;

	/** Boolean to check if the PreLive group is empty for this date. Used to show the empty view. **/
	boolean preLiveEmpty;

	/** Boolean determining if the views still have to be initialized on the next resume. **/
	private boolean firstResume;

	/** Adapter to display the data in both Live and PreLive groups. **/
	AdvancedExpandableListAdapter listAdapter;

	/** Runnable posted with a delay once the view is created. **/
	Runnable refreshRunnable;

	/** Horizontal scroller view that allows user to navigate horizontally across the day selections for filter. **/
	private HorizontalScrollView dateFilterScroll;

	/** ContinuousQueryController to fetch and dump data into the live callback. **/
	ContinuousQueryController liveQueryController;

	/** ContinuousQueryController to fetch and dump data into the prelive callback. **/
	ContinuousQueryController preLiveQueryController;

	/** Callback that processes data into UI on calandar by date screen for all live sections. **/
	private LiveMatchesCallback liveCallback;

	/** Callback that processes data into UI on calandar by date screen for all prelive sections. **/
	private PreLiveMatchesCallback preLiveCallback;

	/** Flag that registers if there is at least some data found for this date. **/
	boolean hasData;

	/** TextView used as footer of listview to show empty state for the day. **/
	private TextView emptyView;

	/** View used as the last footer view of the list. **/
	private View footerView;

	/** Handler that posts the delayed runnable. **/
	Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState)
	{
		Logger.i("Calandar", "CalandarByDate ==> onCreateView ");

		liveEmpty = false;
		preLiveEmpty = false;
		firstResume = true;
		hasData = false;

		// Schedule the delayed runnable ten seconds from now
		handler = new Handler();
		// Posted only here, ten seconds (10,000 ms) after the view is created. onPause removes it,
		// and onResume does not post it again.
		refreshRunnable = new CalandarByDateTimeout(this);
		handler.postDelayed(refreshRunnable, 1000*10);

		// This layout is only a holder. addHeaderFilter removes its children and puts the list
		// view in their place.
		rootLayout = (LinearLayout) inflater.inflate(R.layout.calandar_by_date_screen, null);
		return rootLayout;
	}

	/**
	 * Invoked in the resume. Inits relevant view and calls its own inclusions.
	 */
	private void initViews()
	{
		Logger.i("Calandar", "CalandarByDate ==> initViews ");
		// The callbacks must exist before startContinuousQuery, because it registers them on the
		// new controllers.
		liveCallback = new LiveMatchesCallback();
		preLiveCallback = new PreLiveMatchesCallback();
		LayoutInflater inflaterService = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerContainer = (LinearLayout) inflaterService.inflate(R.layout.calendar_by_day_header_scroller, null).findViewById(R.id.container);
		dateAdapter = new CalendarFilterView(headerContainer);
		dateFilterScroll = (HorizontalScrollView) headerContainer.findViewById(R.id.horizontal_calandar_filter);
		dateAdapter.setListener(this);
		addHeaderFilter(inflaterService);
		// addHeaderFilter must run before this line, because it places the header that holds the
		// date filter into the list.
		selectedDate = dateAdapter.getCurrentDate();

		startContinuousQuery(selectedDate);

		ViewTreeObserver vto = dateFilterScroll.getViewTreeObserver();

		// A listener can only be added while the observer is alive.
		if (vto.isAlive())
		{
			vto.addOnGlobalLayoutListener(new CalandarByDateLayoutListener(this));
		}
	}

	/**
	 * Initlaizes and inflates the headers for the view to display for all the matches calssifed by date for their respective sport.
	 * 
	 * @param inflaterService
	 *            Layout inflater service to use in the inflation of new views.
	 */
	void addHeaderFilter(LayoutInflater inflaterService)
	{
		Logger.i("Calandar", "CalandarByDate ==> addHeaderFilter ");
		// listView is the field inherited from GenericExpandableFragment. It is replaced each time
		// the views are built.
		listView = (ExpandableListView) inflaterService.inflate(R.layout.expandable_list, null);
		rootLayout.removeAllViews();
		rootLayout.addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// The header and footer are added before setAdapter, because older Android versions only
		// accept them in that order.
		listView.addHeaderView(headerContainer);

  		footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.live_screen_footer, null);
  		emptyView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.calandar_empty_match, null);
  		listView.addFooterView(footerView);

		groupList = new ArrayList<AdvancedExpandableListAdapter.ExpandableGroup>();
		listAdapter = new AdvancedExpandableListAdapter(getActivity(), listView);
		listView.setAdapter(listAdapter);
		listView.setHeaderDividersEnabled(false);
		listView.setDividerHeight(0);
		listView.setOnChildClickListener(new CalandarByDateChildClickListener(this));

		// Drops the cursors held by adapters from a previous build before new adapters replace
		// them.
		if (null != liveCursorAdapter)
		{
			liveCursorAdapter.changeCursor(null);
		}

		if (null != preLiveCursorAdapter)
		{
			preLiveCursorAdapter.changeCursor(null);
		}

		liveCursorAdapter = new CalendarMatchCursorAdapter(getActivity(), null);

		// The live group uses id 1 and the prelive group uses id 0. The data callbacks rebuild
		// both groups with the same values.
		liveGroup = new ExpandableGroup("live", 1, getResources().getString(R.string.home_screen_section_live_matches_title),
				liveCursorAdapter, true);
		groupList.add(liveGroup);

		ScreenNavigator activity = (ScreenNavigator) getActivity();

		preLiveCursorAdapter = new CalendarMarketCursorAdapter(activity, null);

		preLiveGroup = new ExpandableGroup("prelive", 0,
				getResources().getString(R.string.calendar_bet_of_the_day_section_title),
				preLiveCursorAdapter, true);
		groupList.add(preLiveGroup);

		listAdapter.setGroupList(groupList, true);
		dateFilterScroll.setOnTouchListener(new TouchInterceptListener(this));
		updateSlidingMenuIgnore(false);// keep the sliding menu from reacting to the date scroller
	}

	/**
	 * Starts continuous query for the given date.
	 * 
	 * @param currentDate
	 *            Date for which to start queries.
	 */
	final void startContinuousQuery(Date currentDate)
	{
		Logger.i("Calandar", "CalandarByDate ==> startContiniousQuery ");
		// Each call replaces both controllers. Both use the same date: the live query sends isLive
		// 1 and the prelive query sends 0.
		liveQueryController =
				MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(
					CalendarQueryFactory.getInstance().createMatchesQuery(getActivity(), currentDate, true));

		liveQueryController.addListener(liveCallback);

		preLiveQueryController =
				MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(
					CalendarQueryFactory.getInstance().createMatchesQuery(getActivity(), currentDate, false));

		preLiveQueryController.addListener(preLiveCallback);

		// A controller is started only from STOPPED, so one that is already syncing is not started
		// twice.
		if(liveQueryController != null && liveQueryController.getStatus() == SyncStatus.STOPPED){
			liveQueryController.start();
		}
		if(preLiveQueryController != null && preLiveQueryController.getStatus() == SyncStatus.STOPPED)
			preLiveQueryController.start(); 
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public void onResume()
	{
		super.onResume();
		Logger.i("Calandar", "CalandarByDate ==> onResume ");
		// The views are built on the first resume, and again after onDestroyView sets firstResume
		// back to true. On later resumes both groups show loading until their query reports
		// IN_SYNC.
		if (firstResume)
		{
			initViews();
			firstResume = false;
		}
		else
		{
			liveGroup.setLoading(true);
			preLiveGroup.setLoading(true);
		}
		if (getUserVisibleHint())
		{
			updateSlidingMenuIgnore(false);
		}
		// Restarts the controllers that onPause stopped.
		if(liveQueryController != null && liveQueryController.getStatus() == SyncStatus.STOPPED)
			liveQueryController.start();
		if(preLiveQueryController != null && preLiveQueryController.getStatus() == SyncStatus.STOPPED)
			preLiveQueryController.start();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		Logger.i("Calandar", "CalandarByDate ==> onPause ");
		if (refreshRunnable != null && handler != null){
			handler.removeCallbacks(refreshRunnable);
		}
		
		// Stops a controller only while it is IN_SYNC or OUT_OF_SYNC. Any other status is left
		// untouched.
		if (liveQueryController != null && (liveQueryController.getStatus() == SyncStatus.IN_SYNC || liveQueryController.getStatus() == SyncStatus.OUT_OF_SYNC)){
			liveQueryController.stop();
		}
		if (preLiveQueryController != null && (preLiveQueryController.getStatus() == SyncStatus.IN_SYNC || preLiveQueryController.getStatus() == SyncStatus.OUT_OF_SYNC)){
			preLiveQueryController.stop();
		}

		// While visible, the scroller is removed from the views the sliding menu ignores.
		if (getUserVisibleHint())
		{
			updateSlidingMenuIgnore(true);
		}
	}

	/**
	 * Action runnable to be run on the UI Thread when date has been change by the DateSelectedListener. Reloads the queries for the date and rebuilds
	 * the cursors in the groups.
	 */
	public class DateChangeTask implements Runnable
	{	
		/** The new date to be set for the current view. **/
		private Date date;

		/** Reference to the current containing fragment for accessing fields. **/
		private CalandarByDate frag;


		/**
		 * Constructor reference to retrieve fields.
		 */
		public DateChangeTask(CalandarByDate f, Date d)
		{
			this.frag = f;
			this.date = d;
		}	


		@Override
		public void run()
		{
			// Clears the empty flags so the empty text from the previous date is not kept. The
			// callbacks set the flags again for the new date.
			liveEmpty = false;
			preLiveEmpty = false;
			selectedDate = date;

			// The old controllers are stopped before startContinuousQuery replaces them, so they
			// stop delivering rows for the previous date.
			if (liveQueryController != null)
			{
				liveQueryController.stop();
			}

			if (preLiveQueryController != null)
			{
				preLiveQueryController.stop();
			}

			if (null != liveCursorAdapter)
			{
				liveCursorAdapter.changeCursor(null);
			}

			if (null != preLiveCursorAdapter)
			{
				preLiveCursorAdapter.changeCursor(null);
			}

			// Uses the groups as they are right after the cursors were cleared. Groups that are
			// not loading and have no rows drop out of the list.
			listAdapter.setGroupList(getVisibleGroups(), true);

			startContinuousQuery(selectedDate);

			frag.refresh();
		}
	}

	/**
	 * This method is the implementation of the DateSelectedListener interface. When the date change event occurs, within the CalendarFilterView object,
	 * this method is called with the newly changed date.
	 * 
	 * @param date
	 *            New date that was selected.
	 */
	@Override
	public void onDateSelected(Date date)
	{
		Logger.i("Calandar", "CalandarByDate ==> onDateChangeListener ");
		// runOnUiThread runs the task at once when already on the UI thread. Otherwise it is
		// queued.
		getActivity().runOnUiThread(new DateChangeTask(this, date));
	}

	/**
	 * This function is used to check for the empty group and display "There are no matches" text if there is no matches for any of the groups.
	 */
	synchronized final void updateEmptyView()
	{
		Logger.i("Calandar", "CalandarByDate ==> updateEmptyView");

		// The empty view is always removed first, so it is never added twice.
		if (emptyView != null && listView != null){
			listView.removeFooterView(emptyView);
		} 
		// The empty text is shown only when both the live and the prelive query have delivered an
		// empty cursor.
		if (liveEmpty && preLiveEmpty ) 
		{
			if (listView != null){
				// The footer is removed and added again so that it stays the last footer, below
				// the empty text. The empty text is added as not selectable.
				listView.removeFooterView(footerView);
				emptyView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.calandar_empty_match, null);
				listView.addFooterView(emptyView, null, false);
				listView.addFooterView(footerView);

			}
		}
	}

	/**
	 * Checks if groups used in this adapter are empty or not.
	 * 
	 * @return a list of non empty groups.
	 */
	private List<ExpandableGroup> getVisibleGroups()
	{
		List<ExpandableGroup> visibleGroups = new ArrayList<ExpandableGroup>();

		// A group is shown while it is loading, or when its adapter has at least one row. A null
		// group is skipped.
		if (liveGroup != null && 
				(liveGroup.isLoading() || 
						(liveGroup.getAdapter() != null && liveGroup.getAdapter().getCount() > 0)))
		{
			visibleGroups.add(liveGroup);
		}

		if (preLiveGroup != null && (preLiveGroup.isLoading() || (preLiveGroup.getAdapter() != null && preLiveGroup.getAdapter().getCount() > 0)))
		{
			visibleGroups.add(preLiveGroup);
		}
		
		Logger.i("Calandar","CalandarByDate ==> generateVisibleGroup %s ", visibleGroups.toString());
		
		return visibleGroups;
	}

	/**
	 * Adds the filter scroller to, or removes it from, the views ignored by the sliding menu.
	 * 
	 * @param disable
	 *            true to stop ignoring the scroller in the sliding menu, false to ignore it.
	 */
	private void updateSlidingMenuIgnore(boolean disable)
	{
		Logger.i("Calandar", "CalandarByDate ==> enableDisableScroll ");
		// Before initViews runs, headerContainer is null, so the call is only logged.
		if (getActivity() != null && headerContainer != null)
		{
			ScreenNavigator na = (ScreenNavigator) getActivity();
			dateFilterScroll = (HorizontalScrollView) headerContainer.findViewById(R.id.horizontal_calandar_filter);
			if (disable && dateFilterScroll != null)
			{
				na.getSlidingMenu().removeIgnoredView(dateFilterScroll);
			}
			else if (dateFilterScroll != null)
			{
				na.getSlidingMenu().addIgnoredView(dateFilterScroll);
			}
		}
		else
		{
			Logger.e("PagerVisibility", "ignoring update for the add/ remove ignored view on DateFragment");
		}
	}

	/**
	 * Callback interface listener to determine when fragment is visible to user. Usually invoked when in viewpager. Updates the sliding menu
	 * ignore state when the view visibility changes.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		Logger.i("Calandar", "CalandarByDate ==> setUserVisibleHint ");
		// When visible, the scroller is added to the views the sliding menu ignores. When hidden,
		// it is removed again.
		updateSlidingMenuIgnore(!isVisibleToUser);
	}

	/**
	 * Invoked when the activity controlling this fragment has been stopped. Releases the cursors and empties the groups of the list.
	 */
	@Override
	public void onStop()
	{
		super.onStop();
		Logger.i("Calandar", "CalandarByDate ==> onStop ");
		// Releases both cursors and shows no groups. The callbacks fill the list again once the
		// queries restart.
		if (null != liveCursorAdapter)
		{
			liveCursorAdapter.changeCursor(null);
		}

		if (null != preLiveCursorAdapter)
		{
			preLiveCursorAdapter.changeCursor(null);
		}

		if (listAdapter != null)
		{
			listAdapter.setGroupList(getEmptyGroups(), false);
		}
	}

	/**
	 * Initializes and returns a new empty list of groups. Called when the fragment stops.
	 * 
	 * @return initialized list of groups with no elements.
	 */
	final List<ExpandableGroup> getEmptyGroups()
	{
		List<ExpandableGroup> grList = new ArrayList<ExpandableGroup>();
		Logger.i("Calandar","CalandarByDate ==> generateEmptyGroup %s ", grList.toString());
		return grList;
	}

	@Override
	public void refresh()
	{
		if (listAdapter != null)
		{
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Invoked whenever the view is being destroyed for the fragment. Clears the groups so the views are rebuilt on the next resume.
	 */
	@Override
	public void onDestroyView()
	{
		groupList.clear();
		liveGroup = null;
		preLiveGroup = null;
		// Makes the next onResume rebuild the views through initViews.
		firstResume = true;
		super.onDestroyView();
	}

	/**
	 * This class will process CQ messages for the Live section on the date given.
	 */
	public class LiveMatchesCallback implements Callback
	{
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void continuousQueryDataChanged(ContinuousQueryController query,
				Cursor cursor)
		{
			Logger.i("Calandar","CalandarByDate ==> LiveContiniousQuery continuousQueryDataChanged %s and status %s ",
					cursor, query.getStatus().toString());
			// A null cursor clears the adapter. Then the group is only marked as loading and is
			// not rebuilt.
			liveCursorAdapter.changeCursor(cursor);


			if (cursor != null)
			{
				// A new group object replaces the field, so getVisibleGroups and the status
				// callback use this one. Its loading state follows the query status.
				liveGroup =
						new ExpandableGroup("live", 1, getResources().getString(
								R.string.home_screen_section_live_matches_title), liveCursorAdapter, true);
				if (query.getStatus() == SyncStatus.IN_SYNC)
				{
					liveGroup.setLoading(false);
				}
				else
				{
					liveGroup.setLoading(true);
				}
				liveCursorAdapter.notifyDataSetChanged();
				if (cursor.getCount() > 0)
				{	
					// hasData is only set to true here and is never cleared in this class.
					hasData = true;
					liveEmpty = false;
				}

				else if (0 == cursor.getCount()){
					liveEmpty = true;
				}
				updateEmptyView();

			}
			else
			{
				// When the cursor is null, the group stays visible as loading.
				if (liveGroup != null)
				{
					liveGroup.setLoading(true);
				}
			}
			listAdapter.setGroupList(getVisibleGroups(), true);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void continuousQueryExceptionCaught(
				ContinuousQueryController query, ExceptionContainer e)
		{

		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void continuousQuerySyncStatusChanged(
				ContinuousQueryController query, SyncStatus status)
		{
			Logger.i("Calandar","CalandarByDate ==> LiveContiniousQuery  SysStaus is : %s ", status.toString());
			// A status change only updates a group that exists. Before the first data delivery, or
			// after onDestroyView, nothing is redrawn.
			if (liveGroup != null)
			{
				if (status == SyncStatus.IN_SYNC)
				{
					liveGroup.setLoading(false);
				}
				else
				{
					liveGroup.setLoading(true);
				}
				listAdapter.setGroupList(getVisibleGroups(), true);
			}
		}
	}

	/**
	 * This class is an implementation of {@link Callback} to handle the calandar by date screen events for the PreLive section.
	 */

	public class PreLiveMatchesCallback implements Callback
	{
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void continuousQueryDataChanged(ContinuousQueryController query,
				Cursor cursor)
		{
			Logger.i("Calandar", "CalandarByDate ==> PreLiveContiniousQuery continuousQueryDataChanged %s and status %s ", cursor, query.getStatus().toString());

			// A null cursor clears the adapter. Then the group is only marked as loading and is
			// not rebuilt.
			preLiveCursorAdapter.changeCursor(cursor);

			if (cursor != null)
			{

				// A new group object replaces the field. Its loading state follows the query
				// status at the time of delivery.
				preLiveGroup =
						new ExpandableGroup("prelive", 0, getResources().getString(
								R.string.calendar_bet_of_the_day_section_title), preLiveCursorAdapter, true);
				if (query.getStatus() == SyncStatus.IN_SYNC)
				{
					preLiveGroup.setLoading(false);
				}
				else
				{
					preLiveGroup.setLoading(true);

				}
				preLiveCursorAdapter.notifyDataSetChanged();
				if (cursor.getCount() > 0)
				{
					preLiveEmpty = false;
					hasData = true;
				}
				else if (0 == cursor.getCount())
				{
					// This flag, together with liveEmpty, decides in updateEmptyView whether the
					// empty text is shown.
					preLiveEmpty = true;
				}
				updateEmptyView();
			}
			else
			{
				if (preLiveGroup != null)
				{
					preLiveGroup.setLoading(true);
				}
			}
			listAdapter.setGroupList(getVisibleGroups(), true);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void continuousQueryExceptionCaught(
				ContinuousQueryController query, ExceptionContainer e)
		{
			// Errors are only logged. The group keeps its current loading state.
			Logger.e("CQ Error",
					"CQ error for Query %s with code %s , and exception : %s",
					query.getQuery().toString(), e.getCode(),
					e.getContent().toString());
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void continuousQuerySyncStatusChanged(
				ContinuousQueryController query, SyncStatus status)
		{
			Logger.i("Calandar", "CalandarByDate ==> PreLiveContiniousQuery  SysStaus is : %s ", status.toString());

			// Does nothing before the first data delivery or after onDestroyView has cleared the
			// group.
			if (preLiveGroup != null)
			{
				if (status == SyncStatus.IN_SYNC)
				{
					preLiveGroup.setLoading(false);
				}
				else
				{
					preLiveGroup.setLoading(true);
				}
				listAdapter.setGroupList(getVisibleGroups(), true);
			}
		}
	}
}
