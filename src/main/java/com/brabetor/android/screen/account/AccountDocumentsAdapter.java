package com.brabetor.android.screen.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabetor.android.R;

import java.util.HashMap;

/**
 * The document rows: identity card, passport, bank details (RIB) and sending them by e-mail. Row n
 * stands for the document type n + 1 (the button ordinals, BUTTON_UNDEFINED being 0), and a row
 * whose document already has a saved picture shows a check mark.
 */
public class AccountDocumentsAdapter extends BaseAdapter {

	private static final int DOCUMENT_CELL_TYPE = 22;

	private static final int[] LABELS = new int[] { R.string.account_screen_document_identity_card,
			R.string.account_screen_document_passport, R.string.account_screen_document_rib,
			R.string.account_screen_document_send };

	private final LayoutInflater mLayoutInflater;

	/**
	 * One click listener per row, in row order.
	 */
	private final View.OnClickListener[] mListeners;

	/**
	 * Saved picture path by document type; empty until setSavedFilePath.
	 */
	private HashMap<Integer, String> mSavedFilePath = new HashMap<Integer, String>();

	public AccountDocumentsAdapter(final Context context, final View.OnClickListener cardListener,
			final View.OnClickListener passportListener, final View.OnClickListener ribListener,
			final View.OnClickListener sendListener) {
		mLayoutInflater = LayoutInflater.from(context);
		mListeners = new View.OnClickListener[] { cardListener, passportListener, ribListener, sendListener };
	}

	/**
	 * Keeps the given map. Call notifyDataSetChanged afterwards to redraw the rows.
	 */
	public void setSavedFilePath(final HashMap<Integer, String> savedFilePath) {
		mSavedFilePath = savedFilePath != null ? savedFilePath : new HashMap<Integer, String>();
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.account_screen_status_action_cell, null);
		}
		final TextView cellText = (TextView) view.findViewById(R.id.account_screen_status_action_cell_text);
		cellText.setText(LABELS[position]);
		// The send row has no picture of its own.
		final boolean saved = mSavedFilePath.containsKey(Integer.valueOf(position + 1));
		cellText.setCompoundDrawablesWithIntrinsicBounds(0, 0, saved ? android.R.drawable.checkbox_on_background : 0, 0);
		view.setOnClickListener(mListeners[position]);
		return view;
	}

	@Override
	public int getCount() {
		return LABELS.length;
	}

	@Override
	public Object getItem(final int position) {
		return mSavedFilePath.get(Integer.valueOf(position + 1));
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 45;
	}

	@Override
	public int getItemViewType(final int position) {
		return DOCUMENT_CELL_TYPE;
	}
}
