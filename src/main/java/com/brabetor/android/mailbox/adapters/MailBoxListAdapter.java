package com.brabetor.android.mailbox.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One row per mailbox message: its label above its reception date, the label in bold while the
 * message is unread. The cursor may be null until the mailbox data arrives through changeCursor.
 */
public class MailBoxListAdapter extends CursorAdapter {

	public MailBoxListAdapter(Context context, Cursor cursor) {
		super(context, cursor, false);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView labelView = (TextView) view.findViewById(android.R.id.text1);
		TextView dateView = (TextView) view.findViewById(android.R.id.text2);
		labelView.setText(cursor.getString(cursor.getColumnIndex("label")));
		boolean unread = cursor.getInt(cursor.getColumnIndex("isRead")) == 0;
		labelView.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
		// startDate is in seconds
		long startDate = cursor.getLong(cursor.getColumnIndex("startDate"));
		dateView.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date(startDate * 1000L)));
	}
}
