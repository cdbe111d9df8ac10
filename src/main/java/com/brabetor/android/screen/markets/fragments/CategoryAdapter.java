/*
 * Binds a cursor of categories to horizontal filter cells. Each row shows its caption. The
 * favourite category row also shows a star, which is selected when the provider reports favourite
 * markets for this adapter's sport type. Item ids come from the categoryId column. Its index is
 * cached at construction and on every non-null changeCursor.
 */
package com.brabetor.android.screen.markets.fragments;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.model.M;
import com.brabetor.android.screen.markets.cursors.MarketCursorCache;
import com.google.common.base.Preconditions;

public class CategoryAdapter extends CursorAdapter {

    /**
     * Passed to provider.hasFavoriteMarkets when the favourite row binds; the constructor rejects
     * null.
     */
    private final Integer mSportType;

    private int mCategoryIdColumnIndex;

    private final MarketCursorCache provider;


    /**
     * The false argument turns off auto-requery; a null cursor is accepted and can be supplied
     * later through changeCursor.
     */
    public CategoryAdapter(Context context, Cursor c, MarketCursorCache provider, Integer sportType) {
        super(context, c, false);
        Preconditions.checkNotNull(sportType, "SportType cannot be null");
        Preconditions.checkNotNull(provider, "AllMatchMarketsCursorProvider cannot be null");
        this.provider = provider;
        this.mSportType = sportType;
        if(c != null){
            refreshCursorColumnIndexes(c);
        }
    }

    @Override
    public long getItemId(int position) {

        // Fallback used when there is no cursor or moveToPosition fails, for example for a
        // position past the last row.
        long res = M.SB2CategoriesTable.CATEGORY_ID_ALL;

        Cursor cursor = getCursor();
        if (cursor != null && cursor.moveToPosition(position)) {
            res = cursor.getInt(mCategoryIdColumnIndex);
        }

        return res;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.horizontal_filter_blue_cell, parent, false);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView TitleTV = (TextView) view.findViewById(R.id.horizontal_filter_cell_text);
        TitleTV.setText(mCursor.getString(mCursor.getColumnIndex("categoryCaption")));

        Preconditions.checkNotNull(context, "Context cannot be null at this stage");
        ImageView favourite = (ImageView) view.findViewById(R.id.horizontal_filter_cell_image);

        if(favourite != null){
            Drawable favouriteStatus = null;
            // Only the favourite category row gets a star; every other row leaves the drawable
            // null.
            if(Integer.valueOf(cursor.getInt(mCategoryIdColumnIndex)).equals(M.SB2CategoriesTable.CATEGORY_ID_FAVORITE)){
                favouriteStatus = context.getResources().getDrawable(provider.hasFavoriteMarkets(mSportType) ? R.drawable.icon_bet_favorite_selected : R.drawable.icon_bet_favorite_unselected);
            }

            // A null drawable also hides the view, so a recycled cell that showed the star loses
            // it.
            favourite.setImageDrawable(favouriteStatus);
            favourite.setVisibility(favouriteStatus != null ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // The base class closes the previous cursor; the index is refreshed afterwards so that it
        // matches the new cursor.
        super.changeCursor(cursor);
        if (cursor != null)
            refreshCursorColumnIndexes(cursor);

    }

    private void refreshCursorColumnIndexes(Cursor cursor) {
        mCategoryIdColumnIndex = cursor.getColumnIndex("categoryId");
        // getColumnIndex gives -1 for a missing column, which makes this throw
        // IllegalArgumentException.
        Preconditions.checkArgument(mCategoryIdColumnIndex > -1, "Cursor must contain categoryId.");
    }
}
