package com.brabetor.android.screen.live.multiplex;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.brabetor.android.R;
import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.screen.AdvancedExpandableListAdapter;
import com.brabetor.android.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import com.brabetor.android.screen.ContinuousQueryView;
import com.brabetor.android.screen.bettingslip.BettingSlipController;
import com.brabetor.android.screen.live.LiveMatchActivity;
import com.brabetor.android.screen.live.multiplex.sport.MultiplexSportListBuilder;
import com.brabetor.android.screen.live.team.LiveMarketsRepository;
import com.brabetor.android.screen.live.team.MatchQueryFactory;
import com.brabetor.android.screen.ui.model.MultiplexCompetitionPhaseSettingsBean;
import com.brabetor.android.screen.ui.model.MultiplexSportSettingsBean;
import com.brabetor.android.screen.ui.SlidingUpPanelLayout;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.ContinuousQueryController.SyncStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the live match screen in landscape ("multiplex"): the live matches of the sports checked in
 * the sports drawer (all live sports at first, the match's sport until they are known), one group
 * per sport, fed by MultiplexListMatchCqService. LiveMatchActivity calls the lifecycle methods
 * from its own.
 */
public class MultiplexScreenManager implements MultiplexListCqListener {

    static final String TAG = MultiplexScreenManager.class.getSimpleName();

    LiveMatchActivity mActivity;
    ExpandableListView mExpandableListView;
    /** Progress or message block under the list; null once the list has rows. */
    ContinuousQueryView mContinuousQueryView;
    AdvancedExpandableListAdapter multiplexExpandableListAdapter;
    /** Sports drawer: the sports and competition phases of the live matches, and its message block. */
    ListView settingsListView;
    ContinuousQueryView settingsContinuousQueryView;
    SlidingDrawer slidingDrawer;
    MultiplexSettingsListAdapter settingsAdapter;
    /** The sports of the drawer, in its order. */
    List<MultiplexSportSettingsBean> sports = new ArrayList<MultiplexSportSettingsBean>();
    private ContinuousQueryController sportsQuery;
    private MultiplexSportsCqCallback sportsCallback;

    private final Map<Integer, ExpandableGroup> sportGroups = new HashMap<Integer, ExpandableGroup>();
    private MultiplexListMatchCqService service;

    public void setActivity(LiveMatchActivity activity) {
        mActivity = activity;
        service = MultiplexListMatchCqService.getInstance();
    }

    public ContinuousQueryView initContinuousQueryView() {
        mContinuousQueryView = new ContinuousQueryView(mActivity);
        mContinuousQueryView.updateBlock(
                mActivity.getResources().getString(R.string.continuousquery_message_in_progress), true, 0);
        return mContinuousQueryView;
    }

    public ExpandableListView initExpandableListView() {
        mExpandableListView = (ExpandableListView) mActivity.findViewById(R.id.live_match_screen_list);
        return mExpandableListView;
    }

    /**
     * Adds the progress block and the list footer, and sets the group adapter. Group clicks are
     * consumed, so the sport groups stay open.
     */
    public void onCreateMultiplexScreen(View listFooterView) {
        new MultiplexAddFooterRunnable(this).run();
        mExpandableListView.addFooterView(listFooterView);
        multiplexExpandableListAdapter = new AdvancedExpandableListAdapter(mActivity, mExpandableListView);
        mExpandableListView.setAdapter(multiplexExpandableListAdapter);
        mExpandableListView.setHeaderDividersEnabled(false);
        mExpandableListView.setDividerHeight(0);
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setOnGroupClickListener(new MultiplexGroupClickListener(this));

        slidingDrawer = (SlidingDrawer) mActivity.findViewById(R.id.multiplex_sliding_drawer);
        settingsListView = (ListView) mActivity.findViewById(R.id.multiplex_settings_list);
        settingsContinuousQueryView = new ContinuousQueryView(mActivity);
        settingsContinuousQueryView.updateBlock(
                mActivity.getResources().getString(R.string.continuousquery_message_in_progress), true, 0);
        settingsListView.addFooterView(settingsContinuousQueryView, null, false);
        settingsAdapter = new MultiplexSettingsListAdapter(mActivity, new ArrayList<MultiplexSettingsItem>());
        settingsListView.setAdapter(settingsAdapter);
        settingsListView.setOnItemClickListener(new MultiplexSportClickListener(this));
        sportsCallback = new MultiplexSportsCqCallback(this);
        sportsQuery = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(
                MatchQueryFactory.liveMatchesQuery());
        sportsQuery.addListener(sportsCallback);
    }

    public BettingSlipController initFloatingBettingSlipManager() {
        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) mActivity.findViewById(R.id.sliding_layout);
        return new BettingSlipController(panel, mActivity);
    }

    public void onStartMultiplexScreen() {
        service.setListener(this);
    }

    /**
     * Starts the query of the match's sport and shows the rows already received.
     */
    public void onResumeMultiplexScreen(BettingSlipController bettingSlipController) {
        service.setListener(this);
        mActivity.setProgressBarInActionBar(true);
        for (Integer sportId : getShownSportIds()) {
            service.addSportCq(sportId);
        }
        if (sportsQuery.getStatus() == SyncStatus.STOPPED) {
            sportsQuery.start();
        }
        multiplexExpandableListAdapter.setGroupList(displayedMultiplexSportsGroupList(), true);
    }

    public void onPauseMultiplexScreen() {
        if (sportsQuery.getStatus() != SyncStatus.STOPPED) {
            sportsQuery.stop();
        }
        service.stopAllCq();
        mActivity.setProgressBarInActionBar(false);
    }

    public void onStopMultiplexScreen() {
        service.clearListener();
    }

    public void onDestroyMultiplexScreen() {
        sportsQuery.removeListener(sportsCallback);
        sportGroups.clear();
        mContinuousQueryView = null;
        mExpandableListView = null;
    }

    /**
     * The sports checked in the drawer, or the match's sport while the drawer has none yet.
     */
    List<Integer> getShownSportIds() {
        List<Integer> sportIds = new ArrayList<Integer>();
        for (MultiplexSportSettingsBean sport : sports) {
            if (sport.isChecked()) {
                sportIds.add(Integer.valueOf(sport.getSportId()));
            }
        }
        if (sports.isEmpty()) {
            sportIds.add(mActivity.getSportType());
        }
        return sportIds;
    }

    /**
     * New live matches: the drawer lists their sports and phases, a sport or phase keeping its
     * checked state, and the query of each checked sport runs.
     */
    void onSportsChanged(Cursor cursor) {
        List<MultiplexSportSettingsBean> newSports = MultiplexSportListBuilder.buildSportList(cursor);
        ArrayList<MultiplexSettingsItem> items = new ArrayList<MultiplexSettingsItem>();
        for (MultiplexSportSettingsBean sport : newSports) {
            int known = sports.indexOf(sport);
            if (known > -1) {
                sport.setChecked(sports.get(known).isChecked());
                List<MultiplexCompetitionPhaseSettingsBean> knownPhases = sports.get(known).getCompetitionPhases();
                for (MultiplexCompetitionPhaseSettingsBean phase : sport.getCompetitionPhases()) {
                    int knownPhase = knownPhases.indexOf(phase);
                    if (knownPhase > -1) {
                        phase.setChecked(knownPhases.get(knownPhase).isChecked());
                    }
                }
            }
            items.addAll(sport.asSelectionList());
        }
        sports = newSports;
        settingsContinuousQueryView.updateBlock("", false, View.GONE);
        settingsAdapter.setMultiplexSettingsList(items);
        settingsAdapter.notifyDataSetChanged();
        for (Integer sportId : getShownSportIds()) {
            service.addSportCq(sportId);
        }
        multiplexExpandableListAdapter.setGroupList(displayedMultiplexSportsGroupList(), true);
    }

    /**
     * A sport checked or unchecked in the drawer: its query starts or stops and the list follows.
     */
    void onSportChecked(MultiplexSportSettingsBean sport) {
        Integer sportId = Integer.valueOf(sport.getSportId());
        if (sport.isChecked()) {
            service.addSportCq(sportId);
        } else {
            service.removeSportCq(sportId);
        }
        refreshLists();
    }

    /** Redraws the drawer's ticks and the list of the checked sports and phases. */
    void refreshLists() {
        settingsAdapter.notifyDataSetChanged();
        multiplexExpandableListAdapter.setGroupList(displayedMultiplexSportsGroupList(), true);
    }

    /**
     * One group per shown sport whose query delivered rows; the rows of the phases unchecked in
     * the drawer are left out (a copy of the query's cursor holds the others).
     */
    List<ExpandableGroup> displayedMultiplexSportsGroupList() {
        List<Integer> uncheckedPhaseIds = new ArrayList<Integer>();
        for (MultiplexSportSettingsBean sport : sports) {
            for (MultiplexCompetitionPhaseSettingsBean phase : sport.getCompetitionPhases()) {
                if (!phase.isChecked()) {
                    uncheckedPhaseIds.add(Integer.valueOf(phase.getCompetitionPhaseId()));
                }
            }
        }
        List<ExpandableGroup> groups = new ArrayList<ExpandableGroup>();
        for (Integer sportId : getShownSportIds()) {
            Cursor cursor = service.getCursor(sportId);
            if (!uncheckedPhaseIds.isEmpty() && cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                MatrixCursor checkedRows = new MatrixCursor(cursor.getColumnNames());
                do {
                    if (!uncheckedPhaseIds.contains(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("competitionPhaseId"))))) {
                        checkedRows.addRow(LiveMarketsRepository.readRow(cursor, cursor.getColumnCount()));
                    }
                } while (cursor.moveToNext());
                cursor = checkedRows;
            }
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                ExpandableGroup group = sportGroups.get(sportId);
                if (group == null) {
                    String sportCaption = cursor.getString(cursor.getColumnIndex("sportCaption"));
                    group = new ExpandableGroup(String.valueOf(sportId), 1, sportCaption,
                            new MultiplexMatchCursorAdapter(mActivity, cursor), true);
                    sportGroups.put(sportId, group);
                } else if (((MultiplexMatchCursorAdapter) group.getAdapter()).getCursor() != cursor) {
                    // The cursors belong to the queries: the old one is swapped out, not closed, and
                    // changeCursor reads the columns of the new one.
                    ((MultiplexMatchCursorAdapter) group.getAdapter()).swapCursor(null);
                    ((MultiplexMatchCursorAdapter) group.getAdapter()).changeCursor(cursor);
                }
                groups.add(group);
            }
        }
        return groups;
    }

    String getNoDataMessage() {
        return mActivity.getNoDataMessage();
    }

    /**
     * Shows the message in the block under the list, adding the block when it is not shown.
     */
    void updateEmptyView(String message, boolean showProgress) {
        if (mExpandableListView == null) {
            return;
        }
        if (mContinuousQueryView == null) {
            mContinuousQueryView = new ContinuousQueryView(mActivity);
            mContinuousQueryView.updateBlock(message, showProgress, 0);
            new MultiplexAddFooterRunnable(this).run();
        } else {
            mContinuousQueryView.updateBlock(message, showProgress, 0);
        }
    }

    @Override
    public void onDataChanged(int sportId, ContinuousQueryController continuousQueryController, Cursor cursor) {
        Logger.i(TAG, "multiplex data for sport %s", sportId);
        service.putCursor(Integer.valueOf(sportId), cursor);
        mActivity.runOnUiThread(new MultiplexRefreshRunnable(this));
    }

    @Override
    public void onNoData(int sportId) {
        mActivity.runOnUiThread(new MultiplexNoDataRunnable(this));
    }

    @Override
    public void continuousQueryDidTimeOut(int sportId) {
        mActivity.runOnUiThread(new MultiplexEmptyViewRunnable(this));
    }

    @Override
    public void noMatch() {
        mActivity.runOnUiThread(new MultiplexNoArticleRunnable(this));
    }

    @Override
    public void onSyncStatusChanged(int sportId, ContinuousQueryController continuousQueryController,
            ContinuousQueryController.SyncStatus syncStatus) {
        if (syncStatus == ContinuousQueryController.SyncStatus.IN_SYNC) {
            mActivity.setProgressBarInActionBar(false);
        }
    }
}
