/*
 * Lists self-exclusion actions under a fixed legal notice. Position 0 is always the disabled
 * legal-text row, and each later position maps to the element list shifted by one. Each element is
 * an R.id value that selects the cell label.
 */
package com.brabetor.android.screen.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabetor.android.R;

import java.util.ArrayList;
import java.util.List;

public class ResponsibleGamingAdapter extends BaseAdapter {

	private final Context mContext;

	private List<Integer> mElementList = new ArrayList<Integer>();

	/**
	 * View type values must lie below getViewTypeCount; 21 and 1 both fit under 45.
	 */
	private static final int MENU_CELL_TYPE_ITEM = 21;

	private static final int MENU_CELL_TYPE_LEGAL_CONTENT = 1;

	private final LayoutInflater mLayoutInflater;

	public ResponsibleGamingAdapter(final Context context, final List<Integer> elements) {
		mLayoutInflater = LayoutInflater.from(context);
		mContext = context;
		mElementList = elements;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {

		// The distinct view types for position 0 and the other rows mean a recycled view always
		// has the matching layout.
		if (view == null && position == 0) {
			view = mLayoutInflater.inflate(R.layout.account_screen_cell_legal_content, null);
		} else if(view == null) {
			view = mLayoutInflater.inflate(R.layout.account_screen_status_action_cell, null);
		}
		
		if (position == 0) {
			// The legal-content layout's root view must itself be a TextView for this cast to
			// succeed.
			TextView legalContent = (TextView) view;
			legalContent.setText(R.string.self_exclusion_legal_content);
			legalContent.setEnabled(false);
		} else {
			bindViewForRow(view, position - 1);
		}

		return view;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return position != 0;
	}

	private void bindViewForRow(View cellView, final int row) {

		// An id that matches neither exclusion action leaves the text null, so the cell shows
		// nothing.
		Integer elementType = mElementList.get(row);
		String cellText = null;

		if (R.id.account_screen_status_action_temporary_exlude_myself == elementType.intValue()) {
			cellText = mContext.getString(R.string.I_want_to_exclude_myself_Temporary);
		} else if (R.id.account_screen_status_action_permanently_exlude_myself == elementType.intValue()) {
			cellText = mContext.getString(R.string.I_want_to_exclude_myself_definitly);
		}

		((TextView) cellView.findViewById(R.id.account_screen_status_action_cell_text)).setText(cellText);
	}

	@Override
	public int getCount() {
		// The extra 1 accounts for the legal header row, so an empty list still yields one row.
		return mElementList.size() + 1;
	}

	@Override
	public Object getItem(final int position) {
		return position == 0 ? null : mElementList.get(position - 1);
	}

	@Override
	public long getItemId(final int position) {
		// Rows use the element's R.id value as their id, and the header uses 0.
		return position == 0 ? 0 : mElementList.get(position - 1);
	}

	@Override
	public int getViewTypeCount() {
		return 45;
	}

	@Override
	public int getItemViewType(final int position) {
		return position == 0 ? MENU_CELL_TYPE_LEGAL_CONTENT : MENU_CELL_TYPE_ITEM;
	}

	public void setElementList(final List<Integer> elements) {
		mElementList = elements;
	}
}
