/*
 * Shows the betting markets of one pre-live match, grouped per market in an expandable list and
 * filtered by a horizontal category strip above it. Two continuous queries feed it through
 * onQueryDataChanged: key 0 rebuilds the category cursor, and key 1 binds the match header, loads
 * market rows into categoryDataStore and rebuilds the groups for categoryId. Queries start when
 * the fragment becomes visible and stop when it is hidden, or when it is paused while visible.
 * Query listeners are added in onResume and removed in onPause. The header, filter strip and
 * adapter are built once per view on the first resume, and onDestroyView detaches the header,
 * closes the cached cursors and unregisters the favourite listener.
 */
package com.brabetor.android.screen.markets.fragments;

import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.brabetor.android.R;
import com.brabetor.android.analytics.ValueFormatter;
import com.brabetor.android.model.M;
import com.brabetor.android.screen.AdvancedExpandableListAdapter;
import com.brabetor.android.screen.ExpandableListFooterView;
import com.brabetor.android.screen.HorizontalListView;
import com.brabetor.android.screen.base.ScreenNavigator;
import com.brabetor.android.screen.live.FavoriteExpandableListAdapter;
import com.brabetor.android.screen.live.FavoriteStore;
import com.brabetor.android.screen.markets.BaseMarketCursorAdapter;
import com.brabetor.android.screen.markets.MarketDataListener;
import com.brabetor.android.screen.markets.cursors.CategoryFilterCursor;
import com.brabetor.android.screen.markets.cursors.MarketCursorCache;
import com.brabetor.android.screen.markets.prelive.cq.service.AllMatchMarketCqService;
import com.brabetor.android.screen.markets.prelive.cq.service.MatchMarketCqService;
import com.brabetor.android.screen.markets.parsing.MarketAdapterFactory;
import com.brabetor.android.screen.sports.CompetitionPhaseAdapter;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PreliveMatchMarketFragment extends GenericExpandableListFragment implements MarketDataListener {

    /**
     * Row limits given to every new market group; GroupChildClickListener later raises a group's
     * limit to maxRows.
     */
    private static final Integer minRows = 10;
    /**
     * Shared counter for instance ids. It starts at 1 and is incremented before being copied, so
     * the first fragment gets id 2 and the next gets 3. The id only appears in log lines.
     */
    private static int instanceCount = 1;
    /**
     * Market groups keyed by market id, kept across rebuilds so that a group's adapter, icon and
     * row limit carry over when createMarketGroups runs again.
     */
    private final Map<String, AdvancedExpandableListAdapter.ExpandableGroup> marketAdapters = new HashMap<>();
    static final Integer maxRows = 1000;
    private int marketCaptionColumn;
    private int betDisplayModeColumn;
    RelativeLayout waitingView;
    /**
     * Null until the first onResume, which uses that null to tell the first resume from later
     * ones; onPause requires it to be set.
     */
    private AtomicBoolean isActiveState;
    private Integer matchId;
    private Integer sportId;
    private String sportCaption;
    private AllMatchMarketCqService marketStreamController;
    private MatchMarketCqService betDisplayStreamController;
    private View rootView;
    private FavoriteStore favoriteManager;
    private FavoriteStore.FavoriteChangeListener favoriteChangeListener;
    /**
     * Whether setupHeaderAndAdapter has run for the current view. It is reset in onCreateView and
     * onDestroyView, so a recreated view gets its own header and adapter.
     */
    private AtomicBoolean headerAdded;
    private FrameLayout headerView;
    HorizontalListView categoryListView;
    View noFavoriteView;
    FavoriteExpandableListAdapter favoriteAdapter;
    private MatchBlockHolder headerController;
    private int dateTimeColumn;
    private int matchCaptionColumn;
    private int competitionPhaseColumn;

    private Cursor categoryCursor;
    /**
     * Current category filter: restored from saved state, changed by CategorySelectListener, and
     * re-checked in the strip after every data change. The value -3 suppresses both the waiting
     * group and the no-data group.
     */
    Integer categoryId;
    /**
     * Holds the market rows from query key 1 and hands out per-category cursors; its cursors are
     * closed in onDestroyView.
     */
    private MarketCursorCache categoryDataStore;
    private final int instanceId;

    /**
     * Wraps the bundle as arguments; readArguments later requires matchId and sportId in it.
     */
    public static PreliveMatchMarketFragment newInstance(Bundle extra) {
        PreliveMatchMarketFragment fragment = new PreliveMatchMarketFragment();
        if (extra != null) {
            fragment.setArguments(extra);
        }
        return fragment;
    }

    public PreliveMatchMarketFragment() {
        instanceCount++;
        instanceId = instanceCount;
    }

    /**
     * Reads matchId and sportId, both defaulting to -1, and the sport caption. A missing matchId
     * or sportId makes Guava's checkArgument throw IllegalArgumentException during onCreate.
     */
    private void readArguments() {
        final Bundle bundle = getArguments();
        this.matchId = bundle.getInt("matchId", -1);
        Preconditions.checkArgument(matchId != -1, "MatchId cannot not be empty at this stage");
        this.sportId = bundle.getInt("sportId", -1);
        this.sportCaption = bundle.getString("sportCaption");
        Preconditions.checkArgument(sportId != -1, "mSportType cannot not be empty at this stage");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.readArguments();

        Logger.i("Test", "value of context(on resume): %s", this.getActivity());
        // A recreated fragment gets back the category saved in onSaveInstanceState; a new one
        // starts on "all categories".
        categoryId = savedInstanceState != null ? savedInstanceState.getInt("categoryId") : M.SB2CategoriesTable.CATEGORY_ID_ALL.intValue();
        Logger.i(PreliveMatchMarketFragment.class.getSimpleName(), "FragState: onCreate TAG =%s | matchId= %s ,categoryID= :%s ", instanceId, matchId, categoryId);
        this.marketStreamController = AllMatchMarketCqService.getInstance();
        this.betDisplayStreamController = MatchMarketCqService.getInstance();
        categoryDataStore = new MarketCursorCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.i(PreliveMatchMarketFragment.class.getSimpleName(), "FragState: onCreateView TAG =%s | matchId= %s ,categoryID= :%s ", instanceId, matchId, categoryId);
        // A new view has no header or adapter yet, so onResume must run setupHeaderAndAdapter
        // again.
        headerAdded = new AtomicBoolean(false);
        this.rootView = inflater.inflate(R.layout.live_screen_match_page, null);
        this.favoriteManager = FavoriteStore.getInstance(0);
        this.favoriteChangeListener = new CategoryRefreshCallback(this);
        // Registered here and removed in onDestroyView, so favourite changes redraw the strip and
        // the groups only while the view exists.
        this.favoriteManager.addListener(this.favoriteChangeListener);
        this.listView = (ExpandableListView) this.rootView.findViewById(R.id.live_screen_expandablelist);
        // The list stays hidden until market data arrives or the no-data group is shown.
        initWaitingView();
        return rootView;
    }


    /**
     * Builds the list's chrome: the match header and the category strip as headers, the
     * no-favourite view and a generic footer as footers, then the favourite adapter. Headers and
     * footers are added before setAdapter, which older Android versions require.
     */
    private void setupHeaderAndAdapter() {
        final LayoutInflater inflater = LayoutInflater.from(this.rootView.getContext());
        headerView = (FrameLayout) inflater.inflate(R.layout.markets_screen_header, null);
        final View horizontalFilterContainer = GlobalSettingsManager.isBlackTheme() ? inflater.inflate(R.layout.horizontal_filter_block_black, null) : inflater.inflate(R.layout.horizontal_filter_block, null);
        this.categoryListView = (HorizontalListView) horizontalFilterContainer.findViewById(R.id.horizontal_filter);
        this.categoryListView.setLeftIndicatorView(horizontalFilterContainer.findViewById(R.id.horizontal_filter_indicator_left));
        this.categoryListView.setRightIndicatorView(horizontalFilterContainer.findViewById(R.id.horizontal_filter_indicator_right));
        // Lets the strip scroll sideways without the vertical list taking over the drag.
        this.categoryListView.setOnTouchListener(new TouchInterceptListener(this));
        this.noFavoriteView = inflater.inflate(R.layout.live_screen_no_favorite, null);
        this.listView.addHeaderView(headerView);
        this.listView.addHeaderView(horizontalFilterContainer);
        this.listView.addFooterView(noFavoriteView);
        this.listView.addFooterView(new ExpandableListFooterView(getActivity()));
        this.favoriteAdapter = new FavoriteExpandableListAdapter(sportId, sportCaption, rootView.getContext(), listView);
        this.listView.setAdapter(this.favoriteAdapter);
        this.listView.setHeaderDividersEnabled(false);
        this.listView.setDividerHeight(0);
        this.listView.setOnChildClickListener(new GroupChildClickListener(this));
        // Header holder that bindHeader fills from the first row of query key 1.
        headerController = new MatchBlockHolder(headerView, matchId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Queries only run while the fragment is visible to the user; when it is hidden,
        // setUserVisibleHint has already stopped them.
        if (getUserVisibleHint()) {
            if (marketStreamController != null) {
                marketStreamController.stopQuery(matchId);
            }
            if (betDisplayStreamController != null) {
                betDisplayStreamController.stopQuery(matchId);
            }
        }
        // Listeners are removed even when the fragment is hidden, matching onResume, which adds
        // them unconditionally.
        marketStreamController.removeListener(matchId, this);
        betDisplayStreamController.removeListener(matchId, this);
        // Clears the selection listener so strip changes while paused do not reach the fragment;
        // onResume installs a new one.
        categoryListView.setOnCheckedChangeListener(null);
        Logger.i(PreliveMatchMarketFragment.class.getSimpleName(), "FragState: onPause TAG =%s | matchId= %s ,categoryID= :%s ", instanceId, matchId, categoryId);
        // isActiveState is created in the first onResume, so this check holds whenever onPause
        // follows a resume.
        Preconditions.checkNotNull(isActiveState, " isActiveState cannot be null at this stage");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstenceState) {
        super.onSaveInstanceState(savedInstenceState);
        savedInstenceState.putInt("categoryId", categoryId);

    }

    @Override
    public void onResume() {
        super.onResume();
        this.marketStreamController.addListener(matchId, this);
        this.betDisplayStreamController.addListener(matchId, this);
        // A later resume restarts the queries onPause stopped; on the first one setUserVisibleHint
        // has already started them.
        if (isActiveState != null && getUserVisibleHint()) {
            this.marketStreamController.addQuery(0, matchId);
            this.marketStreamController.startQuery(matchId);
            this.betDisplayStreamController.addQuery(1, matchId);
            this.betDisplayStreamController.startQuery(matchId);
        }
        // The first resume creates the flag; later ones set it back to true.
        if (isActiveState == null) {
            isActiveState = new AtomicBoolean(true);
        } else {
            isActiveState.set(true);
        }
        // Header and adapter are built once per view, because headerAdded is reset when the view
        // is destroyed.
        if (!this.headerAdded.get()) {
            setupHeaderAndAdapter();
            headerAdded.set(true);
        }
        // Loads the category cursor, without query data, that the strip's adapter is built over on
        // the next line.
        loadCategories(null);
        this.categoryListView.setAdapter(new CategoryAdapter(getActivity(), categoryCursor, categoryDataStore, sportId));
        // Replaces the selection listener that onPause cleared.
        this.categoryListView.setOnCheckedChangeListener(new CategorySelectListener(this));
        Logger.i(PreliveMatchMarketFragment.class.getSimpleName(), "FragState: onResume TAG =%s | matchId= %s ,categoryID= :%s ", instanceId, matchId, categoryId);
        loadCategories(null);
    }

    /**
     * Binds the match header from the first row: caption, formatted date-time and competition
     * phase id. With a null or empty cursor it binds a fresh, empty header data object instead.
     */
    private void bindHeader(Cursor cursor) {
        if (cursor != null && cursor.moveToFirst()) {
            matchCaptionColumn = cursor.getColumnIndex("matchCaption");

            dateTimeColumn = cursor.getColumnIndex("dateTime");

            competitionPhaseColumn = cursor.getColumnIndex("competitionPhaseId");

            Integer competitionPhaseId = cursor.getInt(competitionPhaseColumn);
            String dateTime = ValueFormatter.formatLongDateTime(cursor.getLong(dateTimeColumn));
            String matchCaption = cursor.getString(matchCaptionColumn);
            MatchBlockHolder.MatchHeaderData headerData = new MatchBlockHolder.MatchHeaderData();
            headerData.dateTime = dateTime;
            headerData.caption = matchCaption;
            headerData.competitionPhaseId = competitionPhaseId;
            headerController.bindMatch(headerData);
        } else {
            MatchBlockHolder.MatchHeaderData headerData = new MatchBlockHolder.MatchHeaderData();
            headerController.bindMatch(headerData);
        }
    }

    /**
     * True when the cache holds favourite markets for this sport; CategorySelectListener uses this
     * for the no-favourite footer.
     */
    final boolean hasFavorite() {
        return categoryDataStore.hasFavoriteMarkets(sportId);
    }

    /**
     * Rebuilds categoryCursor from the given query data through CategoryFilterCursor. While the
     * fragment is detached it does nothing and the previous cursor stays. The strip only sees the
     * new cursor after updateCategoryCursor.
     */
    private void loadCategories(final Cursor data) {
        Logger.i("Test", "value of context: %s", this.getActivity());
        if (getActivity() != null) {
            this.categoryCursor = CategoryFilterCursor.withFilterRows(data, getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the header only if it was built for this view, and clears the flag so a new
        // view builds it again.
        if (this.headerAdded.get() && this.headerController != null) {
            this.headerController.detach();
            this.headerAdded.set(false);
        }
        this.favoriteManager.removeListener(this.favoriteChangeListener);
        if(categoryDataStore != null){
            categoryDataStore.closeAll();
        }

        super.onDestroyView();
    }


    /**
     * Looks up the waiting view and hides the list; onQueryDataChanged and GroupListUpdater later
     * decide which of the two is shown. Needs listView to be assigned first, as onCreateView does.
     */
    public void initWaitingView() {
        this.waitingView = (RelativeLayout) rootView.findViewById(R.id.prelive_match_fragment_waiting_view);
        listView.setVisibility(View.GONE);
    }

    /**
     * Gives the strip's adapter the cursor last built by loadCategories.
     */
    protected void updateCategoryCursor() {
        ((CategoryAdapter) categoryListView.getAdapter()).changeCursor(categoryCursor);
    }


    /**
     * Builds the list groups for categoryId from the cached per-market cursors. Each cursor with
     * rows gives one group, keyed and titled by its first row's market id and caption; cursors
     * with no rows are skipped. For example, three cursors with one of them empty give two groups.
     * A market seen before reuses its group from marketAdapters, with its favourite icon
     * refreshed. If no group remains, a single loading group is returned, except for category -3,
     * which gets an empty list.
     */
    final List<AdvancedExpandableListAdapter.ExpandableGroup> createMarketGroups() {
        final Resources res = getActivity().getResources();
        List<AdvancedExpandableListAdapter.ExpandableGroup> groups = new ArrayList<AdvancedExpandableListAdapter.ExpandableGroup>();
        AdvancedExpandableListAdapter.ExpandableGroup item;
        List<MatrixCursor> listOfMarket = categoryDataStore.getCursorsForCategory(categoryId, sportId);

        Logger.i("Test", "Size of listOfMarket: %s", listOfMarket.size() + "");
        for (MatrixCursor groupCursorData : listOfMarket) {
            Logger.i("Test", "size of groupCursorData: %s", groupCursorData.getCount() + "");
            if (groupCursorData.moveToFirst()) {
                int marketIdColumn = groupCursorData.getColumnIndex("marketId");
                marketCaptionColumn = groupCursorData.getColumnIndex("marketCaption");
                betDisplayModeColumn = groupCursorData.getColumnIndex("betDisplayMode");
                String titleCaption = groupCursorData.getString(marketCaptionColumn);
                Integer  betDisplayMode =groupCursorData.getInt(betDisplayModeColumn);
                String  marketId = groupCursorData.getString(marketIdColumn);
                item = marketAdapters.get(marketId);
                // A new group starts with an adapter that has no cursor and the favourite icon for
                // its caption. The step below then either hands it this cursor or replaces its
                // adapter.
                if (item == null) {
                    Integer favoriteIconRes = getFavoriteIconRes(titleCaption, sportId);
                    //Depending on the betDisplayMode the adapter is chosen!!
                    BaseMarketCursorAdapter adapter = MarketAdapterFactory.createMarketAdapter((ScreenNavigator)getActivity(),null,betDisplayMode);
                    Logger.i("Test", "Value of betDisplayMode: %s", betDisplayMode);

                    item = new AdvancedExpandableListAdapter.ExpandableGroup(marketId, 8,
                            titleCaption, adapter, true,minRows, maxRows, new AdvancedExpandableListAdapter.GroupMessage(43, res.getString(R.string.markets_screen_section_extra_cell_text)), favoriteIconRes, null);
                    marketAdapters.put(marketId, item);
                    item.setLoading(false);
                } else {
                    item.setIcon(Integer.valueOf(getFavoriteIconRes(titleCaption, sportId)));

                }
                // Retrieve the already built adapter
                BaseMarketCursorAdapter adapter = (BaseMarketCursorAdapter) item.getAdapter();
                //Changing adapter when betDisplayMode is changing!!!

                if(betDisplayMode!=adapter.getMarketDisplay()){
                    // The display mode changed, so the old adapter lets go of its cursor and a new
                    // adapter built for the mode takes over the group's rows.
                    adapter.changeCursor(null);
                    Logger.i("Test", "different betDisplayMode ",betDisplayMode);
                    adapter = MarketAdapterFactory.createMarketAdapter((ScreenNavigator)getActivity(),groupCursorData,betDisplayMode);
                    adapter.setMarketDisplay(betDisplayMode);
                    item.setAdapter(adapter);

                }
                else {
                    Logger.i("Test", "the same betDisplayMode",betDisplayMode);
                    // Same mode, so the existing adapter just switches to the fresh cursor.
                    adapter.changeCursor(groupCursorData);
                }
                // The title is reset on every rebuild, so caption changes in the data reach
                // existing groups.
                item.setTitle(titleCaption);
                groups.add(item);
            }
        }
        if (groups.isEmpty()) {
            Logger.i("Test", "Value of mLastCategorieId: %s", categoryId);
            if (categoryId != -3) {//Puting waitingGroup when categories are not favourites
                groups = createWaitingGroups();
            }
        }
        return groups;
    }


    /**
     * Picks the selected or unselected favourite icon, depending on whether the caption is a
     * favourite for the sport. Null arguments make checkNotNull throw NullPointerException.
     */
    private int getFavoriteIconRes(String marketCaption, Integer sportType) {
        Preconditions.checkNotNull(marketCaption, "MarketCaption cannot be null");
        Preconditions.checkNotNull(sportType, "SportType cannot be null");
        if (this.favoriteManager.containsFavorite(marketCaption, sportType)) {
            return R.drawable.icon_bet_favorite_selected;
        }
        return R.drawable.icon_bet_favorite_unselected;
    }

    /**
     * One placeholder group in loading state, with an empty competition-phase adapter and a blank
     * title, used while a category has no market data.
     */
    private List<AdvancedExpandableListAdapter.ExpandableGroup> createWaitingGroups() {

        List<AdvancedExpandableListAdapter.ExpandableGroup> waitingList = new ArrayList<AdvancedExpandableListAdapter.ExpandableGroup>();
        AdvancedExpandableListAdapter.ExpandableGroup item;
        CompetitionPhaseAdapter competitionPhaseListAdapter = new CompetitionPhaseAdapter(this.getActivity(), null);
        item = new AdvancedExpandableListAdapter.ExpandableGroup("waiting", 8, null, competitionPhaseListAdapter, true,null);
        item.setLoading(true);
        item.setTitle("");
        waitingList.add(item);
        return waitingList;
    }


    /**
     * One group that only shows the no-data message, with an empty adapter and no title. It
     * returns an empty list until the list view has an adapter, that is before
     * setupHeaderAndAdapter has run; GroupListUpdater relies on that.
     */
    public List<AdvancedExpandableListAdapter.ExpandableGroup> createNoDataGroups(final int groupViewType) {
        Preconditions.checkNotNull(groupViewType, "GroupType cannot be null");
        List<AdvancedExpandableListAdapter.ExpandableGroup> noDataList = new ArrayList<AdvancedExpandableListAdapter.ExpandableGroup>();
        if (this.listView != null && this.listView.getExpandableListAdapter() != null) {
            AdvancedExpandableListAdapter.ExpandableGroup item;
            CompetitionPhaseAdapter emptyListAdapter = new CompetitionPhaseAdapter(this.getActivity(), null);
            item = new AdvancedExpandableListAdapter.ExpandableGroup("noData", groupViewType, null, emptyListAdapter, true,emptyListAdapter.getCount(), new AdvancedExpandableListAdapter.GroupMessage(43, this.getResources().getString(R.string.continuousquery_message_no_data)));
            item.setLoading(false);
            item.setShowMessage(true);
            item.setTitle("");
            noDataList.add(item);
        }
        return noDataList;
    }


    @Override
    public void onQueryDataChanged(int queryKey, ContinuousQueryController controller, Cursor newData) {
        switch (queryKey) {
            case 0:
                if (newData != null) {
                    Logger.i(PreliveMatchMarketFragment.class.getSimpleName(), "FragState: onDataChanged(Category) TAG =%s | matchId= %s ,categoryID= :%s ", instanceId, matchId, categoryId);
                    Logger.i(PreliveMatchMarketFragment.class.getSimpleName(), "value of hasFavorite is:(data changed)  %s", this.hasFavorite());
                    // Rebuilds the categories from the new rows, pushes them into the strip and
                    // re-checks the current category so the selection survives the cursor swap.
                    loadCategories(newData);
                    updateCategoryCursor();
                    this.categoryListView.setItemChecked(categoryId.longValue(), true);
                }
                break;
            case 1:
                if (newData != null) {
                    bindHeader(newData);
                    Logger.i(PreliveMatchMarketFragment.class.getSimpleName(), "FragState: onDataChanged(AllCategories) TAG =%s | matchId= %s ,categoryID= :%s ", instanceId, matchId, categoryId);
                    // Market rows go into the cache before the strip redraw and the group rebuild,
                    // because both read from it.
                    categoryDataStore.load(newData);
                    ((CategoryAdapter) this.categoryListView.getAdapter()).notifyDataSetChanged();
                    // createMarketGroups needs the activity for resources, so groups are only
                    // rebuilt while the fragment is attached.
                    if (this.getActivity() != null) {
                        this.favoriteAdapter.setGroupList(createMarketGroups(), true);
                    }
                    this.categoryListView.setItemChecked(categoryId.longValue(), true);
                    // An empty result keeps the waiting view up whether the controller reports
                    // IN_SYNC or OUT_OF_SYNC. Any rows, or an empty result with any other status,
                    // show the list.
                    if (newData.getCount() == 0 && controller.getStatus().ordinal() == ContinuousQueryController.SyncStatus.IN_SYNC.ordinal()) {
                        this.waitingView.setVisibility(View.VISIBLE);
                        this.listView.setVisibility(View.GONE);

                    } else if (newData.getCount() == 0 && controller.getStatus().ordinal() == ContinuousQueryController.SyncStatus.OUT_OF_SYNC.ordinal()) {
                        this.waitingView.setVisibility(View.VISIBLE);
                        this.listView.setVisibility(View.GONE);
                    } else {
                        this.waitingView.setVisibility(View.GONE);
                        this.listView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                // nothing todo
        }
    }


    @Override
    public void onPositionSelected(int position) {
        Logger.i(PreliveMatchMarketFragment.class.getSimpleName(), "the identifier of no data is %s", position);
        switch (position){
            case 0:
                loadCategories(null);
                break;
            case 1:
                this.getActivity().runOnUiThread(new GroupListUpdater(this));
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        if (isVisible) {

            if (marketStreamController != null) {
                marketStreamController.addQuery(0, matchId);
                marketStreamController.startQuery(matchId);
            }

            if (betDisplayStreamController != null) {
                betDisplayStreamController.addQuery(1, matchId);
                betDisplayStreamController.startQuery(matchId);
            }
        } else {
            if (marketStreamController != null) {
                marketStreamController.stopQuery(matchId);
            }
            if (betDisplayStreamController != null) {
                betDisplayStreamController.stopQuery(matchId);
            }
        }
        Logger.i("User", "Track Fragment userVisibility frag id %s isVisible %s", instanceId, isVisible);
    }

    @Override
    public void refreshContent() {
        if (this.favoriteAdapter != null) {
            this.favoriteAdapter.notifyDataSetChanged();
        }
    }

}
