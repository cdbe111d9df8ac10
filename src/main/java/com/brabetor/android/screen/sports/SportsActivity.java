package com.brabetor.android.screen.sports;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.brabetor.android.R;
import com.brabetor.android.analytics.AnalyticsTracker;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.model.M;
import com.brabetor.android.screen.AdvancedExpandableListAdapter;
import com.brabetor.android.screen.ContinuousQueryView;
import com.brabetor.android.screen.ExpandableListFooterView;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.screen.GenericSlidingExpandableListActivity;
import com.brabetor.android.screen.bettingslip.BettingSlipController;
import com.brabetor.android.screen.sports.loader.SportsDataLoader;
import com.brabetor.android.screen.tabbar.TabNaviguationPreference;
import com.brabetor.android.screen.ui.SlidingUpPanelLayout;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sports activities list screen.
 */
public class SportsActivity extends GenericSlidingExpandableListActivity implements ContinuousQueryListener {

    static final String TAG = SportsActivity.class.getSimpleName();

    /**
     * This is static, so all instances share it. It is replaced on each onResume and counts
     * IN_SYNC and timeout events from that point.
     */
    private static AtomicInteger syncCounter;

    /** The ExpandableListAdapter */
    private AdvancedExpandableListAdapter listAdapter;

    /** Used to keep track of the already displayed groups (for each sport id) */
    private final Map<String, AdvancedExpandableListAdapter.ExpandableGroup> adapterGroups = new HashMap<String, AdvancedExpandableListAdapter.ExpandableGroup>();

    private View footerView;

    private BroadcastReceiver mailReceiver;
    
    /** Loads and reloads data as needed. */
    private SportsDataLoader sportsLoader;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sports_screen);

        /* Retrieve the views from the layout */
        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        bettingSlipController = new BettingSlipController(slidingPanel, this);
        actionBar = (ActionBar) findViewById(R.id.actionbar);
        initActionBar();
        listView = (ExpandableListView) findViewById(R.id.sports_screen_expandablelist);

        continuousQueryView = new ContinuousQueryView(this);
        continuousQueryView.updateBlock(getInProgressMessage(), true,0);
        // The status view is added first so it sits above the regular footer. False makes it
        // non-selectable.
        listView.addFooterView(continuousQueryView, null, false);
        footerView = new ExpandableListFooterView(this);
        listView.addFooterView(footerView);

        listAdapter = new AdvancedExpandableListAdapter(this, listView);
        listView.setAdapter(listAdapter);

        listView.setHeaderDividersEnabled(false);
        listView.setDividerHeight(0);
        listView.setGroupIndicator(null);
        listView.setOnChildClickListener(new ChildClickListener(this));
        
        mailReceiver = new UnreadMailReceiver(this);
        // This is registered here and unregistered only in onDestroy, so mail status updates still
        // arrive while the activity is stopped.
        LocalBroadcastManager.getInstance(SportsActivity.this)
              .registerReceiver(mailReceiver, new IntentFilter("com.brabetor.android.UnreadedMailBoxAction"));

        // Created once. It is started in onResume and stopped in onPause, so loading runs only
        // between those calls.
        sportsLoader = new SportsDataLoader();
        sportsLoader.setListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(SportsDataLoader.TAG, "calling start of the sport Activity");
        // The extra top banner is shown only for the IT build.
        if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
            actionBar.showItTopBanner();
        }
    }
    
    @Override
    public void onUpdateAuthentificationState(AuthenticationManager.AuthenticationState authenticationState) {
        super.onUpdateAuthentificationState(authenticationState);
        // Swaps the footer for a newly built one, but only once the list view exists.
        if (listView != null) {
            listView.removeFooterView(footerView);
            footerView = new ExpandableListFooterView(this);
            listView.addFooterView(footerView);
        }
    }
    
    /** {@inheritDoc} */
    @Override
    protected void onResume() {
        super.onResume();
      
        restoreListPosition();

        // Reset before the loader starts, so events from this resume count from zero.
        syncCounter = new AtomicInteger(0);
        setProgressBarInActionBar(true);
        sportsLoader.start();
        activateSlidingMenuActionBar();
        // Groups are rebuilt from the loader's current cursors.
        listAdapter.setGroupList(buildGroupList(), true);
        AnalyticsTracker.trackSportsAndEventsList();
        bettingSlipController.onResume();
        bettingSlipController.reloadContent();
    }

    @Override
    protected void onPause() {
        // Scroll state is saved before super.onPause and before the loader stops.
        saveListPosition();
        super.onPause();
        sportsLoader.stop();
        setProgressBarInActionBar(false);
        bettingSlipController.onPause();
    }
    
    @Override
    protected void onStop() {
        Log.i(SportsDataLoader.TAG, "calling stop of the sport Activity");
        super.onStop();
      }

    /** Construit la liste des elements expandables */
    private List<AdvancedExpandableListAdapter.ExpandableGroup> buildGroupList() {
        // Builds one group per sport whose cursor has at least one row and leaves empty cursors
        // out. Groups are cached by sport id, so a returning sport keeps its group and only swaps
        // the cursor.
        List<AdvancedExpandableListAdapter.ExpandableGroup> groups = new ArrayList<AdvancedExpandableListAdapter.ExpandableGroup>();
        for (Map.Entry<Integer, MatrixCursor> entry : sportsLoader.getSportCursors().entrySet()) {
            Cursor cursor = entry.getValue();
            // moveToFirst also puts the cursor on the row the caption is read from.
            if (cursor.moveToFirst()) {
                String sportId = null;
                Integer currentSportId = entry.getKey();
                // A null key gives a null group id, which the HashMap stores under its null key.
                if (currentSportId != null) {
                    sportId = currentSportId.toString();
                }
                String currentSportCaption = cursor.getString(cursor.getColumnIndex("sportCaption"));
                Logger.i(TAG, "Sport Activity SportId is %s and Sport Caption is %s ",currentSportId,currentSportCaption);

                AdvancedExpandableListAdapter.ExpandableGroup group = adapterGroups.get(sportId);
                if (group == null) {
                    CompetitionPhaseAdapter adapter = new CompetitionPhaseAdapter(this, cursor);
                    Integer drawableId = M.Sport.iconDrawableRessouuceId(cursor
                            .getInt(cursor.getColumnIndex("sportId")), M.Resolution.MEDIUM,
                            this);
                    group = new AdvancedExpandableListAdapter.ExpandableGroup(sportId,
                            6, currentSportCaption, adapter, false, drawableId);
                    adapterGroups.put(group.getKey(), group);
                } else {
                    ((CompetitionPhaseAdapter) group.getAdapter()).changeCursor(cursor);
                }

                // Every rebuild collapses all groups.
                group.setExpanded(false);
                groups.add(group);
            }
        }
        return groups;
    }

    private void initActionBar() {
        balanceAction = new GenericActivity.AccountAction(formatBalance(),this);
        actionBar.addAction(balanceAction);
    }
    
    /**
     * This is invoked whenever the state of the authentication changes.
     */
    @Override
    public void onAuthenticationStateChanged(final AuthenticationManager.AuthenticationState newAuthenticationState) {
        super.onAuthenticationStateChanged(newAuthenticationState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        continuousQueryView = null;
        
        LocalBroadcastManager.getInstance(SportsActivity.this).unregisterReceiver(mailReceiver);
        
        sportsLoader.release();

        // this should empty the adapters of the group list, which should in turn close the cursors
        for (AdvancedExpandableListAdapter.ExpandableGroup group : adapterGroups.values()) {
            CompetitionPhaseAdapter competitionPhaseAdapter = (CompetitionPhaseAdapter) group.getAdapter();
            // CursorAdapter.changeCursor closes the previous cursor, and a null cursor skips the
            // index refresh.
            competitionPhaseAdapter.changeCursor(null);
        }
        adapterGroups.clear();
    }

    @Override
    public void onSportListDataChanged(ContinuousQueryController producer, Cursor cursor) {

        // A non-empty result removes the loading footer once and rebuilds the groups. A null or
        // empty one restores the loading footer if none is shown.
        if (cursor != null && cursor.getCount() > 0) {
            Logger.i("TEST", "ContinuousQueryView: sports onDataChanged  %s", continuousQueryView);
            if (continuousQueryView != null) {
                listView.removeFooterView(continuousQueryView);
                continuousQueryView = null;
            }

            listAdapter.setGroupList(buildGroupList(), true);
        } else {
            if (continuousQueryView == null) {
                continuousQueryView = new ContinuousQueryView(this);
                continuousQueryView.updateBlock(getInProgressMessage(), true,0);
                runOnUiThread(new AddFooterTask(this));
            }
        }
    }

    @Override
    public void noData() {
        // Footer changes are posted to the UI thread.
        runOnUiThread(new ShowNoDataTask(this));
    }

    /**
     * If no status view is shown, the regular footer is removed and added again after the new one,
     * so the no-data message sits above it. Otherwise only the message is updated. False keeps the
     * progress indicator hidden.
     */
    final void showNoDataFooter() {
        if (continuousQueryView == null) {
            listView.removeFooterView(footerView);
            continuousQueryView = new ContinuousQueryView(this);
            continuousQueryView.updateBlock(getNoDataMessage(), false,0);//No
                                                                               // data,
                                                                               // it's
                                                                               // important
                                                                               // not
                                                                               // to
                                                                               // show
                                                                               // the
                                                                               // progress
                                                                               // dialog
            listView.addFooterView(continuousQueryView, null, false);
            listView.addFooterView(footerView);
        } else {
            continuousQueryView.updateBlock(getNoDataMessage(), false,0);
        }
    }

    @Override
    public void continuousQueryDidTimeOut() {
        // Needs onResume to have created the counter. Timeouts count together with IN_SYNC events,
        // and the progress bar is hidden on the UI thread.
        syncCounter.incrementAndGet();
        Logger.i(TAG, "CQ :  continuousQueryDidTimeOut and counter value is %s ",syncCounter.intValue());
        if (syncCounter.intValue()>= 1) {
            runOnUiThread(new HideProgressTask(this));
        }
    }

    @Override
    public void onSyncStatusChanged(ContinuousQueryController producer,
            ContinuousQueryController.SyncStatus syncStatus) {

        // Only IN_SYNC is counted; other statuses are just logged.
        if (syncStatus == ContinuousQueryController.SyncStatus.IN_SYNC) {
            syncCounter.incrementAndGet();
            if (syncCounter.intValue() >= 1) {
                setProgressBarInActionBar(false);
            }
        }
        Logger.i(TAG, "CQ :status %s and counterValue is %s ",syncStatus.toString(), syncCounter.intValue());
    }

    @Override
    protected void selectOtherTab() {
        // Without tab navigation nothing is recorded. Otherwise both the previous and the current
        // tab become SPORT.
        if (tabBar != null) {
            TabNaviguationPreference.getInstance().setLastSelectedTab(TabNaviguationPreference.TAB.SPORT);

            TabNaviguationPreference.getInstance().setSelectedTab(TabNaviguationPreference.TAB.SPORT);
        }
    }
}
