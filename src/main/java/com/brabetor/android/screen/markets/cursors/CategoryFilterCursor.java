/*
 * Builds the category filter list as a MatrixCursor with columns _id, categoryId and
 * categoryCaption. The two fixed rows use the all and favorite category ids from
 * M.SB2CategoriesTable and take their captions from string resources. The source cursor's rows are
 * then copied in their existing order, and the source is closed afterwards.
 */
package com.brabetor.android.screen.markets.cursors;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.brabetor.android.R;
import com.brabetor.android.model.M;
import com.google.common.base.Preconditions;

/**
 * Builds a new {@link android.database.Cursor} from the source one by adding the "All" and "Favorites" rows
 * before the source categories.
 */
public class CategoryFilterCursor {

	/**
	 * Each row puts its category id in both _id and categoryId, so _id always equals the category
	 * id. A null or already closed source is left untouched, and the result then holds only the
	 * two filter rows.
	 */
	public static Cursor withFilterRows(Cursor aSourceCursor, Context context) {
		Preconditions.checkNotNull(context, "Context cannot be null");
        Resources resources = context.getApplicationContext().getResources();

        MatrixCursor result = new MatrixCursor(new String[] {
                "_id",
				"categoryId", "categoryCaption"});

		result.addRow(new Object[] { M.SB2CategoriesTable.CATEGORY_ID_ALL, M.SB2CategoriesTable.CATEGORY_ID_ALL, resources.getString(R.string.categories_filter_all_bets)});
        result.addRow(new Object[] { M.SB2CategoriesTable.CATEGORY_ID_FAVORITE, M.SB2CategoriesTable.CATEGORY_ID_FAVORITE, resources.getString(R.string.categories_filter_favorites)});

		if(aSourceCursor != null && !aSourceCursor.isClosed()) {
			if(aSourceCursor.moveToFirst()) {
				// Both column indexes are looked up once before the loop and reused for every row.
				int categoryIdIndex = aSourceCursor.getColumnIndex("categoryId");
				int captionIndex = aSourceCursor.getColumnIndex("categoryCaption");

				do {
					int categoryId = aSourceCursor.getInt(categoryIdIndex);
					String caption = aSourceCursor.getString(captionIndex);
					result.addRow(new Object[] { Integer.valueOf(categoryId), Integer.valueOf(categoryId), caption });
				} while(aSourceCursor.moveToNext());
			}
			// The source is closed once copied, whether or not it had rows.
			aSourceCursor.close();
		}
		return result;
	}
}
