/*
 * Shows live match comments from a cursor, one row per comment, with its time, its text and an
 * optional event icon. Column indexes are looked up by name whenever a cursor is supplied, and
 * each required column is checked at that point. newView inflates a row and keeps a
 * CommentViewHolder in its tag; bindView fills it from the current cursor row and picks the icon
 * table by sport ID. Rows are disabled, so taps do nothing.
 */
package com.brabetor.android.screen.live;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.screen.live.team.SportEventIcons;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.motwin.android.log.Logger;

public class CommentsCursorAdapter extends CursorAdapter {

    private final static String TAG = CommentsCursorAdapter.class.getSimpleName();

    /** type that return getItemViewType(). must belowing in [0-getViewTypeCount()] */
    private final static int COMMENT_ROW_TYPE = 35;
    /**
     * Column positions in the current cursor, refreshed by refreshCursorColumnIndexes.
     */
    private int mIdColumnIndex;
    private int mTimeColumnIndex;
    private int mIsLastCommentColumnIndex;
    private int mCommentColumnIndex;
    private int mPositionColumnIndex;
    private int mEventTypeColumnIndex;
    private int mTypeColumnIndex;
    private int mIsBoldTypeColumnIndex;
    private int mMatchIdColumnIndex;
    private int mSportIdColumnIndex;
    /**
     * Icon table last chosen in bindView, mapping an event type to a drawable resource ID; each
     * bind replaces it.
     */
    private ImmutableMap<Integer, Integer> sportEventType;

    public CommentsCursorAdapter(Context context, Cursor c) {
        // Automatic requery is off, and a null cursor leaves every column index at zero until
        // changeCursor receives one.
        super(context, c, false);
        mContext = context;
        if (c != null) {
            refreshCursorColumnIndexes(c);
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Declares 45 view types; getItemViewType returns 35 for every row.
        return 45;
    }

    @Override
    public int getItemViewType(int position) {
        return COMMENT_ROW_TYPE;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View row = LayoutInflater.from(context).inflate(R.layout.live_comments_cell, null);
        saveViewHolder(row);
        return row;
    }

    @Override
    public void bindView(View row, Context context, Cursor cursor) {
        int sportId = cursor.getInt(mSportIdColumnIndex);
        String time = cursor.getString(mTimeColumnIndex);
        // An integer column holding 1 reads as true, and any other value as false.
        boolean islastComment = cursor.getInt(mIsLastCommentColumnIndex) == 1 ? true
                : false;
        String comment = cursor.getString(mCommentColumnIndex);
        String position = cursor.getString(mPositionColumnIndex);
        Integer eventType = cursor.getInt(mEventTypeColumnIndex);
        String type = cursor.getString(mTypeColumnIndex);
        boolean isBoldType = cursor.getInt(mIsBoldTypeColumnIndex) == 1;

        CommentViewHolder commentViewHolder = retrieveViewHolder(row);
        commentViewHolder.timeText.setText(time);

        // Both typefaces are set explicitly because a recycled row keeps the style of the comment
        // it last showed.
        if (isBoldType) {
            commentViewHolder.descriptionText.setTypeface(null, Typeface.BOLD);
        } else {
            commentViewHolder.descriptionText.setTypeface(null, Typeface.NORMAL);
        }

        commentViewHolder.descriptionText.setText(comment);

        if (eventType != null) {
            // Sport 1 has its own set of event icons
            if (sportId == 1) {
                sportEventType = SportEventIcons.getIconsForSportOne();
            } else {
                sportEventType = SportEventIcons.getIconsForOtherSports();
            }
            // The icon shows only when the table has the event type with a resource ID above zero;
            // hiding it in the other case clears any icon a recycled row still shows.
            if (sportEventType.containsKey(eventType)
                    && sportEventType.get(eventType) > 0) {
                Drawable drawable = context.getResources().getDrawable(
                        sportEventType.get(eventType));
                commentViewHolder.informationIcon.setImageDrawable(drawable);
                commentViewHolder.informationIcon.setVisibility(View.VISIBLE);
            } else {
                commentViewHolder.informationIcon.setVisibility(View.GONE);
            }
        }

        // Logs each bound comment with its flags, including the last-comment flag, position and
        // type read above.
        Logger.i(TAG,
                "the comment is %s|islastcomment %s |position %s| eventType %s |type %s |is bold %s",
                comment, islastComment, position, eventType, type, isBoldType);
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // Unlike the stats adapter, the cursor is swapped in before the column indexes are
        // refreshed, so a cursor missing a column throws only after it has replaced the old one.
        super.changeCursor(cursor);
        if (cursor != null) {
            refreshCursorColumnIndexes(cursor);

        }
    }

    private void refreshCursorColumnIndexes(Cursor cursor) {
        mMatchIdColumnIndex = cursor.getColumnIndex("matchId");
        mSportIdColumnIndex = cursor.getColumnIndex("sportId");
        mIdColumnIndex = cursor.getColumnIndex("id");
        mTimeColumnIndex = cursor.getColumnIndex("time");
        mIsLastCommentColumnIndex = cursor
                .getColumnIndex("isLastComment");
        mCommentColumnIndex = cursor
                .getColumnIndex("comment");
        mPositionColumnIndex = cursor
                .getColumnIndex("position");
        mEventTypeColumnIndex = cursor
                .getColumnIndex("eventType");
        mTypeColumnIndex = cursor.getColumnIndex("type");
        mIsBoldTypeColumnIndex = cursor
                .getColumnIndex("isBold");

        // Each required column must be present, or an IllegalArgumentException naming it is
        // thrown.
        Preconditions.checkArgument(mMatchIdColumnIndex > -1, "Cursor must contain matchId.");
        Preconditions.checkArgument(mSportIdColumnIndex > -1, "Cursor must contain sportId.");
        Preconditions.checkArgument(mIdColumnIndex > -1, "Cursor must contain id.");
        Preconditions.checkArgument(mTimeColumnIndex > -1, "Cursor must contain Time.");
        Preconditions.checkArgument(mIsLastCommentColumnIndex > -1,
                "Cursor must contain isLastComment .");
        Preconditions.checkArgument(mCommentColumnIndex > -1, "Cursor must contain comment.");
        Preconditions.checkArgument(mPositionColumnIndex > -1, "Cursor must contain position.");
        Preconditions.checkArgument(mEventTypeColumnIndex > -1, "Cursor must contain eventType.");
        Preconditions.checkArgument(mTypeColumnIndex > -1, "Cursor must contain type .");
        Preconditions.checkArgument(mIsBoldTypeColumnIndex > -1,
                "Cursor must contain isBoldType.");
    }

    private CommentViewHolder saveViewHolder(View row) {
        CommentViewHolder viewHolder = new CommentViewHolder();
        viewHolder.timeText = (TextView) row
                .findViewById(R.id.live_comment_time_text);
        viewHolder.descriptionText = (TextView) row
                .findViewById(R.id.live_comment_decription_text);
        viewHolder.informationIcon = (ImageView) row
                .findViewById(R.id.live_comment_information_icon);

        // A layout missing any of the three views fails when the row is first inflated, not in
        // bindView.
        Preconditions.checkNotNull(viewHolder.timeText,
                "View must contain live_comment_time_text.");
        Preconditions.checkNotNull(viewHolder.descriptionText,
                "View must contain live_comment_decription_text.");
        Preconditions.checkNotNull(viewHolder.informationIcon,
                "View must contain live_comment_information_icon.");

        row.setTag(viewHolder);
        return viewHolder;
    }

    private CommentViewHolder retrieveViewHolder(View row) {
        return (CommentViewHolder) row.getTag();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Holds the row's views, found once in saveViewHolder and kept in the row tag so bindView
     * avoids repeated lookups.
     */
    private static class CommentViewHolder {
        TextView timeText;

        TextView descriptionText;
        ImageView informationIcon;
    }

}
