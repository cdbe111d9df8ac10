/*
 * Lists the signed-in user's live bets and pending bets as two sections of an expandable list.
 * Each section is fed by its own query manager, which is started in onResume and stopped in
 * onPause. getVisibleSections pushes each manager's bets into its section adapter and records in
 * hasLiveBets and hasCurrentBets which sections have bets. onDataChanged reads those flags to
 * choose between updating an adapter in place and posting a refresh or reload runnable to the UI
 * thread. Timeouts and IN_SYNC statuses from both queries increment one counter that is reset on
 * each resume, and each handler acts only when its own increment brings the count to exactly 2.
 * The screen closes when the user is logged out or logging out.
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
import com.brabetor.android.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import com.brabetor.android.screen.ContinuousQueryView;
import com.brabetor.android.screen.ExpandableListFooterView;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.screen.GenericExpandableListActivity;
import com.brabetor.android.screen.account.StakeCursorAdapter;
import com.brabetor.android.screen.account.bets.CurrentBetsQueryManager;
import com.brabetor.android.screen.account.bets.LiveBetsQueryManager;
import com.brabetor.android.screen.bettingslip.BettingSlipController;
import com.brabetor.android.screen.ui.SlidingUpPanelLayout;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.ContinuousQueryController.SyncStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PendingBetsActivity extends GenericExpandableListActivity {


    private static final String TAG = PendingBetsActivity.class.getSimpleName();

    /**
     * Static and shared by all instances of the activity; recreated in onResume and incremented by
     * both continuousQueryDidTimeOut and onSyncStatusChanged, for both collections.
     */
    private static AtomicInteger syncCounter;

    AdvancedExpandableListAdapter   adapter;

    private ExpandableGroup         liveBetsSection;
    private ExpandableGroup         currentBetsSection;
    private ExpandableListFooterView footerView;
    private LiveBetsQueryManager    liveBetsProvider;
    private CurrentBetsQueryManager currentBetsProvider;
    /**
     * Both flags start false and are set only by getVisibleSections; onDataChanged reads them to
     * decide whether to refresh an adapter in place.
     */
    private boolean                 hasLiveBets;
    private boolean                 hasCurrentBets;
    private View                    continuousQueryBlock;
    private ContinuousQueryView     continuousQueryView;
    /**
     * Each cursor is the last one delivered for its collection and stays null until onDataChanged
     * sees that collection. onSyncStatusChanged uses two nulls to mean that no data arrived.
     */
    private Cursor                  liveBetsCursor;
    private Cursor                  currentBetsCursor;

    private final List<ExpandableGroup> sections = new ArrayList<ExpandableGroup>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_bets_screen);
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        mActionBar.setIcon(getResources().getDrawable(R.drawable.icon_fb_pending_bets));
        mActionBar.setTitle(getResources().getString(R.string.menu_item_name_pending_bets));
        mAccountAction = new GenericActivity.AccountAction(getUserBalance(), this);
        mActionBar.addAction(mAccountAction);
        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        floatingBetManager = new BettingSlipController(slidingUpPanelLayout, this);
        listView = (ExpandableListView) findViewById(R.id.my_bets_expandablelist);
        continuousQueryBlock = LayoutInflater.from(this).inflate(R.layout.custom_continiousquery_block, null);

        continuousQueryView = (ContinuousQueryView) continuousQueryBlock.findViewById(R.id.continuousquery);
        // The footer block starts in the in-progress state; onDataChanged hides it, or
        // onSyncStatusChanged switches it to the no-pending-bet message.
        continuousQueryView.updateBlock(getContinuousQueryInProgressMessage() , true, 0);

        // Passing false makes the progress block non-selectable. Both footers are added before
        // setAdapter, which older ListView versions require.
        listView.addFooterView(continuousQueryBlock, null, false);

        footerView = new ExpandableListFooterView(this);
        listView.addFooterView(footerView);
        adapter = new AdvancedExpandableListAdapter(this, listView);
        listView.setAdapter(adapter);

        listView.setHeaderDividersEnabled(false);
        listView.setDividerHeight(0);

        Resources resources = this.getResources();

        final StakeCursorAdapter liveBetAdapter = new StakeCursorAdapter(this, true);

        // Both sections start hidden and are added to the sections list in display order, live
        // bets first; getVisibleSections decides which ones show.
        liveBetsSection = new ExpandableGroup("liveBets", 1,
            resources.getString(R.string.account_screen_section_live_bets_title),
            liveBetAdapter, true);
        liveBetsSection.setVisible(false);
        sections.add(liveBetsSection);

        final StakeCursorAdapter currentBetsAdapter = new StakeCursorAdapter(this, true);
        currentBetsSection = new ExpandableGroup("currentBets", 7,
            resources.getString(R.string.account_screen_section_current_bets_title),
            currentBetsAdapter, true);
        currentBetsSection.setVisible(false);
        sections.add(currentBetsSection);




        // The managers are only created here; they stay idle until onResume starts them.
        liveBetsProvider = new LiveBetsQueryManager();
        currentBetsProvider = new CurrentBetsQueryManager();


    }

    /**
     * Returns all visible sections in an ordered list
     *
     * @return the list of sections
     */
    final List<ExpandableGroup> getVisibleSections() {
        // Each adapter gets whatever getBets returns, even null or an empty list, so its stale
        // rows are replaced. The section is returned only when it has at least one bet. Example: 0
        // live bets and 3 pending bets give [currentBetsSection], with hasLiveBets false and
        // hasCurrentBets true.
        List<ExpandableGroup> visibleSections = new ArrayList<ExpandableGroup>();
        StakeCursorAdapter liveBetsAdapter = (StakeCursorAdapter) liveBetsSection.getAdapter();
        liveBetsAdapter.setItems(liveBetsProvider.getBets());

        if (null != liveBetsProvider.getBets() && liveBetsProvider.getBets().size() > 0) {
            visibleSections.add(liveBetsSection);
            hasLiveBets = true;
        } else {
            hasLiveBets = false;
        }

        StakeCursorAdapter currentBetsAdapter = (StakeCursorAdapter) currentBetsSection.getAdapter();
        currentBetsAdapter.setItems(currentBetsProvider.getBets());

        if (null != currentBetsProvider.getBets() && currentBetsProvider.getBets().size() > 0) {
            visibleSections.add(currentBetsSection);
            hasCurrentBets = true;
        }else {
            hasCurrentBets = false;
        }
        return visibleSections;
    }

    protected void onStart(){
        super.onStart();

    }

    @Override
    public void onUpdateAuthentificationState(
        AuthenticationState aAuthenticationState) {
        // Logging out closes the screen; every other state goes to the parent class.
        switch (aAuthenticationState) {
            case AUTHENTICATION_STATE_LOGGED_OUT:
                finish();
                break;
            default:
                super.onUpdateAuthentificationState(aAuthenticationState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        // A fresh counter on each resume restarts the count of sync events, and the progress bar
        // stays on until the second one.
        syncCounter = new AtomicInteger(0);
        setProgressBarInActionBar(true);

        restoreListPosition();
        // Each manager is started and then given this activity as listener; onPause reverses both
        // steps, so no query callbacks arrive while the screen is paused.
        liveBetsProvider.start();
        liveBetsProvider.setListener(this);
        currentBetsProvider.start();
        currentBetsProvider.setListener(this);
        floatingBetManager.onResume();
        floatingBetManager.reloadContent();

        // The login check runs after the managers start; finishing a resumed activity still calls
        // onPause, which stops them again.
        if (AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN != AuthenticationManager
            .getInstance().getAuthenticationState()) {
            finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        liveBetsProvider.stop();
        liveBetsProvider.clearListener();
        currentBetsProvider.stop();
        currentBetsProvider.clearListener();
        floatingBetManager.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the section list and references once the activity is gone.
        sections.clear();
        currentBetsSection = null;
        liveBetsSection = null;
    }

    @Override
    public void onDataChanged(String collectionName, Cursor cursor) {
        Logger.i(TAG, "onDataChanged from %s ", collectionName);

        // Collection names are matched ignoring case. While the matching flag is still false, as
        // it is before getVisibleSections has run, data for that collection goes through a posted
        // runnable instead of an in-place update.
        if(collectionName.equalsIgnoreCase("liveBets")){
              liveBetsCursor = cursor;
              liveBetsSection.setVisible(false);
              if(hasLiveBets){
                  StakeCursorAdapter liveBetsAdapter = (StakeCursorAdapter) liveBetsSection.getAdapter();
                  liveBetsAdapter.setItems(liveBetsProvider.getBets());
              } else {
                  runOnUiThread(new PendingBetsRefreshRunnable(this));
              }
        } else if(collectionName.equalsIgnoreCase("currentBets")){
              currentBetsCursor = cursor;
              currentBetsSection.setVisible(false);
              if(hasCurrentBets){
                  StakeCursorAdapter currentBetsAdapter = (StakeCursorAdapter) currentBetsSection.getAdapter();
                  currentBetsAdapter.setItems(currentBetsProvider.getBets());
              } else{
                  runOnUiThread(new PendingBetsReloadRunnable(this));
              }

        }
        // Any data change hides the progress or empty-state block, including one for a collection
        // name that matches neither branch.
        continuousQueryView.setVisibility(View.GONE);

    }

    @Override
    public void continuousQueryDidTimeOut(String collectionName) {
        // This counter is shared with sync events. Example: a timeout on one query gives 1, then
        // IN_SYNC on the other gives 2, so onSyncStatusChanged acts and this handler does not.
        int count = syncCounter.incrementAndGet();

        Logger.i(TAG, "CQ : %s  continuousQueryDidTimeOut and counter value is %s ",collectionName,  count);

        // Only an exact 2 triggers the runnable; later timeouts push the count to 3 or more and do
        // nothing.
        if(count == 2 ){
            runOnUiThread(new PendingBetsProgressRunnable(this));
        }

    }

    @Override
    public void onSyncStatusChanged(String collectionName, ContinuousQueryController aController, SyncStatus aSyncStatus) {
        if (aSyncStatus == SyncStatus.IN_SYNC) {
            // Example: live bets reach IN_SYNC (count 1), then pending bets do (count 2), so the
            // progress bar is turned off.
            if(syncCounter.incrementAndGet() == 2 ){
                setProgressBarInActionBar(false);

                // The empty message appears only when neither collection has delivered a cursor.
                // Cursors are not cleared on resume, so one kept from an earlier resume also
                // suppresses it.
                if(null == liveBetsCursor && null == currentBetsCursor){
                    continuousQueryView.setVisibility(View.VISIBLE);
                    continuousQueryView.updateBlock(getResources().getString(R.string.stake_screen_no_pending_bet), false, 0);
                }

            }
        }
        Logger.i(TAG, "CQ : %s status %s and counterValue is %s ",collectionName, aSyncStatus.toString(), syncCounter.intValue());
    }

    @Override
    public void onAuthenticationStateChanged(
        final AuthenticationState aAuthenticationState) {
        super.onAuthenticationStateChanged(aAuthenticationState);
        Logger.i(TAG, "Pending Activity: onAuthenticationStateChanged %s", aAuthenticationState);
        // The parent handles the change first; then either logging-out state closes the screen,
        // and a null state is ignored.
        if (aAuthenticationState !=null && (AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT
            .equals(aAuthenticationState) || AuthenticationState.AUTHENTICATION_STATE_LOGGING_OUT
            .equals(aAuthenticationState))) {
            finish();
        }
    }
}
