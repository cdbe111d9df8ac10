/*
 * Shows the matches of the special event whose id GlobalSettingsManager stores, as an expandable
 * list with a live section and a bet-of-the-day section under a horizontal day header. The first
 * onResume builds the list through initViews and addHeaderFilter and starts the continuous query.
 * Each non-empty result is split per day into dayMap and handed to the DayNavigator, and day
 * changes reach loadDate, which swaps both sections' cursors. The empty flags and dataReceived are
 * shared with CalandarSpecialEventTimeout, which shows the empty state if no data came.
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
import com.brabetor.android.analytics.AnalyticsTracker;
import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.screen.AdvancedExpandableListAdapter;
import com.brabetor.android.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import com.brabetor.android.screen.base.ScreenNavigator;
import com.brabetor.android.screen.calendar.adapters.CalendarMarketCursorAdapter;
import com.brabetor.android.screen.calendar.adapters.CalendarMatchCursorAdapter;
import com.brabetor.android.screen.calendar.adapters.DayNavigator;
import com.brabetor.android.screen.calendar.cursor.MatchCursorBuilder;
import com.brabetor.android.screen.calendar.cursor.SportMatches;
import com.brabetor.android.screen.calendar.cursor.SportUtils;
import com.brabetor.android.screen.calendar.query.CalendarQueryFactory;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.motwin.android.exception.ExceptionContainer;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;

import java.util.ArrayList;
import java.util.List;

public class CalandarSpecialEvent extends GenericExpandableFragment implements DayNavigator.DayChangedListener{


	    /**
	     * True when the live section has no rows for the chosen day, or after the timeout. Only
	     * when it and marketsEmpty are both true does updateEmptyView show the empty message.
	     */
	    boolean matchesEmpty;
		private LinearLayout headerLayout;
		private HorizontalScrollView headerContainer;	
	
		/** TextView showed when empty  **/
		private TextView emptyMatchView;
	    
	    /** Group Adapters **/
	    private CalendarMatchCursorAdapter matchAdapter;
	    private CalendarMarketCursorAdapter marketAdapter;
	    
	    /** Group Model **/
	    AdvancedExpandableListAdapter adapter;
		private List<ExpandableGroup> groupList;
	    /**
	     * Package-visible so the timeout can stop their loading state. loadDate replaces both with
	     * new group objects.
	     */
	    ExpandableGroup liveGroup;
		ExpandableGroup preliveGroup;

		private ContinuousQueryController query;
		
		/**
		 * Set by the first non-empty query result. The timeout shows the empty state only while
		 * this is false.
		 */
		boolean dataReceived;
		
		/**
		 * Per-day cursor builders from the latest query result. This is null until one arrives,
		 * and loadDate dereferences it.
		 */
		private SportMatches dayMap;
		
		boolean marketsEmpty ;
	    private LinearLayout rootLayout;
		private View footerView;
		private DayNavigator dayNavigator;
		
		private Handler handler;
		private Runnable timeoutTask;
		/**
		 * True until onResume has built the views once. onDestroyView sets it again so a recreated
		 * view is rebuilt.
		 */
		private boolean initPending;
		/**
		 * Limits the analytics event to one report per view lifetime.
		 */
		private boolean captionShown=false;

	
	/**
	 * Resets the per-view flags, because the fragment can outlive its view. It returns a
	 * placeholder root that addHeaderFilter later empties and refills.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.i("Calandar World Cup", "Calandar World Cup ==> onCreateView ");
		captionShown=false;
		matchesEmpty = false;
		marketsEmpty = false;
		initPending = true;
		dataReceived =false;
		handler = new Handler();
		timeoutTask = new CalandarSpecialEventTimeout(this);
		// If no data arrives within 10000 ms, the timeout task shows the empty state.
		handler.postDelayed(timeoutTask, 10000);
		rootLayout = (LinearLayout) inflater.inflate(R.layout.calandar_by_date_screen, null);
		return rootLayout;
	}
	
	/**
	 * Deferred to the first onResume. The header must exist before addHeaderFilter adds it to the
	 * list. With no stored special event id, no query is started.
	 */
	private void initViews() {
		Logger.i("Calandar World Cup", "Calandar World Cup ==> initViews ");
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerLayoutScroller = inflater.inflate(R.layout.calendar_by_day_header_scroller, null);
		headerLayout = (LinearLayout) headerLayoutScroller.findViewById(R.id.container);
		dayNavigator = new DayNavigator(headerLayout);
		headerContainer = (HorizontalScrollView) headerLayout.findViewById(R.id.horizontal_calandar_filter);
		
		dayNavigator.setListener(this);
		addHeaderFilter(inflater);
		
		ViewTreeObserver vto = headerContainer.getViewTreeObserver();
		if(vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new CalandarSpecialEventLayoutListener(this));
		}
		final Integer selectedDate = GlobalSettingsManager.getInstance().getSpecialEventId();
		Logger.i("Calandar World Cup", "the value of highlightedEventId is %s ", selectedDate);
		if(selectedDate != null) {
			startContinuousQuery(selectedDate);
		}
	}


	private void addHeaderFilter(LayoutInflater inflater) {
		Logger.i("Calandar World Cup", "Calandar World Cup ==> addHeaderFilter ");
		// Rebuilds the whole list: the root is emptied and the new list fills it, with the day
		// header above and the footer below.
		listView = (ExpandableListView) inflater.inflate(R.layout.expandable_list, null);
		rootLayout.removeAllViews();
		rootLayout.addView(listView, -1, -1);
		listView.addHeaderView(headerLayout);
		
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.live_screen_footer,null);
		emptyMatchView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.calandar_empty_match, null);
		listView.addFooterView(footerView);

		groupList = new ArrayList<ExpandableGroup>();
		adapter = new AdvancedExpandableListAdapter(this.getActivity(),listView);
		listView.setAdapter(adapter);
		listView.setHeaderDividersEnabled(false);
		listView.setDividerHeight(0);
		
		listView.setOnChildClickListener(new CalandarSpecialEventChildClickListener(this));
		

		// Detach the previous adapters' cursors before replacing the adapters;
		// CursorAdapter.changeCursor(null) closes the old cursor.
		if (matchAdapter!=null){
			matchAdapter.changeCursor(null);
		}
		if (marketAdapter!=null){
			marketAdapter.changeCursor(null);
		}
		
		matchAdapter = new CalendarMatchCursorAdapter(getActivity(), null);
		liveGroup = new ExpandableGroup("live", 1, getResources().getString(R.string.home_screen_section_live_matches_title), matchAdapter,true);
	    groupList.add(liveGroup);
	    
	    marketAdapter = new CalendarMarketCursorAdapter((ScreenNavigator) getActivity(), null);
		preliveGroup = new ExpandableGroup("prelive", 0, getResources().getString(R.string.calendar_bet_of_the_day_section_title), marketAdapter, true);
		groupList.add(preliveGroup);
		
		adapter.setGroupList(groupList,true);
		headerContainer.setOnTouchListener(new TouchInterceptListener(this));
		
		if(getUserVisibleHint()) {
			updateSlidingMenu(false);
		}
	}
	
	private void startContinuousQuery(long eventId) {
		Logger.i("Calandar World Cup", "Calandar World Cup ==> startContiniousQuery ");

	        // The event id is narrowed to int for the competition phase query, and the callback is
	        // attached before start.
	        query = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(CalendarQueryFactory.getInstance().createCompetitionPhaseMatchesQuery((int)eventId));
	       	query.addListener(new MatchQueryCallback());
	    	// Only a STOPPED controller is started, so one already syncing is left alone.
	    	if(query!=null && query.getStatus()==ContinuousQueryController.SyncStatus.STOPPED){
	    		query.start();
	    	}	    
	 }

	@Override
	public void onResume() {
		super.onResume();
		
		Logger.i("Calandar World Cup", "Calandar World Cup ==> onResume ");
		// The first resume builds everything. Later resumes put both sections back into loading
		// until the restarted query delivers.
		if(initPending) {
			initViews();
			initPending = false;
		}else {
			liveGroup.setLoading(true);
			preliveGroup.setLoading(true);
		}
		
		if(getUserVisibleHint()) {
			updateSlidingMenu(false);
		}
		
		if (query!=null && query.getStatus() ==  ContinuousQueryController.SyncStatus.STOPPED) {
			query.start();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Logger.i("Calandar World Cup", "Calandar World Cup ==> onPause ");
		if(timeoutTask!=null && handler!=null) {
			handler.removeCallbacks(timeoutTask);
		}
		// Stops the query only while it is IN_SYNC or OUT_OF_SYNC, so onResume can start it again
		// from STOPPED.
		if (query != null && (query.getStatus() == ContinuousQueryController.SyncStatus.IN_SYNC || query.getStatus() == ContinuousQueryController.SyncStatus.OUT_OF_SYNC)) {
				query.stop();
		}
		updateSlidingMenu(true);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Logger.i("Calandar World Cup", "Calandar World Cup ==> onStop ");
		// Closes both cursors and shows no groups until the next loadDate refills the list.
		if (matchAdapter != null) {
			matchAdapter.changeCursor(null);
		}
		if (marketAdapter != null) {
			marketAdapter.changeCursor(null);
		}
		if (null != adapter) {
			adapter.setGroupList(emptyGroupList(),false);
		}
	}

	
	final synchronized void updateEmptyView()
	{
		Logger.i("Calandar World Cup", "Calandar World Cup ==> updateEmptyView");

		// The empty message is always taken out first, so it is never added twice. When both
		// sections are empty, the footer is removed and re-added after a fresh message, so the
		// message sits above it. The false argument makes the message non-selectable.
		if(emptyMatchView!=null && listView !=null){
			listView.removeFooterView(emptyMatchView);		
		}             	
	   if(matchesEmpty && marketsEmpty){
	       	   if(listView !=null)
	       	   {
	       		listView.removeFooterView(footerView);	 
	       	    emptyMatchView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.calandar_empty_match, null);
	       		listView.addFooterView(emptyMatchView,null,false);	
	       		listView.addFooterView(footerView);	       		
	       	   		    
	       	   }                                  	
	        }
	}
	
	/**
     * Allows to remove empty groups from display
     */
    private List<ExpandableGroup>  generateVisibleGroups(){
    	// A group stays visible while loading or while its adapter has rows. Example: a live
    	// cursor with 0 rows that is not loading, plus a market cursor with 3 rows, shows only the
    	// market group.
    	List<ExpandableGroup> visibleGroups = new ArrayList<ExpandableGroup>();
    	
        if (liveGroup!=null && (liveGroup.isLoading() || (liveGroup.getAdapter()!=null && liveGroup.getAdapter().getCount()>0))){
    		visibleGroups.add(liveGroup);
    	}
    	
        if ((preliveGroup!=null) && (preliveGroup.isLoading() || ((preliveGroup.getAdapter()!=null) && preliveGroup.getAdapter().getCount()>0))){
    		visibleGroups.add(preliveGroup);
    	}
        
        Logger.i("Calandar World Cup", "Calandar World Cup ==> generateVisibleGroup %s ", visibleGroups.toString());
    	return visibleGroups;
    }

	@Override
	public void onDayChanged(long date) {
		Logger.i("Calandar World Cup", "Calandar World Cup ==> onDateChangeListener ");
		loadDate(date);
	}
	
	/**
	 * dayMap must hold this date, because the builder is dereferenced without a check.
	 */
	private void loadDate(long date) {
		final MatchCursorBuilder matches =  dayMap.getMatchesPerDay().get(date);
		matchAdapter.changeCursor(null);
		marketAdapter.changeCursor(null);
		
		final Cursor liveCursor = matches.getLiveCursor();
		matchAdapter.changeCursor(liveCursor);
		Logger.i("Calandar World Cup", "is Added Fragment %s", this.isAdded());
		String title = null;
		// getResources() throws when the fragment is not attached, so a detached fragment gets an
		// empty title.
		if (this.isAdded()){
			title = getResources().getString(R.string.home_screen_section_live_matches_title);
			}else{
				title = "";
			}
		liveGroup = new ExpandableGroup("live", 1,title, matchAdapter,true);
	    liveGroup.setLoading(false);
		matchAdapter.notifyDataSetChanged();
		
		
		// Example: 4 live rows set matchesEmpty to false; 0 rows set it to true.
		if(liveCursor.getCount()> 0) {
			matchesEmpty = false;
		}else if(liveCursor.getCount()==0) {
			matchesEmpty = true;
		}
		
		final Cursor preliveCursor = matches.getPrematchCursor();
		marketAdapter.changeCursor(preliveCursor);
		String titleMarket = null;
		if (this.isAdded()){
			titleMarket = getResources().getString(R.string.calendar_bet_of_the_day_section_title);
			}else{
				titleMarket = "";
			}
		preliveGroup= new ExpandableGroup("prelive", 0,titleMarket, marketAdapter,true);
		preliveGroup.setLoading(false);
		marketAdapter.notifyDataSetChanged();
		
		if(preliveCursor.getCount()> 0) {
			marketsEmpty= false;
		}else if(preliveCursor.getCount()==0){
			marketsEmpty = true;
		}
		updateEmptyView();
		adapter.setGroupList(generateVisibleGroups(),true);
		
	}

	
	/**
	 * Passing true removes the header from the sliding menu's ignored views, and false adds it.
	 * Nothing happens while detached or before initViews has created headerLayout.
	 */
	private void updateSlidingMenu(boolean enabled) {
		Logger.i("Calandar World Cup", "Calandar World Cup ==> enableDisableScroll ");
		if (getActivity() != null && headerLayout != null) {
			ScreenNavigator activity = (ScreenNavigator) getActivity();
			headerContainer = (HorizontalScrollView) headerLayout.findViewById(R.id.horizontal_calandar_filter);

			if (activity.getSlidingMenu() != null) {
				if (enabled && headerContainer != null) {
					activity.getSlidingMenu().removeIgnoredView(headerContainer);
				} else if (headerContainer != null) {
					activity.getSlidingMenu().addIgnoredView(headerContainer);
				}
			}
		}
	}
	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Logger.i("Calandar World Cup", "Calandar World Cup ==> setUserVisibleHint ");
		updateSlidingMenu(!isVisibleToUser);
	}

	/**
	 * Returns a new empty list on each call; onStop and the timeout use it to show no groups.
	 */
	final List<ExpandableGroup> emptyGroupList() {
        ArrayList<ExpandableGroup> emptyList = new ArrayList<ExpandableGroup>();
        Logger.i("Calandar World Cup", "Calandar World Cup ==> generateEmptyGroup %s ", emptyList.toString());
        return emptyList;
     }
	
	@Override
	public void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	
	@Override
	public void onDestroyView() {
		groupList.clear();
		liveGroup = null;
		preliveGroup = null;
		initPending = true;
		super.onDestroyView();
		captionShown=false;
	}
	
	
	public class MatchQueryCallback implements ContinuousQueryController.Callback {
				
		@Override
		public void continuousQueryDataChanged(
				ContinuousQueryController controller, Cursor cursor) {
		
			Logger.i("Calandar World Cup", "Calandar World Cup ==> MatchContiniousQuery continuousQueryDataChanged ");
			// Only a non-empty result counts as data: it clears both empty flags and stops the
			// timeout from showing the empty state. Every cursor received is closed here.
			if(cursor!=null && cursor.getCount()>0){
				matchesEmpty = false;
				marketsEmpty = false;
				dataReceived =true;
				
				cursor.moveToFirst();
				
				final Integer selectedEventId = GlobalSettingsManager.getInstance().getSpecialEventId();
				// getInt yields a primitive, so sportId is never null and the branch depends on a
				// special event id still being stored.
				Integer sportId = cursor.getInt(cursor.getColumnIndex("sportId"));
				Logger.i("Calandar World Cup", "Calandar World Cup ==>The SportId is %s", sportId);
				if (selectedEventId!=null && sportId !=null) {
					dayMap = SportUtils.buildSportMatches(sportId, cursor);
					dayNavigator.setDays(dayMap.getDays());
				}else{
					Logger.w("Calandar", "Ingnore data changed for unmatched sport id");
				}
				// moveToFirst rewinds to the first row before the captions are read for the
				// one-time analytics event.
				if (!captionShown && cursor.moveToFirst()){
					int sportCaption = cursor.getColumnIndex("sportCaption");
					int competitionPhaseIdIndex = cursor.getColumnIndex("competitionPhaseCaption");
					AnalyticsTracker.trackCalendarByEvent(cursor.getString(sportCaption), cursor.getString(competitionPhaseIdIndex));
					
					captionShown=true;
					
				}
				cursor.close();
			}else if(cursor!=null){
				cursor.close();
			}
		}

		@Override
		public void continuousQueryExceptionCaught(ContinuousQueryController controller, ExceptionContainer container) {
			// Errors are only logged and leave the list as it is.
			Logger.e("CQ Error", "CQ error for Query %s with code %s , and exception : %s", controller.getQuery().toString(), container.getCode(), container.getContent().toString());
			
		}
		

		@Override
		public void continuousQuerySyncStatusChanged(ContinuousQueryController controller, ContinuousQueryController.SyncStatus status) {
			Logger.i("Calandar World Cup", "Calandar World Cup ==> MatchContiniousQuery  SysStaus is : %s ", status.toString());
			
		}
	}
	
}
