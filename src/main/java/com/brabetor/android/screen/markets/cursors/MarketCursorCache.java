/*
 * Groups a flat cursor of selection rows into one MatrixCursor per market, keyed by marketId, and
 * then serves lists of those per-market cursors for a category filter. load must run first,
 * because getCursorsForCategory, filterByCaptions and hasFavoriteMarkets only read the map that
 * load fills. For the favorite filter, the market captions are matched against the favorites that
 * FavoriteStore returns for a locale. closeAll releases the cached cursors and empties the map.
 */
package com.brabetor.android.screen.markets.cursors;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.brabetor.android.model.M;
import com.brabetor.android.screen.live.FavoriteStore;
import com.motwin.android.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MarketCursorCache {
    /**
     * LinkedHashMap keeps markets in the order their first row appears in the source, so the all
     * filter returns them in source order.
     */
    private final Map<Integer, MatrixCursor> cursorsByMarketId = new LinkedHashMap();
    /**
     * Scratch value overwritten on every pass of the category filter loop; nothing reads it
     * between calls.
     */
    private int categoryColumnIndex;
    private int captionColumnIndex;
    private FavoriteStore liveProvider;

    /**
     * Every cursor handed out earlier by load or getCursorsForCategory is the same object held
     * here, so all of them become closed as well.
     */
    public void closeAll() {
        if(cursorsByMarketId != null) {
            Iterator i$ = cursorsByMarketId.entrySet().iterator();

            while(i$.hasNext()) {
                Map.Entry entry = (Map.Entry)i$.next();
                MatrixCursor cursor = (MatrixCursor)entry.getValue();
                if(cursor != null) {
                    cursor.close();
                }
            }
        }

        cursorsByMarketId.clear();
    }

    /**
     * The returned map is the cache's own map, not a copy, so a later load or closeAll changes it
     * under the caller.
     */
    public synchronized Map<Integer, MatrixCursor> load(Cursor cursor) {
        MatrixCursor targetCursor;
        // The map is emptied first, so the result reflects only this source cursor.
        this.cursorsByMarketId.clear();

        // A null, closed or empty source yields an empty map. An open empty source is still closed
        // here.
        if(cursor == null || cursor.isClosed() || !cursor.moveToFirst()) {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            Logger.i("TEST", "Initial Selections  MarketCursor size after  update %s", new Object[]{Integer.valueOf(this.cursorsByMarketId.size())});
            return this.cursorsByMarketId;
        } else {
            int marketIdIndex = cursor.getColumnIndex("marketId");

            // one cursor per market, filled with that market's selection rows
            do {
                int marketId = cursor.getInt(marketIdIndex);
                // Rows with marketId 7, 7, 9 produce two cursors: market 7 with two rows and
                // market 9 with one. Because a cursor is created only when a row is about to be
                // added, no cached cursor is ever empty.
                targetCursor = this.cursorFor(Integer.valueOf(marketId));
                Object[] marketRowValues = MarketRowValues.toRowValues(cursor);
                targetCursor.addRow(marketRowValues);
            } while(cursor.moveToNext());

            // The source cursor is closed once all its rows have been copied.
            cursor.close();
            Logger.i("TEST", "Initial Selections  MarketCursor size after  update %s", new Object[]{Integer.valueOf(this.cursorsByMarketId.size())});
            return this.cursorsByMarketId;
        }
    }

    /**
     * Returns the existing cursor for the market or creates and registers one with
     * MarketRowValues.COLUMNS, so row arrays from MarketRowValues.toRowValues line up by position.
     */
    private synchronized MatrixCursor cursorFor(Integer aMarketId) {
        MatrixCursor targetCursor;
        if(this.cursorsByMarketId.containsKey(aMarketId)) {
            targetCursor = (MatrixCursor)this.cursorsByMarketId.get(aMarketId);
        } else {
            targetCursor = new MatrixCursor(MarketRowValues.COLUMNS);
            this.cursorsByMarketId.put(aMarketId, targetCursor);
        }

        return (MatrixCursor)targetCursor;
    }

    /**
     * The favorite and all ids select special branches. Any other id is treated as a real
     * category.
     */
    public List<MatrixCursor> getCursorsForCategory(Integer aCategoryId, Integer aLocaleId) {
        List filteredCursorList = new ArrayList();
        if(M.SB2CategoriesTable.CATEGORY_ID_FAVORITE.equals(aCategoryId))  {
            // FavoriteStore instance 0 is fetched again on each call and stored in liveProvider.
            liveProvider = FavoriteStore.getInstance(0);
            List favoritesId = liveProvider.getFavorites(aLocaleId);
            filteredCursorList = this.filterByCaptions(favoritesId);
            Logger.i("FFFCATEGORY_ID_FAVORITE", "FFFCATEGORY_ID_FAVORITE: %s", new Object[]{Integer.valueOf(filteredCursorList.size())});
            return filteredCursorList;
        } else if(M.SB2CategoriesTable.CATEGORY_ID_ALL.equals(aCategoryId)) {
            Iterator filteredCursorSB2 = this.cursorsByMarketId.entrySet().iterator();

            while(filteredCursorSB2.hasNext()) {
                Map.Entry entry = (Map.Entry)filteredCursorSB2.next();
                MatrixCursor marketCursor = (MatrixCursor)entry.getValue();
                ((List)filteredCursorList).add(marketCursor);
            }

            return filteredCursorList;
        } else {
            int marketCursorSB1;
            MatrixCursor marketCursorSB2;
            // Only the first row of each market cursor is read for its category, so all rows of
            // one market are taken to share a category. As a side effect, every cursor is left
            // positioned on its first row.
            for(Iterator entry1 = this.cursorsByMarketId.entrySet().iterator(); entry1.hasNext(); ) {
                Map.Entry marketCursor1 = (Map.Entry)entry1.next();
                marketCursorSB2 = (MatrixCursor)marketCursor1.getValue();
                marketCursorSB2.moveToFirst();
                this.categoryColumnIndex = marketCursorSB2.getColumnIndex("categoryId");
                marketCursorSB1 = marketCursorSB2.getInt(this.categoryColumnIndex);
                Integer categoryIdSB2 = Integer.valueOf(marketCursorSB1);
                if(aCategoryId.intValue() == categoryIdSB2.intValue()) {
                    ((List)filteredCursorList).add(marketCursorSB2);
                }
            }

            Logger.i("FFFelse", "FFFelse: %s", new Object[]{Integer.valueOf(((List)filteredCursorList).size())});
            return filteredCursorList;
        }
    }

    /**
     * Keeps the markets whose first-row marketCaption equals one of the given strings. A null or
     * empty list returns an empty list without touching any cursor.
     */
    private List<MatrixCursor> filterByCaptions(List<String> List) {
        ArrayList filteredCursorList = new ArrayList();
        if(List != null && List.size() > 0) {
            Iterator i$ = this.cursorsByMarketId.entrySet().iterator();

            while(i$.hasNext()) {
                Map.Entry entry = (Map.Entry)i$.next();
                MatrixCursor marketCursor = (MatrixCursor)entry.getValue();
                marketCursor.moveToFirst();
                this.captionColumnIndex = marketCursor.getColumnIndex("marketCaption");
                String caption = marketCursor.getString(this.captionColumnIndex);
                if(List.contains(caption)) {
                    filteredCursorList.add(marketCursor);
                }
            }
        }

        return filteredCursorList;
    }

    /**
     * Returns true only when at least one cached market's caption appears in the locale's
     * favorites, using the same caption match as the favorite filter.
     */
    public boolean hasFavoriteMarkets(Integer aLocaleId) {
        List filteredCursorList = new ArrayList();
        liveProvider = FavoriteStore.getInstance(0);
        List favorites = new ArrayList();
        favorites = liveProvider.getFavorites(aLocaleId);
        int sizeOfFavorites = 0;
        Logger.i("Test", "size of Favorite markets List is :%s ", new Object[]{Integer.valueOf(favorites.size())});
        if(favorites.size() > 0) {
            filteredCursorList = this.filterByCaptions(favorites);
            sizeOfFavorites = filteredCursorList.size();
            Logger.i("Test", "size of Favorite List is (not empty):%s ", new Object[]{Integer.valueOf(sizeOfFavorites)});
        }

        Logger.i("Test", "size of Favorite List is :%s ", new Object[]{Integer.valueOf(sizeOfFavorites)});
        return sizeOfFavorites > 0;
    }
}
