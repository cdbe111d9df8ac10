/*
 * Binds a closure-reason cursor to checkable list cells. Whenever a non-null cursor arrives,
 * through the constructor or changeCursor, the positions of the "reasonId" and "reason" columns
 * are looked up and cached. getItemId and bindView reuse those cached positions. A cursor missing
 * either column is rejected with an IllegalArgumentException. Item ids are the reasonId values,
 * which the activities' single-choice ListView reports as the checked ids.
 */
package com.brabetor.android.screen.account.closure;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.brabetor.android.R;
import com.brabetor.android.screen.base.ScreenNavigator;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;

public class ClosureReasonCursorAdapter extends CursorAdapter {
    /**
     * Cached column positions, valid only for the cursor last passed to
     * refreshCursorColumnIndexes.
     */
    private int reasonIdColumnIndex;
    private int reasonDescriptionColumnIndex;

    public ClosureReasonCursorAdapter(ScreenNavigator manager,
            Cursor cursor) {
        // The false flag turns off auto-requery; fresh data arrives through changeCursor instead.
        super(manager.getContext(), cursor, false);
        // A null cursor is accepted because both activities create the adapter empty and supply
        // rows later.
        if (cursor != null) refreshCursorColumnIndexes(cursor);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        Cursor cursor = getCursor();
        // Moves the shared cursor to the row and returns its reasonId widened to long, so a row
        // whose reasonId is 7 has item id 7.
        cursor.moveToPosition(position);
        return Integer.valueOf(cursor.getInt(reasonIdColumnIndex)).longValue();
    }

    @Override
    public int getItemViewType(final int position) {
        return 2;
    }

    @Override
    public int getViewTypeCount() {
        return 45;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.account_closure_screen_reason_cell, null);
    }
    
    @Override
    public void changeCursor(Cursor cursor) {
        // Indexes are refreshed before super.changeCursor, so a cursor lacking a column throws
        // here and the previously installed cursor stays in place.
        if (cursor != null) refreshCursorColumnIndexes(cursor);
        super.changeCursor(cursor);
    }
    
    private void refreshCursorColumnIndexes(Cursor cursor) {
        reasonIdColumnIndex = cursor.getColumnIndex("reasonId");
        reasonDescriptionColumnIndex = cursor.getColumnIndex("reason");

        // getColumnIndex returns -1 for an absent column, which fails this check.
        Preconditions.checkArgument(reasonIdColumnIndex > -1, "Cursor must contain reasonId.");
        Preconditions.checkArgument(reasonDescriptionColumnIndex > -1, "Cursor must contain reasonDescription.");
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        
        // CursorAdapter has already moved the cursor to this view's row before calling bindView.
        String reasonDescription = cursor.getString(reasonDescriptionColumnIndex);


		Logger.i(" ClosureReasonCursorAdapter", "reasonDescription is %s",reasonDescription);


        ((CheckedTextView)view).setText(reasonDescription);
    }
}
