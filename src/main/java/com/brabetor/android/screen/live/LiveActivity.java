package com.brabetor.android.screen.live;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.brabetor.android.R;
import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.screen.AdvancedExpandableListAdapter;
import com.brabetor.android.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import com.brabetor.android.screen.ContinuousQueryView;
import com.brabetor.android.screen.GenericExpandableListActivity;
import com.brabetor.android.screen.HorizontalListView;
import com.brabetor.android.screen.bettingslip.BettingSlipController;
import com.brabetor.android.screen.calendar.query.CalendarQueryFactory;
import com.brabetor.android.screen.live.team.MatchQueryFactory;
import com.brabetor.android.screen.markets.query.NoDataSyncCallback;
import com.brabetor.android.screen.ui.SlidingUpPanelLayout;
import com.brabetor.android.screen.ui.model.MatchBean;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.exception.ExceptionContainer;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.ContinuousQueryController.SyncStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The LIVE tab: the live matches, filtered by the sport chosen in the horizontal sport strip.
 * Three continuous queries feed it: every live match (ListLoadHandler), the live matches of the
 * selected sport (NoDataLoadHandler, kept in sportFilter) and the sports of the strip
 * (CursorUpdateHandler).
 */
public class LiveActivity extends GenericExpandableListActivity {

    private static final String TAG = LiveActivity.class.getSimpleName();

    /** Id of the sport checked in the strip, -1 for all sports. */
    int selectedPosition = -1;
    /** Query of the selected sport; reset() restarts it for selectedPosition. */
    NoDataLoadHandler sportFilter;
    AdvancedExpandableListAdapter adapter;
    HorizontalListView sportListView;
    /** Progress or no-data block shown under the list; null while the list has rows. */
    View footerView;

    private ContinuousQueryController liveQuery;
    private ContinuousQueryController sportsQuery;
    private ListLoadHandler listLoadHandler;
    private CursorUpdateHandler cursorUpdateHandler;
    private Cursor liveCursor;
    private Cursor sportCursor;
    private ExpandableGroup liveGroup;
    private BroadcastReceiver mailReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_screen);

        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        floatingBetManager = new BettingSlipController(slidingUpPanelLayout, this);
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        mAccountAction = new AccountAction(getUserBalance(), this);
        mActionBar.addAction(mAccountAction);
        mActionBar.setTitle(R.string.live_screen_section_live_matches_title);

        listView = (ExpandableListView) findViewById(R.id.live_screen_expandablelist);
        View filterView = LayoutInflater.from(this).inflate(R.layout.horizontal_filter_block, null);
        sportListView = (HorizontalListView) filterView.findViewById(R.id.horizontal_filter);
        sportListView.setLeftIndicatorView(filterView.findViewById(R.id.horizontal_filter_indicator_left));
        sportListView.setRightIndicatorView(filterView.findViewById(R.id.horizontal_filter_indicator_right));
        sportListView.setAdapter(new LiveSportCursorAdapter(this, SportFilterCursorBuilder.buildSportFilterCursor(null, this)));
        sportListView.setItemChecked((long) selectedPosition, true);
        sportListView.setOnCheckedChangeListener(new HorizontalListSelectionListener(this));
        listView.addHeaderView(filterView);

        ContinuousQueryView progressView = new ContinuousQueryView(this);
        progressView.updateBlock(getContinuousQueryInProgressMessage(), true, 0);
        footerView = progressView;
        listView.addFooterView(footerView, null, false);

        // The rows span several competition phases: the adapter gets none (0), each match takes the
        // phase of its own row.
        liveGroup = new ExpandableGroup("live", 1, getResources().getString(R.string.live_screen_section_live_matches_title),
                new MatchCursorAdapter(this, null, Integer.valueOf(0)) {
                    @Override
                    public Object getItem(int position) {
                        MatchBean match = (MatchBean) super.getItem(position);
                        match.competitionPhaseId = getCursor().getInt(getCursor().getColumnIndex("competitionPhaseId"));
                        return match;
                    }
                }, true);
        adapter = new AdvancedExpandableListAdapter(this, listView);
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
        listView.setDividerHeight(0);
        listView.setOnChildClickListener(new LiveChildClickListener(this));

        listLoadHandler = new ListLoadHandler(this);
        liveQuery = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(MatchQueryFactory.liveMatchesQuery());
        liveQuery.addListener(listLoadHandler);
        cursorUpdateHandler = new CursorUpdateHandler(this);
        sportsQuery = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(MatchQueryFactory.liveSportsQuery());
        sportsQuery.addListener(cursorUpdateHandler);
        sportFilter = new NoDataLoadHandler(this);

        mailReceiver = new UnreadMailReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(mailReceiver,
                new IntentFilter("com.brabetor.android.UnreadedMailBoxAction"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        setProgressBarInActionBar(true);
        if (liveQuery.getStatus() == SyncStatus.STOPPED) {
            liveQuery.start();
        }
        if (sportsQuery.getStatus() == SyncStatus.STOPPED) {
            sportsQuery.start();
        }
        sportFilter.reset();
        adapter.setGroupList(buildGroupList(), true);
        restoreListPosition();
        floatingBetManager.onResume();
        floatingBetManager.reloadContent();
    }

    @Override
    protected void onPause() {
        saveListPosition();
        super.onPause();
        if (liveQuery.getStatus() != SyncStatus.STOPPED) {
            liveQuery.stop();
        }
        if (sportsQuery.getStatus() != SyncStatus.STOPPED) {
            sportsQuery.stop();
        }
        sportFilter.stop();
        setProgressBarInActionBar(false);
        floatingBetManager.onPause();
    }

    @Override
    protected void onDestroy() {
        liveQuery.removeListener(listLoadHandler);
        sportsQuery.removeListener(cursorUpdateHandler);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mailReceiver);
        ((LiveSportCursorAdapter) sportListView.getAdapter()).changeCursor(null);
        super.onDestroy();
    }

    /**
     * The rows of the current filter: every live match, or the live matches of the sport checked
     * in the strip.
     */
    Cursor getSportCursor() {
        return selectedPosition == -1 ? liveCursor : sportCursor;
    }

    /**
     * The live group bound to the rows of the current filter, or no group while it has no row.
     */
    List<ExpandableGroup> buildGroupList() {
        List<ExpandableGroup> groups = new ArrayList<ExpandableGroup>();
        Cursor cursor = getSportCursor();
        if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
            updateList(cursor, false);
            groups.add(liveGroup);
        }
        return groups;
    }

    /**
     * The groups shown right after another sport is checked: the live group, emptied until the
     * rows of that sport arrive.
     */
    List<ExpandableGroup> buildSportGroups() {
        List<ExpandableGroup> groups = new ArrayList<ExpandableGroup>();
        ((MatchCursorAdapter) liveGroup.getAdapter()).swapCursor(null);
        groups.add(liveGroup);
        return groups;
    }

    /**
     * Shows the rows of the cursor in the live group; expand opens the group.
     */
    void updateList(Cursor cursor, boolean expand) {
        MatchCursorAdapter matchAdapter = (MatchCursorAdapter) liveGroup.getAdapter();
        if (matchAdapter.getCursor() != cursor) {
            // The cursors belong to the continuous queries: the old one is swapped out, not
            // closed, and changeCursor reads the columns of the new one.
            matchAdapter.swapCursor(null);
            matchAdapter.changeCursor(cursor);
        }
        if (expand) {
            liveGroup.setExpanded(true);
        }
    }

    void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the message in the block under the list, adding the block when it is not shown.
     */
    void showNoDataMessage(String message, boolean showProgress) {
        if (footerView == null) {
            footerView = new ContinuousQueryView(this);
            ((ContinuousQueryView) footerView).updateBlock(message, showProgress, 0);
            listView.addFooterView(footerView, null, false);
        } else {
            ((ContinuousQueryView) footerView).updateBlock(message, showProgress, 0);
        }
    }

    /**
     * New rows of the sport strip, the "all sports" row first. The checked sport stays checked.
     */
    void changeCursor(Cursor cursor) {
        ((LiveSportCursorAdapter) sportListView.getAdapter()).changeCursor(
                SportFilterCursorBuilder.buildSportFilterCursor(cursor, this));
        sportListView.setItemChecked((long) selectedPosition, true);
    }

    void updateUnreadMail(Integer unreadCount) {
        refreshMailBoxBadge(unreadCount);
    }

    /**
     * Empties the list on the UI thread when a query answers with no match; the no-data block
     * under it is posted after it.
     */
    static class EmptyListRunnable implements Runnable {
        final LiveActivity activity;

        EmptyListRunnable(LiveActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.adapter.setGroupList(activity.buildGroupList(), true);
        }
    }

    /**
     * Callback of the query of every live match.
     */
    static class ListLoadHandler extends NoDataSyncCallback {
        final LiveActivity activity;

        ListLoadHandler(LiveActivity activity) {
            this.activity = activity;
        }

        @Override
        public void continuousQuerySyncStatusChanged(ContinuousQueryController controller, SyncStatus status) {
            super.continuousQuerySyncStatusChanged(controller, status);
            if (status == SyncStatus.IN_SYNC) {
                activity.runOnUiThread(new LoaderProgressHideRunnable(this));
            }
        }

        @Override
        public void continuousQueryExceptionCaught(ContinuousQueryController controller, ExceptionContainer container) {
            Logger.w(TAG, "live matches query failed");
        }

        @Override
        public void handleCursor(ContinuousQueryController controller, Cursor cursor) {
            activity.liveCursor = cursor;
            if (activity.selectedPosition != -1) {
                return;
            }
            if (cursor.getCount() > 0) {
                activity.runOnUiThread(new LoaderResetListRunnable(this));
                return;
            }
            // No live match (left): the list empties and the block under it tells so.
            activity.runOnUiThread(new EmptyListRunnable(activity));
            if (activity.footerView == null) {
                ContinuousQueryView noDataView = new ContinuousQueryView(activity);
                noDataView.updateBlock(activity.getNoDataMessage(), false, 0);
                activity.footerView = noDataView;
                activity.runOnUiThread(new LoaderFooterAddRunnable(this));
            } else {
                activity.runOnUiThread(new LoaderNoDataRunnable(this));
            }
        }

        @Override
        public void onNoDataTimeout() {
            if (activity.selectedPosition == -1) {
                activity.runOnUiThread(new LoaderNoDataRunnable(this));
            }
        }

        @Override
        public void onNoData() {
        }

        @Override
        public void onSyncRetry() {
            activity.runOnUiThread(new LoaderProgressHideRunnable(this));
        }
    }

    /**
     * Callback of the query of the live matches of the sport checked in the strip.
     */
    static class NoDataLoadHandler extends NoDataSyncCallback {
        final LiveActivity activity;
        private ContinuousQueryController controller;

        NoDataLoadHandler(LiveActivity activity) {
            this.activity = activity;
        }

        /**
         * Stops the query of the previous sport and starts the one of the sport now checked; with
         * "all sports" checked no sport query runs.
         */
        void reset() {
            stop();
            activity.sportCursor = null;
            if (activity.selectedPosition != -1) {
                controller = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(
                        CalendarQueryFactory.getInstance().createLiveSportMatchesQuery(activity.selectedPosition));
                controller.addListener(this);
                controller.start();
            }
        }

        void stop() {
            if (controller != null) {
                controller.removeListener(this);
                if (controller.getStatus() != SyncStatus.STOPPED) {
                    controller.stop();
                }
                controller = null;
            }
        }

        @Override
        public void continuousQuerySyncStatusChanged(ContinuousQueryController aController, SyncStatus status) {
            super.continuousQuerySyncStatusChanged(aController, status);
            if (status == SyncStatus.IN_SYNC) {
                activity.runOnUiThread(new LiveHideProgressRunnable(this));
            }
        }

        @Override
        public void continuousQueryExceptionCaught(ContinuousQueryController aController, ExceptionContainer container) {
            Logger.w(TAG, "live sport matches query failed");
        }

        @Override
        public void handleCursor(ContinuousQueryController aController, Cursor cursor) {
            if (aController != controller) {
                return;
            }
            activity.sportCursor = cursor;
            if (cursor.getCount() > 0) {
                activity.runOnUiThread(new LoaderResetListAltRunnable(this));
                return;
            }
            activity.runOnUiThread(new EmptyListRunnable(activity));
            if (activity.footerView == null) {
                ContinuousQueryView noDataView = new ContinuousQueryView(activity);
                noDataView.updateBlock(activity.getNoDataMessage(), false, 0);
                activity.footerView = noDataView;
                activity.runOnUiThread(new FooterAttachRunnable(this));
            } else {
                activity.runOnUiThread(new LoaderNoDataAltRunnable(this));
            }
        }

        @Override
        public void onNoDataTimeout() {
            activity.runOnUiThread(new LoaderNoDataAltRunnable(this));
        }

        @Override
        public void onNoData() {
        }

        @Override
        public void onSyncRetry() {
            activity.runOnUiThread(new LiveHideProgressRunnable(this));
        }
    }

    /**
     * Callback of the query of the sports shown in the strip.
     */
    static class CursorUpdateHandler extends NoDataSyncCallback {
        final LiveActivity activity;

        CursorUpdateHandler(LiveActivity activity) {
            this.activity = activity;
        }

        @Override
        public void continuousQueryExceptionCaught(ContinuousQueryController controller, ExceptionContainer container) {
            Logger.w(TAG, "live sports query failed");
        }

        @Override
        public void handleCursor(ContinuousQueryController controller, Cursor cursor) {
            activity.runOnUiThread(new CursorUpdateRunnable(this, cursor));
        }

        @Override
        public void onNoDataTimeout() {
        }

        @Override
        public void onNoData() {
        }

        @Override
        public void onSyncRetry() {
        }
    }
}
