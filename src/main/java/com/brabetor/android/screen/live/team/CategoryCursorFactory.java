package com.brabetor.android.screen.live.team;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.brabetor.android.R;
import com.brabetor.android.model.M;
import com.google.common.base.Preconditions;

/**
 * Builds the category filter cursor of the live match screen: the "All" and "Favorites" rows
 * first, then the categories of the source cursor.
 */
public class CategoryCursorFactory {

    /**
     * The category id doubles as _id. A null, closed or empty source yields just the two filter
     * rows. The source is left open: its owner is the continuous query.
     */
    public static Cursor createCategoryCursor(Cursor aSourceCursor, Context context) {
        Preconditions.checkNotNull(context, "Context cannot be null");
        Resources resources = context.getApplicationContext().getResources();

        MatrixCursor result = new MatrixCursor(new String[] {"_id", "categoryId", "categoryCaption"});
        result.addRow(new Object[] {M.LB1CategoriesTable.CATEGORY_ID_ALL, M.LB1CategoriesTable.CATEGORY_ID_ALL,
                resources.getString(R.string.categories_filter_all_bets)});
        result.addRow(new Object[] {M.LB1CategoriesTable.CATEGORY_ID_FAVORITE,
                M.LB1CategoriesTable.CATEGORY_ID_FAVORITE, resources.getString(R.string.categories_filter_favorites)});

        if (aSourceCursor != null && !aSourceCursor.isClosed() && aSourceCursor.moveToFirst()) {
            int categoryIdIndex = aSourceCursor.getColumnIndex("categoryId");
            int captionIndex = aSourceCursor.getColumnIndex("categoryCaption");
            do {
                Integer categoryId = Integer.valueOf(aSourceCursor.getInt(categoryIdIndex));
                result.addRow(new Object[] {categoryId, categoryId, aSourceCursor.getString(captionIndex)});
            } while (aSourceCursor.moveToNext());
        }
        return result;
    }
}
