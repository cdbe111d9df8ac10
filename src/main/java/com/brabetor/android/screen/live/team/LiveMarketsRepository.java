package com.brabetor.android.screen.live.team;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.brabetor.android.model.M;
import com.brabetor.android.screen.live.FavoriteStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Splits the selection rows of a live match into one MatrixCursor per marketId, in first-seen
 * order, and filters them by category or by the live favorites of the sport.
 */
public class LiveMarketsRepository {

    private final Map<Integer, MatrixCursor> cursorsByMarketId = new LinkedHashMap<Integer, MatrixCursor>();

    /**
     * Rebuilds the market cursors from the rows of the cursor, copying every column. The cursors
     * handed out before stay with their adapters, which close them. A null, closed or empty
     * cursor leaves no market.
     */
    public synchronized void update(Cursor cursor) {
        cursorsByMarketId.clear();
        if (cursor == null || cursor.isClosed() || !cursor.moveToFirst()) {
            return;
        }
        String[] columnNames = cursor.getColumnNames();
        int marketIdIndex = cursor.getColumnIndex("marketId");
        do {
            Integer marketId = Integer.valueOf(cursor.getInt(marketIdIndex));
            MatrixCursor marketCursor = cursorsByMarketId.get(marketId);
            if (marketCursor == null) {
                marketCursor = new MatrixCursor(columnNames);
                cursorsByMarketId.put(marketId, marketCursor);
            }
            marketCursor.addRow(readRow(cursor, columnNames.length));
        } while (cursor.moveToNext());
    }

    /** Copies the cursor's current row, each value in its own type. */
    public static Object[] readRow(Cursor cursor, int columnCount) {
        Object[] row = new Object[columnCount];
        for (int i = 0; i < columnCount; i++) {
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_NULL:
                    row[i] = null;
                    break;
                case Cursor.FIELD_TYPE_INTEGER:
                    row[i] = Long.valueOf(cursor.getLong(i));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    row[i] = Double.valueOf(cursor.getDouble(i));
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    row[i] = cursor.getBlob(i);
                    break;
                default:
                    row[i] = cursor.getString(i);
                    break;
            }
        }
        return row;
    }

    /**
     * The favorite category gives the markets whose caption is a live favorite of the sport, the
     * "all" category every market, any other id the markets whose first row has that categoryId.
     */
    public synchronized List<MatrixCursor> getMarketCursors(Integer categoryId, Integer sportType) {
        List<MatrixCursor> result = new ArrayList<MatrixCursor>();
        if (M.LB1CategoriesTable.CATEGORY_ID_FAVORITE.equals(categoryId)) {
            List<String> favorites = FavoriteStore.getInstance(FavoriteStore.STORE_TYPE_LIVE).getFavorites(sportType);
            for (MatrixCursor marketCursor : cursorsByMarketId.values()) {
                if (marketCursor.moveToFirst()
                        && favorites.contains(marketCursor.getString(marketCursor.getColumnIndex("marketCaption")))) {
                    result.add(marketCursor);
                }
            }
        } else if (M.LB1CategoriesTable.CATEGORY_ID_ALL.equals(categoryId)) {
            result.addAll(cursorsByMarketId.values());
        } else {
            for (MatrixCursor marketCursor : cursorsByMarketId.values()) {
                if (marketCursor.moveToFirst()
                        && marketCursor.getInt(marketCursor.getColumnIndex("categoryId")) == categoryId.intValue()) {
                    result.add(marketCursor);
                }
            }
        }
        return result;
    }

    /**
     * True when at least one market of the match is a live favorite of the sport.
     */
    public boolean hasFavorites(Integer sportType) {
        return !getMarketCursors(M.LB1CategoriesTable.CATEGORY_ID_FAVORITE, sportType).isEmpty();
    }
}
