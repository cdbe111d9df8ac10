/*
 * Shows the signed-in user's settled bets in an expandable list with a single "endedBets" group.
 * onCreate builds the views, the group and an EndedBetsQueryManager. onResume starts that query
 * manager and registers the activity as its listener; onPause stops and detaches it. Data arrives
 * through onDataChanged, which rebuilds the list on the UI thread. Sync and timeout callbacks
 * share a static counter so that only the first of them clears the progress bar. The screen closes
 * whenever the user is not logged in.
 */
package com.brabetor.android.screen.misc;

import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.brabetor.android.R;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.AuthenticationManager.AuthenticationState;
import com.brabetor.android.screen.AdvancedExpandableListAdapter;
import com.brabetor.android.screen.ContinuousQueryView;
import com.brabetor.android.screen.ExpandableListFooterView;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.screen.GenericExpandableListActivity;
import com.brabetor.android.screen.account.StakeCursorAdapter;
import com.brabetor.android.screen.account.bets.EndedBetsQueryManager;
import com.brabetor.android.screen.bettingslip.BettingSlipController;
import com.brabetor.android.screen.ui.SlidingUpPanelLayout;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.ContinuousQueryController.SyncStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SettledBetsActivity extends GenericExpandableListActivity {
    private static final String logTag6 = SettledBetsActivity.class.getSimpleName();

    /**
     * Package-visible so SettledBetsRefreshRunnable can replace its group list.
     */
    AdvancedExpandableListAdapter adapter;

    private EndedBetsQueryManager settledBetsStore;

    /**
     * Filled with endedGroup in onCreate and emptied in onDestroy.
     */
    private final List<AdvancedExpandableListAdapter.ExpandableGroup> groups = new ArrayList<AdvancedExpandableListAdapter.ExpandableGroup>();

    private ExpandableListFooterView footerView;
    /**
     * Starts false and is only ever assigned false, so onDataChanged always posts a rebuild on the
     * UI thread rather than updating items in place.
     */
    private boolean hasEndedBets;
    private AdvancedExpandableListAdapter.ExpandableGroup endedGroup;
    /**
     * Last cursor passed to onDataChanged. If it is still null at the first IN_SYNC event, the
     * no-settled-bets message is shown.
     */
    private Cursor endedBetsCursor;
    private ContinuousQueryView continuousQueryView;
    private View continuousQueryBlock;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_bets_screen);

        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        mActionBar.setIcon(getResources().getDrawable(
                R.drawable.icon_fb_settled_bets));
        mActionBar.setTitle(getResources().getString(
                R.string.menu_item_name_settled_bets));
        mAccountAction = new GenericActivity.AccountAction(getUserBalance(), this);
        mActionBar.addAction(mAccountAction);

        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);

        floatingBetManager = new BettingSlipController(slidingUpPanelLayout, this);

        listView = (ExpandableListView) findViewById(R.id.my_bets_expandablelist);

        // The inflated block is a non-selectable footer that shows the in-progress message until
        // data or a sync result arrives.
        continuousQueryBlock = LayoutInflater.from(this).inflate(R.layout.custom_continiousquery_block, null);
        continuousQueryView = (ContinuousQueryView) continuousQueryBlock.findViewById(R.id.continuousquery);
        continuousQueryView.updateBlock(getContinuousQueryInProgressMessage(), true, 0);

        // Added before footerView, so the query block sits above the generic footer.
        listView.addFooterView(continuousQueryBlock, null, false);

        footerView = new ExpandableListFooterView(this);
        listView.addFooterView(footerView);

        adapter = new AdvancedExpandableListAdapter(this, listView);

        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
        listView.setDividerHeight(0);

        final Resources res = getResources();

        StakeCursorAdapter endedListAdapter = new StakeCursorAdapter(SettledBetsActivity.this, false);
        // The key "endedBets" matches the name that onDataChanged checks before updating this
        // group.
        endedGroup = new AdvancedExpandableListAdapter.ExpandableGroup("endedBets", 7, res.getString(R.string.account_screen_section_ended_bets_title), endedListAdapter, true);
        endedGroup.setLoading(false);
        groups.add(endedGroup);

        settledBetsStore = new EndedBetsQueryManager();
    }

    /**
     * Loads the store's current bets into the group's adapter. It then returns a list holding the
     * ended group only when there is at least one bet. A null or empty bet list yields an empty
     * list, so the adapter shows no group.
     */
    final List<AdvancedExpandableListAdapter.ExpandableGroup> buildGroupList() {
        final List<AdvancedExpandableListAdapter.ExpandableGroup> groupList = new ArrayList<AdvancedExpandableListAdapter.ExpandableGroup>();

        ((StakeCursorAdapter) endedGroup.getAdapter()).setItems(settledBetsStore.getBets());

        if (settledBetsStore.getBets() != null && settledBetsStore.getBets().size() > 0) {
            groupList.add(endedGroup);
        } else {
            hasEndedBets = false;
        }

        return groupList;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();


        // Finishes early if an authentication message exists and the user is logged out or logging
        // out. The later check also finishes for any state other than logged in.
        if (AuthenticationManager.getInstance().getAuthenticationMessage() != null) {
            if (AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT.equals(AuthenticationManager.getInstance().getAuthenticationState()) ||
                    AuthenticationState.AUTHENTICATION_STATE_LOGGING_OUT.equals(AuthenticationManager.getInstance().getAuthenticationState())) {
                finish();
            }
        }

        // Reset on every resume, so the first sync or timeout after resuming is the one that
        // clears the progress bar.
        counter = new AtomicInteger(0);

        setProgressBarInActionBar(true);

        restoreListPosition();

        // The store starts before this activity is set as its listener; onPause stops it and then
        // clears the listener.
        settledBetsStore.start();
        settledBetsStore.setListener(this);

        floatingBetManager.onResume();
        floatingBetManager.reloadContent();

        // This check comes after the store and betting slip have resumed, so finish follows their
        // resume work and onPause then stops them.
        if (AuthenticationManager.getInstance().getAuthenticationState() != AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN) {
            finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        settledBetsStore.stop();
        settledBetsStore.clearListener();

        floatingBetManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the group references once the activity is gone.
        groups.clear();
        endedGroup = null;
    }

    /**
     * Static, so it is shared by every instance of this activity and replaced on each onResume.
     */
    private static AtomicInteger counter;

    @Override
    public void onDataChanged(String name, Cursor cursor) {
        Logger.i(logTag6, "onDataChanged from %s ", name);

        // Names are compared ignoring case. Any other name only hides the query view.
        if (name.equalsIgnoreCase("endedBets")) {
            endedGroup.setLoading(false);

            endedBetsCursor = cursor;

            if (hasEndedBets) {
                ((StakeCursorAdapter) endedGroup.getAdapter()).setItems(settledBetsStore.getBets());
            } else {
                runOnUiThread(new SettledBetsRefreshRunnable(this));
            }
        }
        // Runs for every name, hiding the progress block once any data arrives.
        continuousQueryView.setVisibility(View.GONE);
    }


    @Override
    public void continuousQueryDidTimeOut(String tag) {

        // Timeouts and IN_SYNC events share this counter. For example, a timeout takes it from 0
        // to 1 and posts the progress-hiding runnable, while a later IN_SYNC that reaches 2 does
        // nothing.
        counter.incrementAndGet();

        Logger.i(logTag6, "CQ : %s  continuousQueryDidTimeOut and counter value is %s ", tag, counter.intValue());

        if (counter.intValue() == 1) {
            runOnUiThread(new SettledBetsProgressRunnable(this));
        }
    }

    @Override
    public void onSyncStatusChanged(String tag,
                                    ContinuousQueryController queryController,
                                    SyncStatus status) {

        // Only IN_SYNC counts. If it is the first counted event since resume, the progress bar
        // stops, and if no cursor has arrived yet the query view shows the no-settled-bets text.
        if (status == SyncStatus.IN_SYNC) {

            counter.incrementAndGet();

            if (counter.intValue() == 1) {
                setProgressBarInActionBar(false);
                if (endedBetsCursor == null) {
                    continuousQueryView.setVisibility(View.VISIBLE);
                    continuousQueryView.updateBlock(getResources().getString(R.string.stake_screen_no_settled_bet), false, 0);
                }
            }
        }

        Logger.i(logTag6, "CQ : %s status %s and counterValue is %s ", tag, status.toString(), counter.intValue());
    }

    @Override
    public void onAuthenticationStateChanged(AuthenticationState state) {
        super.onAuthenticationStateChanged(state);

        Logger.i(logTag6, "settled activity: onAuthenticationStateChanged %s", state);

        // A null state is logged and ignored, after the superclass has already handled it.
        if (state == null) {
            return;
        }

        // close activity on log out
        if (AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT.equals(state) ||
                AuthenticationState.AUTHENTICATION_STATE_LOGGING_OUT.equals(state)) {
            finish();
        }
    }

}
