/*
 * Shows the whole market cursor as a single list row that holds a horizontal pager of selections.
 * The cursor is parsed into a SelectionState list when the adapter is built and on every non-null
 * changeCursor. getView inflates the slider cell itself, feeds that list to one shared
 * LiveSliderPagerAdapter and attaches a page indicator. SliderPageChangeListener writes the shown
 * page into currentPage, and SliderSelectionClickListener reaches mActivity when a selection is
 * tapped.
 */
package com.brabetor.android.screen.live.market;

import com.brabetor.android.screen.markets.fragments.TouchInterceptListener;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brabetor.android.R;
import com.brabetor.android.screen.base.ScreenNavigator;
import com.brabetor.android.screen.live.market.slider.LiveSliderPagerAdapter;
import com.brabetor.android.screen.markets.BaseMarketCursorAdapter;
import com.brabetor.android.screen.markets.selections.model.SelectionState;
import com.brabetor.android.screen.markets.parsing.SelectionCursorParser;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class LiveSliderSelectionCursorAdapter extends BaseMarketCursorAdapter {

    final ScreenNavigator mActivity;
    private final View.OnClickListener mSelectionClicListener;
    private final LiveSliderPagerAdapter liveSliderAdapter;
    /**
     * Page the indicator opens on. SliderPageChangeListener sets it, and it goes back to 0 only
     * when a fresh cell is inflated.
     */
    int currentPage;
    private List<SelectionState> items;

    public LiveSliderSelectionCursorAdapter(ScreenNavigator activity, Cursor cur) {
        super(activity.getContext(), cur, false);
        Preconditions.checkNotNull(activity, "Activity cannot be null");
        this.items = new ArrayList<SelectionState>();
        this.mActivity = activity;
        this.mSelectionClicListener = new SliderSelectionClickListener(this);
        if (cur != null) {
            createListMarketItems(cur);
        }
        // The pager adapter is built once with the list parsed here. It sees any later list only
        // through setMarkets in getView.
        liveSliderAdapter = new LiveSliderPagerAdapter(mSelectionClicListener, items);

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 13;
    }

    @Override
    public int getViewTypeCount() {
        return 45;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public int getCount() {
        // There is at most one row, because the whole cursor sits inside one pager: a valid open
        // cursor gives 1 whatever its row count, and anything else gives 0.
        return (!mDataValid || mCursor == null || mCursor.isClosed()) ? 0 : 1;
    }

    /**
     * Left empty because getView is overridden and never calls newView or bindView.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.markets_screen_slider_cell, parent, false);
            currentPage = 0;
        } else {
            view = convertView;
        }
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.slider_pager);
        // The list is pushed on every getView because changeCursor replaces the items reference,
        // and the pager would otherwise keep showing the old list.
        if (liveSliderAdapter != null) {
            liveSliderAdapter.setMarkets(items);
            liveSliderAdapter.notifyDataSetChanged();
        }

        viewPager.setAdapter(liveSliderAdapter);
        viewPager.setOnTouchListener(new TouchInterceptListener(this));
        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.pager_indicator);
        indicator.setViewPager(viewPager, currentPage);

        indicator.setOnPageChangeListener(new SliderPageChangeListener(this));

        return view;

    }

    @Override
    public void changeCursor(Cursor newCursor) {
        // Items are rebuilt before super.changeCursor so any refresh it triggers sees the new
        // list. A null cursor empties the list and drops it.
        if (newCursor != null) {
            createListMarketItems(newCursor);
        } else {
            if (items != null) {
                items.clear();
            }
            items = null;
        }
        super.changeCursor(newCursor);
    }

    private synchronized void createListMarketItems(Cursor cursor) {
        items = SelectionCursorParser.parseMarkets(cursor);
    }

    @Override
    public void resetTrends() {
        // Trend arrows are held by the pager adapter, so the reset is forwarded there.
        if (liveSliderAdapter != null) {
            Logger.i("Trends", "liveSliderAdapter resetTrends");
            liveSliderAdapter.resetTrends();
        }
    }
}
