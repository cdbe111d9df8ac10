/*
 * Shows the markets of one competition phase as an expandable list, with one section for each
 * market-group cursor that SportsMarketQueryManager supplies. onCreate reads the phase id from the
 * intent and builds the header, footers, adapter and query manager. onResume starts the query and
 * registers the favorite listeners; onPause stops the query and unregisters them. Each data
 * callback rebuilds the sections through buildSections, which reuses sections cached in
 * sectionsByKey and only swaps their cursors, and refreshes the action-bar title and icon. A
 * shared counter hides the action-bar progress bar on whichever comes first after a resume, the
 * first sync or the first timeout.
 */
package com.brabetor.android.screen.markets;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.brabetor.android.R;
import com.brabetor.android.analytics.AnalyticsTracker;
import com.brabetor.android.application.slidingmenu.GroupItem;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.favorites.authentication.FavoriteEventsManager;
import com.brabetor.android.favorites.request.AddInFavoritesManager;
import com.brabetor.android.favorites.request.DeleteInFavoritesManager;
import com.brabetor.android.model.M;
import com.brabetor.android.screen.AdvancedExpandableListAdapter;
import com.brabetor.android.screen.ContinuousQueryView;
import com.brabetor.android.screen.ExpandableListFooterView;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.screen.GenericExpandableListActivity;
import com.brabetor.android.screen.bettingslip.BettingSlipController;
import com.brabetor.android.screen.live.FavoriteExpandableListAdapter;
import com.brabetor.android.screen.live.FavoriteStore;
import com.brabetor.android.screen.markets.parsing.MarketAdapterFactory;
import com.brabetor.android.screen.markets.query2.SportsMarketQueryManager;
import com.brabetor.android.screen.ui.SlidingUpPanelLayout;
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

public class CompetitionPhaseMarketsActivity extends GenericExpandableListActivity implements
        FavoriteEventsManager.FavoriteEventsListener, AddInFavoritesManager.AddFavoriteListener,
        DeleteInFavoritesManager.DeleteFavoriteListener, ContinuousQueryListener, ActionBar.b {
    private static final String LOG_TAG = CompetitionPhaseMarketsActivity.class.getSimpleName();
    /**
     * getAnimationFlag picks one of these two values; ANIMATION_DURATION is also passed as the
     * duration of every newly created section.
     */
    private static final Integer NO_ANIMATION = 0;
    static final Integer ANIMATION_DURATION = 1000;
    protected FrameLayout headerView;
    protected FavoriteExpandableListAdapter adapter;
    /**
     * While true, openOutrightIfNeeded does nothing; onResume resets it to false after its own
     * check.
     */
    protected boolean skipOutrightNavigation;
    private View footerView;
    private SportsMarketQueryManager marketsDataController;
    /**
     * Cache of sections keyed by market-group id as a string; it survives rebuilds so each group
     * keeps one adapter, and onDestroy empties it after detaching their cursors.
     */
    private final Map<String, AdvancedExpandableListAdapter.ExpandableGroup> sectionsByKey = new HashMap<String, AdvancedExpandableListAdapter.ExpandableGroup>();
    /**
     * Latest cursor from the data callback; hasData treats a closed one as absent.
     */
    private Cursor dataCursor;
    private Integer competitionPhaseId;
    /**
     * These indexes are overwritten for every non-empty cursor that buildSections reads, and
     * openOutrightIfNeeded applies them to latestCursor.
     */
    private int marketCaptionIndex;
    private int betDisplayModeIndex;
    private int sportCaptionIndex;
    private int sportIdIndex;
    private int competitionPhaseCaptionIndex;
    /**
     * Set only by buildSections, which first runs in onResume, so when onCreate passes them to the
     * adapter they still hold null and 0.
     */
    private String sportCaption;
    private int sportId;
    /**
     * Static, so every instance shares it; onResume replaces it with a fresh counter that both
     * IN_SYNC statuses and timeouts increment, and only the call that brings it to 1 hides the
     * progress bar.
     */
    private static AtomicInteger syncCounter;
    /**
     * The only constructor sets this to false; it is only logged.
     */
    private final boolean isOutright;
    private Cursor latestCursor;
    public AddInFavoritesManager favoriteEventManager;
    public DeleteInFavoritesManager favoriteDataManager;
    private FavoriteEventsManager favoriteCompetitionManager;
    private FavoriteStore.FavoriteChangeListener liveDataListener;
    private FavoriteStore liveDataSource;
    /**
     * Read from the intent extra "isDirectlyGoToSB3"; when true it keeps the launch transition and
     * turns on section animation.
     */
    private boolean directlyGoToSb3 = false;

    public CompetitionPhaseMarketsActivity() {
        isOutright = false;
    }

    /**
     * Gives 1000 when directlyGoToSb3 is set and 0 otherwise; the result is the animation flag of
     * each new ExpandableGroup.
     */
    protected Integer getAnimationFlag() {
        return directlyGoToSb3 ? ANIMATION_DURATION : NO_ANIMATION;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // disable animation for launching activity
        super.onCreate(savedInstanceState);
        // Must run before the transition check below and before the query manager is built with
        // competitionPhaseId.
        readIntentExtras();
        if (!directlyGoToSb3) {
            // Turns off the launch transition unless the caller asked for the direct route.
            overridePendingTransition(0, 0);
        }
        setContentView(R.layout.live_screen);

        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        floatingBetManager = new BettingSlipController(slidingUpPanelLayout, this);

        favoriteEventManager = AddInFavoritesManager.getInstance();
        favoriteDataManager = DeleteInFavoritesManager.getInstance();

        // The listener on store 0 is removed only in onDestroy, so it stays registered while the
        // activity is paused.
        liveDataSource = FavoriteStore.getInstance(0);
        liveDataListener = new CompetitionPhaseLiveListener(this);
        liveDataSource.addListener(liveDataListener);

        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        listView = (ExpandableListView) findViewById(R.id.live_screen_expandablelist);
        mAccountAction = new GenericActivity.AccountAction(getUserBalance(), this);
        mActionBar.addAction(mAccountAction);

        favoriteCompetitionManager = FavoriteEventsManager.getInstance();

        // Inflated with no parent, and added as a header before setAdapter is called.
        headerView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.markets_screen_header, null);
        listView.addHeaderView(headerView);

        // Continuous query container
        if (mContinuousQueryView == null) {
            mContinuousQueryView = new ContinuousQueryView(this);
            mContinuousQueryView.updateBlock(this.getContinuousQueryInProgressMessage(), true, 0);
            listView.addFooterView(mContinuousQueryView, null, false);
        }

        // Footer
        this.footerView = new ExpandableListFooterView(this);
        listView.addFooterView(this.footerView);

        adapter = new FavoriteExpandableListAdapter(sportId, sportCaption, this, listView);
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
        listView.setDividerHeight(0);
        listView.setOnChildClickListener(new ExpandableChildClickListener(this));
        // Bound to the phase id; its callbacks return to this activity's ContinuousQueryListener
        // methods, and onResume and onPause start and stop it.
        marketsDataController = new SportsMarketQueryManager(competitionPhaseId);
        marketsDataController.setListener(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // -1 is the missing-extra default; the precondition below then throws
        // IllegalArgumentException and onCreate stops.
        competitionPhaseId = intent.getIntExtra("competitionPhaseId", -1);
        directlyGoToSb3 = intent.getBooleanExtra("isDirectlyGoToSB3", false);
        Logger.i(LOG_TAG, "the value of isOutright: %s", isOutright);
        Preconditions.checkArgument(competitionPhaseId != -1, "competitionPhaseId cannot not be empty at this stage");
    }

    @Override
    public void onUpdateAuthentificationState(AuthenticationManager.AuthenticationState authState) {
        super.onUpdateAuthentificationState(authState);
        // Swaps in a freshly built footer after an authentication change; skipped while listView
        // has not been assigned.
        if (listView != null) {
            listView.removeFooterView(this.footerView);
            this.footerView = new ExpandableListFooterView(this);
            listView.addFooterView(this.footerView);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Once true, openOutrightIfNeeded is never called again, so the outright page is tracked at
     * most once per activity instance.
     */
    boolean outrightNavigated = false;

    @Override
    protected void onResume() {
        super.onResume();
        restoreListPosition();
        // A new counter for each resume, so the progress bar turned on by the next line is hidden
        // by the first sync or timeout that follows.
        syncCounter = new AtomicInteger(0);
        setProgressBarInActionBar(true);
        marketsDataController.start();
        // rebuilds the group list, reusing the existing section adapters
        adapter.setGroupList(buildSections(), true);
        updateActionBarHeader();
        if (!outrightNavigated) {
            outrightNavigated = openOutrightIfNeeded();
        }
        skipOutrightNavigation = false;
        // Only a logged-in user gets favorite listeners. onPause always removes them.
        if (AuthenticationManager.getInstance().getUserId() != null) {
            favoriteEventManager.addListener(this);
            favoriteDataManager.addListener(this);
            boolean isFavoriteCompetitionPhase = FavoriteEventsManager.getInstance().containsEvent(competitionPhaseId);
            mActionBar.setFavoriteEvent(isFavoriteCompetitionPhase);
            mActionBar.registerFavoriteEvent(this);
        }
        floatingBetManager.onResume();
        floatingBetManager.reloadContent();
        // acquire here is paired with release in onPause.
        favoriteCompetitionManager.setListener(this);
        favoriteCompetitionManager.acquire();
    }

    /**
     * Returns true and tracks a page only when latestCursor is open, has a first row and
     * skipOutrightNavigation is false; for sport "Football" and market "Winner" the page is
     * "Outright/Football/Winner".
     */
    private boolean openOutrightIfNeeded() {
        if (latestCursor != null && !latestCursor.isClosed() && latestCursor.moveToFirst() && !skipOutrightNavigation) {
            String marketName = latestCursor.getString(marketCaptionIndex);
            String sportCaption = latestCursor.getString(sportCaptionIndex);
            AnalyticsTracker.trackPage2("Outright/" + sportCaption + "/" + marketName);
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        // Saved before super.onPause; onResume restores it.
        saveListPosition();
        super.onPause();
        marketsDataController.stop();
        setProgressBarInActionBar(false);
        favoriteEventManager.removeListener(this);
        favoriteDataManager.removeListener(this);
        floatingBetManager.onPause();
        favoriteCompetitionManager.clearListener();
        favoriteCompetitionManager.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either field can still be null if onCreate did not get as far as registering the
        // listener.
        if (liveDataSource != null && liveDataListener != null) {
            liveDataSource.removeListener(liveDataListener);
        }
        mContinuousQueryView = null;
        favoriteEventManager = null;
        favoriteDataManager = null;
        Logger.i(LOG_TAG, "GfillWindowoupMap size is %s ", sectionsByKey.size());
        // Detaches the cursor of each cached adapter before the map is cleared.
        for (AdvancedExpandableListAdapter.ExpandableGroup group : sectionsByKey.values()) {
            ((BaseMarketCursorAdapter) group.getAdapter()).changeCursor(null);
        }
        sectionsByKey.clear();
    }

    /**
     * Walks the query manager's cursors in map order and skips empty ones. An unseen key gets a
     * new adapter from MarketAdapterFactory, chosen by the first row's betDisplayMode. A known key
     * keeps its section and only gets the new cursor. As a side effect it updates the column
     * indexes, sportId and sportCaption.
     */
    private List<AdvancedExpandableListAdapter.ExpandableGroup> buildSections() {
        Resources res = getResources();
        List<AdvancedExpandableListAdapter.ExpandableGroup> outputData = new ArrayList<AdvancedExpandableListAdapter.ExpandableGroup>();
        for (Map.Entry<Integer, MatrixCursor> entry : marketsDataController.getCursors().entrySet()) {
            Cursor currentCursor = entry.getValue();
            if (currentCursor.moveToFirst()) {
                String key = null;
                Integer marketGroupId = entry.getKey();
                // A null group id gives a null key; HashMap accepts it, so all such cursors share
                // one cached section.
                if (marketGroupId != null) {
                    key = marketGroupId.toString();
                }
                marketCaptionIndex = currentCursor.getColumnIndex("marketCaption");
                betDisplayModeIndex = currentCursor.getColumnIndex("betDisplayMode");
                sportCaptionIndex = currentCursor.getColumnIndex("sportCaption");
                sportIdIndex = currentCursor.getColumnIndex("sportId");
                competitionPhaseCaptionIndex = currentCursor.getColumnIndex("competitionPhaseCaption");

                String marketCaption = currentCursor.getString(marketCaptionIndex);
                sportId = currentCursor.getInt(sportIdIndex);
                sportCaption = currentCursor.getString(sportCaptionIndex);
                Integer betDisplayMode = currentCursor.getInt(betDisplayModeIndex);
                AdvancedExpandableListAdapter.ExpandableGroup newGroup;
                newGroup = sectionsByKey.get(key);
                if (newGroup == null) {
                    // section is completely new so create adapter and add it to map
                    BaseMarketCursorAdapter adapter = MarketAdapterFactory.createMarketAdapter(this, currentCursor,
                            betDisplayMode);
                    newGroup = new AdvancedExpandableListAdapter.ExpandableGroup(
                            key,
                            0,
                            marketCaption,
                            adapter,
                            true,
                            getAnimationFlag(),
                            ANIMATION_DURATION,
                            new AdvancedExpandableListAdapter.GroupMessage(43, res
                                    .getString(R.string.markets_screen_section_extra_cell_text)));

                    sectionsByKey.put(newGroup.getKey(), newGroup);
                } else {
                    // section already exists so just update its cursor
                    ((CursorAdapter) newGroup.getAdapter()).changeCursor(currentCursor);
                }
                // Every section, old or new, is collapsed again on each rebuild.
                newGroup.setExpanded(false);
                outputData.add(newGroup);
            }
        }
        return outputData;
    }

    @Override
    protected boolean hasData() {
        // A closed cursor is dropped so later calls skip it; the result is true only for an open
        // cursor with at least one row, and moveToFirst moves its position.
        if (dataCursor != null && dataCursor.isClosed()) {
            dataCursor = null;
        }
        return dataCursor != null && dataCursor.moveToFirst();
    }

    /**
     * Each cursor overwrites the title and icon, so the last one in map order decides what the bar
     * shows; an empty cursor sets the default logo and a null title.
     */
    protected void updateActionBarHeader() {
        for (Map.Entry<Integer, MatrixCursor> entry : marketsDataController.getCursors().entrySet()) {
            Cursor currentCursor = entry.getValue();
            String competitionName;
            Drawable sportIcon;
            Boolean showAmericanOdds;
            if (currentCursor.moveToFirst()) {
                currentCursor.getColumnIndex("competitionPhaseId");
                competitionPhaseCaptionIndex = currentCursor.getColumnIndex("competitionPhaseCaption");
                competitionPhaseCaptionIndex = currentCursor.getColumnIndex("competitionPhaseCaption");
                sportIdIndex = currentCursor.getColumnIndex("sportId");
                competitionName = currentCursor.getString(competitionPhaseCaptionIndex);
                final int sportId = currentCursor.getInt(sportIdIndex);
                sportIcon = M.Sport.iconDrawable(sportId, M.Resolution.MEDIUM, this);
                // The value comes from GlobalSettingsManager.isIconFilterEnabled and is passed
                // with the icon to setIconFiltred.
                showAmericanOdds = GlobalSettingsManager.isIconFilterEnabled();
            } else {
                sportIcon = getResources().getDrawable(R.drawable.actionbar_logo);
                competitionName = null;
                showAmericanOdds = false;
            }
            mActionBar.setIconFiltred(sportIcon, showAmericanOdds);
            mActionBar.setTitle(competitionName);
        }
    }

    /**
     * Keeps the cursor as both latestCursor and dataCursor. When it has rows, the progress footer
     * is removed and the sections are rebuilt from the query manager's cursors rather than from
     * this argument. When it is null or empty, a progress view is created and FooterViewRunnable
     * is posted to the UI thread.
     */
    @Override
    public void onCompetitionPahseMarketDataChanged(ContinuousQueryController controller, Cursor cursor) {
        latestCursor = cursor;
        dataCursor = cursor;
        if (cursor != null && cursor.getCount() > 0) {
            if (mContinuousQueryView != null) {
                listView.removeFooterView(mContinuousQueryView);
                mContinuousQueryView = null;
            }
            updateActionBarHeader();
            adapter.setGroupList(buildSections(), true);
        } else {
            if (mContinuousQueryView == null) {
                mContinuousQueryView = new ContinuousQueryView(this);
                mContinuousQueryView.updateBlock(this.getContinuousQueryInProgressMessage(), true, 0);
                this.runOnUiThread(new FooterViewRunnable(this));
            }
        }
        if (!outrightNavigated) {
            outrightNavigated = openOutrightIfNeeded();
        }
    }

    @Override
    public void noData() {
        Logger.i(LOG_TAG, "Updating NoData groupList");
        this.runOnUiThread(new ActivityUpdateRunnable(this));
    }

    /**
     * When no query view is present, the footer is removed so that the new no-data view goes above
     * it, and is then added back; otherwise only the message of the existing view changes, with
     * flag false where the in-progress block uses true.
     */
    final void showNoDataFooter() {
        if (mContinuousQueryView == null) {
            listView.removeFooterView(footerView);
            mContinuousQueryView = new ContinuousQueryView(this);
            mContinuousQueryView.updateBlock(this.getNoDataMessage(), false, 0);
            listView.addFooterView(mContinuousQueryView, null, false);
            listView.addFooterView(footerView);
        } else {
            mContinuousQueryView.updateBlock(this.getNoDataMessage(), false, 0);
        }
    }

    @Override
    public void onFavoritRequestResponse(boolean isFavoritChecked, Boolean success, Integer competitionPhaseId,
            Integer eventId) {
        // success echoes the request's event flag. A failed add arrives with isFavoritChecked
        // false, so the bar shows the phase as not favorite and hides its progress indicator.
        if (success) {
            updateActionBarForFavorite(isFavoritChecked);
        }

    }

    /**
     * Hides the progress indicator that onFavoriteEventChange showed, sets the star and enables it
     * again.
     */
    private void updateActionBarForFavorite(boolean b) {
        mActionBar.setFavoritProgressBarVisibility(View.GONE);
        mActionBar.setFavoriteEvent(b);
        mActionBar.setFavoritEnabled(true);
        Logger.i(LOG_TAG, "updateActionBarForFavoriteEventChange");
    }

    @Override
    public void onDeleteFavoritRequestResponse(boolean isFavoritChecked, Boolean success, Integer competitionPhaseId,
            Integer eventId) {
        // On success the star is set to the opposite of isFavoritChecked; on failure the bar stays
        // as it is.
        if (success) {
            updateActionBarForFavorite(!isFavoritChecked);
        }
    }

    /**
     * Shows the progress indicator, then sends an add or delete request for this phase id with
     * flag true; the result comes back through the two response callbacks above.
     */
    @Override
    public void onFavoriteEventChange(final boolean isFavoriteChecked) {
        mActionBar.setFavoritProgressBarVisibility(View.VISIBLE);
        if (isFavoriteChecked) {
            Logger.i(LOG_TAG, "FavoriteEventChange is cheked");
            favoriteEventManager
                    .addEventFavorite(AuthenticationManager.getInstance().getUserId(), true, competitionPhaseId);
        } else {
            favoriteDataManager.deleteEventFavorite(AuthenticationManager.getInstance().getUserId(), true,
                    competitionPhaseId);
        }

    }

    @Override
    public void continuousQueryDidTimeOut() {
        // Shares the counter with onSyncStatusChanged; only the call that brings it to 1 hides the
        // progress bar, through a runnable posted to the UI thread.
        int count = syncCounter.incrementAndGet();
        Logger.i(LOG_TAG, "CQ : continuousQueryDidTimeOut and counter value is %s ", count);
        if (count == 1) {
            this.runOnUiThread(new ProgressBarHideRunnable(this));
        }
    }

    @Override
    public void onSyncStatusChanged(ContinuousQueryController controller, ContinuousQueryController.SyncStatus status) {
        if (status == ContinuousQueryController.SyncStatus.IN_SYNC) {
            // Only IN_SYNC increments the counter; other statuses are only logged.
            if (syncCounter.incrementAndGet() == 1) {
                setProgressBarInActionBar(false);
            }
        }
        Logger.i(LOG_TAG, "CQ :  status %s and counterValue is %s ", status.toString(), syncCounter.intValue());
    }

    @Override
    public void onFavoriteEventDataChanged(List<GroupItem> changedGroupItems) {
        // Ignores the changed items and checks again whether this phase is in the favorites.
        boolean isFavoriteCompetitionPhase = FavoriteEventsManager.getInstance().containsEvent(competitionPhaseId);
        mActionBar.setFavoriteEvent(isFavoriteCompetitionPhase);
    }
}
