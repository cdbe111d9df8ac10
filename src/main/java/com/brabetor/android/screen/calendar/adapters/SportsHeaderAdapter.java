/*
 * Feeds the sport filter strip from a cursor whose rows may repeat a sport. changeCursor builds a
 * list holding one SportInfo per sport in first-seen order, and counts, ids and binds are all
 * answered from that list rather than from the cursor rows. Because getCount reports the list
 * size, CursorAdapter only asks for positions below the number of distinct sports, and bindView
 * uses the cursor position as a list index. The chosen position is held in
 * currentSportSelectedPosition; that cell is drawn at full alpha and the others are dimmed.
 */
package com.brabetor.android.screen.calendar.adapters;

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
import com.brabetor.android.screen.calendar.cursor.SportInfo;
import com.brabetor.android.screen.calendar.cursor.SportUtils;
import com.brabetor.android.screen.calendar.ui.AnimationHelper;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class SportsHeaderAdapter extends CursorAdapter {

	private final Context context;
	
	private int sportIdColumnIndex;
	private int sportCaptionColumnIndex;
	/**
	 * Distinct sports taken from the current cursor; rebuilt on each non-null changeCursor and
	 * kept when the cursor becomes null.
	 */
	private List<SportInfo> sportUniqueList;
	
	SportSelectionListener listener;

	/**
	 * Defaults to 0, the first sport, until setCurrentSelectedPosition is called.
	 */
	public int currentSportSelectedPosition;

	/**
	 * The cursor already handed to super is routed through changeCursor again so that the sport
	 * list and column indexes get built; with a null cursor the list stays empty.
	 */
	public SportsHeaderAdapter(Context context, Cursor cursor) {
		super(context, cursor, false);
		this.context = context;
		sportUniqueList = new ArrayList<SportInfo>();
		if (cursor != null) {
			changeCursor(cursor);
		}
	}
	
	@Override
	public SportInfo getItem(int position) {
		Preconditions.checkNotNull(sportUniqueList, "SportList cannot be null");
		return (SportInfo) sportUniqueList.get(position);
	}
	
	/**
	 * Zero while no cursor is set, even if a list from an earlier cursor is still held.
	 */
	@Override
	public int getCount() {
		
		return getCursor() != null ? sportUniqueList.size() : 0;
	}
	
	@Override
	public void changeCursor(Cursor cursor) {
		// Walks every row from the first. A row is added only when SportUtils.containsSport finds
		// no match already listed, so rows Football, Tennis, Football give two entries.
		if (cursor != null) {
			refreshCursorColumnIndexes(cursor);
			
			List<SportInfo> sportListFromCursor = new ArrayList<SportInfo>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				
				SportInfo tempSport= new SportInfo();
				tempSport.setId(cursor.getInt(sportIdColumnIndex));
				tempSport.setCaption(cursor.getString(sportCaptionColumnIndex));
				
				// sportPosition is read only for the log line below.
				int position = cursor.getInt(cursor.getColumnIndex("sportPosition"));
				
				
				Logger.i("EventsSport", "Row Position: %s | SportId %s | Sport Captation %s| SportPosition %s", cursor.getPosition(), cursor.getInt(sportIdColumnIndex), cursor.getString(sportCaptionColumnIndex), position );

				
				if( !SportUtils.containsSport(sportListFromCursor, tempSport)){
					sportListFromCursor.add(tempSport);
				}
				cursor.moveToNext();
			}
			sportUniqueList = sportListFromCursor;
			
		}
		
		// Called after the list is rebuilt, so the data-set change that super triggers sees the
		// new list.
		super.changeCursor(cursor);
	}
	
	private void refreshCursorColumnIndexes(Cursor cursor) {
		sportIdColumnIndex = cursor.getColumnIndex("sportId");
		sportCaptionColumnIndex = cursor.getColumnIndex("sportCaption");
		
		
		Preconditions.checkArgument(sportIdColumnIndex > -1, "Cursor must contain sportId.");
		Preconditions.checkArgument(sportCaptionColumnIndex > -1, "Cursor must contain sportCaption.");
		
	}
	
	/**
	 * Returns the sport id at position, or 0 when the position is past the list or the entry is
	 * null.
	 */
	@Override
	public long getItemId(int position) {
		if (sportUniqueList != null && position < sportUniqueList.size()) {
			SportInfo sport = (SportInfo) sportUniqueList.get(position);
			return sport != null ? sport.getId() : 0;
		} else {
			return 0;
		}
	}
	
	/**
	 * Sport id at the selected position, or 0 when that position has no entry.
	 */
	public long getcurrentSportId() {
		return getItemId(currentSportSelectedPosition);
	}
	
	public SportSelectionListener getListener() {
		return listener;
	}

	public void setListener(SportSelectionListener listener) {
		this.listener = listener;
	}
	
	
	public int getCurrentSelectedPosition() {
		return this.currentSportSelectedPosition;
	}

	/**
	 * Only stores the position; the highlight changes on the next bind.
	 */
	public void setCurrentSelectedPosition(int position) {
		this.currentSportSelectedPosition = position;
	}

	
	public List<SportInfo> getSportUniqueList() {
		return sportUniqueList;
	}

	public void setSportUniqueList(List<SportInfo> sportUniqueList) {
		this.sportUniqueList = sportUniqueList;
	}

	

	/**
	 * Relies on CursorAdapter having moved the cursor to the requested position, so
	 * cursor.getPosition() equals the list index; the row's own columns are not read.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		SportViewHolder holder = retrieveViewHolder(view);

		 Logger.i("SportsAdapter",
		 "the position is: %s and currentSportSelectedPosition %s",
		 cursor.getPosition(), currentSportSelectedPosition);
		 
		// Full alpha for the selected cell and 0.45 for the others, reset on every bind because
		// cells are recycled.
		if (cursor.getPosition() == this.currentSportSelectedPosition) {
			AnimationHelper.applyAlphaAnimation(view,
					1.0F, 1.0F);
			Logger.i("SportsAdapter", "setting alpha for first view.");
		} else {
			AnimationHelper.applyAlphaAnimation(view,
					1.0F, 0.45F);
		}
		// A fresh listener carrying this row's position replaces any listener left from an earlier
		// bind.
		view.setOnClickListener(new SportItemClickListener(this, this,
				cursor.getPosition()));
		
		SportInfo sport = sportUniqueList.get(cursor.getPosition());
		
		// Caption and icon come from the deduplicated SportInfo, and the icon uses the large
		// resolution.
		int sportId = sport.getId();
		String caption = sport.getCaption();
		
		holder.captionView.setText(caption);
//		set the image for headeritem
		Drawable sportDrawable = M.Sport.iconDrawable(sportId, M.Resolution.LARGE, this.context);
		
		holder.iconView.setImageDrawable(sportDrawable);

	
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflated without a parent; the holder saved as the tag is what bindView reads.
		View view = LayoutInflater.from(context).inflate(
				R.layout.calandar_horizontal_filter_sport_item, null);
		saveViewHolder(view);
		return view;
	}

	private SportViewHolder retrieveViewHolder(View view) {
		SportViewHolder holder = (SportViewHolder) view.getTag();
		return holder;
	}

	/**
	 * Unlike the match adapter, there are no null checks here, so a layout missing sport_name or
	 * sport_icon fails only when bindView uses it.
	 */
	private SportViewHolder saveViewHolder(View view) {
		SportViewHolder holder = new SportViewHolder();
		holder.captionView = (TextView) view.findViewById(R.id.sport_name);
		holder.iconView = (ImageView) view.findViewById(R.id.sport_icon);

		view.setTag(holder);
		return holder;
	}

	private static class SportViewHolder {
		TextView captionView;
		ImageView iconView;
	}

	public interface SportSelectionListener {

		void onSportSelected(int position);
	}

	public class SportClickListener implements View.OnClickListener {

		private final int position;

		public SportClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

		}

		public int getPosition() {
			return position;
		}

	}




}
