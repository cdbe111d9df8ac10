/*
 * Lists sport categories from a cursor, showing one caption per row with the row icon hidden, and
 * uses the category id as the row id. Column indexes are found and checked when a non-null cursor
 * is given to the constructor or to changeCursor.
 */
package com.brabetor.android.screen.live;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabetor.android.R;
import com.google.common.base.Preconditions;

public class LiveSportCursorAdapter extends CursorAdapter {

	private int mSportTypeColumnIndex;
	private int mSportCategoryCaptionColumnIndex;
	
	public LiveSportCursorAdapter(final Context context, final Cursor cursor) {

		super(context, cursor, false);
		if (cursor != null) {
			refreshCursorColumnIndexes(cursor);
		}
	}

	@Override
	public long getItemId(final int position) {

		// Falls back to 0 when there is no cursor or the position cannot be reached.
		long result = 0;
		final Cursor cursor = getCursor();
		if (cursor != null && cursor.moveToPosition(position)) {
			result = cursor.getInt(mSportTypeColumnIndex);
		}
		return result;
	}

	@Override
	public void bindView(final View view, final Context context, final Cursor cursor) {
		final SportViewHolder holder = retrieveViewHolder(view);
		final String sportCaption = cursor.getString(mSportCategoryCaptionColumnIndex);
		holder.text.setText(sportCaption);
		// The icon is hidden on every bind, so no category row ever shows an image.
		holder.icon.setVisibility(View.GONE);
	}

	@Override
	public void changeCursor(final Cursor cursor) {

		// The new cursor is installed before its columns are checked, so a cursor missing a column
		// throws after the swap has already happened.
		super.changeCursor(cursor);
		if (cursor != null) {
			refreshCursorColumnIndexes(cursor);
		}
	}

	/**
	 * Updates the column indexes according to the currently-set cursor.
	 * 
	 * @param cursor
	 */
	private void refreshCursorColumnIndexes(final Cursor cursor) {
		// The row id comes from sportCategoryId; both columns must exist or an
		// IllegalArgumentException is thrown.
		mSportTypeColumnIndex = cursor.getColumnIndex("sportCategoryId");
		mSportCategoryCaptionColumnIndex = cursor.getColumnIndex("sportCategoryCaption");
		Preconditions.checkArgument(mSportTypeColumnIndex > -1, "Cursor must contain sportType.");
		Preconditions.checkArgument(mSportCategoryCaptionColumnIndex > -1, "Cursor must contain sportCategoryCaption.");
	}
	
	@Override
	public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
		final View result = LayoutInflater.from(context).inflate(R.layout.horizontal_filter_green_cell, null);
		saveViewHolder(result);
		return result;
	}
	
	private SportViewHolder saveViewHolder(final View view) {

		// The two child views are stored without null checks, and bindView expects both of them to
		// exist in the layout.
		final SportViewHolder holder = new SportViewHolder();
		holder.text = (TextView) view.findViewById(R.id.horizontal_filter_cell_text);
		holder.icon = (ImageView) view.findViewById(R.id.horizontal_filter_cell_image);
		view.setTag(holder);
		return holder;
	}

	private SportViewHolder retrieveViewHolder(final View view) {

		return (SportViewHolder) view.getTag();
	}

	/**
	 * Holder to easily access the views.
	 */
	private static class SportViewHolder {

		TextView	text;
		ImageView	icon;
	}
}
