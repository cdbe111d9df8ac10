/*
 * Builds the cursor behind the sport filter: a fixed all-sports row first, then one row for each
 * sport in the given cursor, with _id and sportCategoryId both set to the sport id. The input
 * cursor is closed before returning, so callers must not use it afterwards.
 */
package com.brabetor.android.screen.live;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.brabetor.android.R;

public class SportFilterCursorBuilder {

    public static Cursor buildSportFilterCursor(Cursor sportCursor,
                                                Context context) {

        Resources resources = context.getResources();

        MatrixCursor mergeCursor = new MatrixCursor(new String[]{
                "_id",
                "sportCategoryId",
                "sportCategoryCaption",});
        // Add "All Sport" category in first position
        mergeCursor.addRow(new Object[]{-1, -1,
                resources.getString(R.string.sports_filter_all_sports)});

        if (sportCursor != null && sportCursor.moveToFirst()) {
            int sportIdIndex = sportCursor
                    .getColumnIndex("sportCategoryId");
            int sportCaptionIndex = sportCursor
                    .getColumnIndex("sportCategoryCaption");
            do {
                int sportId = sportCursor.getInt(sportIdIndex);
                String sportCaption = sportCursor.getString(sportCaptionIndex);
                // An empty caption becomes the others-sports label; the caption must not be null,
                // because equals is called on it.
                if (sportCaption.equals("")) {
                    sportCaption = resources
                            .getString(R.string.sports_filter_others_sports);
                }

                mergeCursor.addRow(new Object[]{sportId, sportId,
                        sportCaption});

            } while (sportCursor.moveToNext());
        }
        // The input cursor is closed even when it is empty, since a false moveToFirst skips only
        // the loop.
        if (sportCursor != null) {
            sportCursor.close();
        }
        return mergeCursor;
    }

}
