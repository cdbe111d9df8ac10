/*
 * Picks the cursor adapter for a market list from an integer selection type. One method serves
 * pre-match markets, and a parallel one maps the same type numbers onto the live adapter classes.
 * Both pass the navigator and cursor straight into the chosen adapter's constructor and return it
 * as a BaseMarketCursorAdapter.
 */
package com.brabetor.android.screen.markets.parsing;

import android.database.Cursor;

import com.brabetor.android.screen.base.ScreenNavigator;
import com.brabetor.android.screen.live.LiveSelectionCursorAdapter;
import com.brabetor.android.screen.live.market.LiveSliderSelectionCursorAdapter;
import com.brabetor.android.screen.live.market.LiveThreeSelectionCursorAdapter;
import com.brabetor.android.screen.live.market.LiveTwoSelectionCursorAdapter;
import com.brabetor.android.screen.markets.BaseMarketCursorAdapter;
import com.brabetor.android.screen.markets.SelectionCursorAdapter;
import com.brabetor.android.screen.markets.SliderSelectionCursorAdapter;
import com.brabetor.android.screen.markets.ThreeSelectionCursorAdapter;
import com.brabetor.android.screen.markets.TwoSelectionCursorAdapter;

public class MarketAdapterFactory {

    /**
     * Types 0 to 3 choose the single, two, three and slider adapters in that order. Any other
     * value, negative ones included, gets the single-selection adapter, so the result is never
     * null.
     */
    public static BaseMarketCursorAdapter createMarketAdapter(ScreenNavigator screenNavigator, Cursor cursor, int selectionType) {
        BaseMarketCursorAdapter adapter;
        switch (selectionType) {
            case 0:
                adapter = new SelectionCursorAdapter(screenNavigator, cursor);
                break;
            case 1:
                adapter = new TwoSelectionCursorAdapter(screenNavigator, cursor);
                break;
            case 2:
                adapter = new ThreeSelectionCursorAdapter(screenNavigator, cursor);
                break;
            case 3:
                adapter = new SliderSelectionCursorAdapter(screenNavigator, cursor);
                break;
            default:
                adapter = new SelectionCursorAdapter(screenNavigator, cursor);
        }
        return adapter;
    }

    /**
     * Uses the same type-to-adapter table as createMarketAdapter, e.g. 2 gives
     * LiveThreeSelectionCursorAdapter, and unknown values fall back to LiveSelectionCursorAdapter.
     * When a type is added, both tables need the same entry.
     */
    public static BaseMarketCursorAdapter createLiveMarketAdapter(ScreenNavigator screenNavigator, Cursor cursor, int selectionType) {

        BaseMarketCursorAdapter adapter;

        switch (selectionType) {
            case 0:
                adapter = new LiveSelectionCursorAdapter(screenNavigator, cursor);
                break;
            case 1:
                adapter = new LiveTwoSelectionCursorAdapter(screenNavigator, cursor);
                break;
            case 2:
                adapter = new LiveThreeSelectionCursorAdapter(screenNavigator, cursor);
                break;
            case 3:
                adapter = new LiveSliderSelectionCursorAdapter(screenNavigator, cursor);
                break;
            default:
                adapter = new LiveSelectionCursorAdapter(screenNavigator, cursor);
        }
        return adapter;
    }


}
