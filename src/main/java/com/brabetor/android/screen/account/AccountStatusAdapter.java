package com.brabetor.android.screen.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabetor.android.R;

import java.util.List;

/**
 * One row per account status action. Elements are the R.id values of the actions, and each row
 * reports its element as item id, which AccountChildClickListener matches to open the action.
 */
public class AccountStatusAdapter extends BaseAdapter {

	private static final int MENU_CELL_TYPE_ITEM = 21;

	private final Context mContext;

	private final LayoutInflater mLayoutInflater;

	/**
	 * May be null until setElementList is called; the adapter is then empty.
	 */
	private List<Integer> mElementList;

	public AccountStatusAdapter(final Context context, final List<Integer> elements) {
		mLayoutInflater = LayoutInflater.from(context);
		mContext = context;
		mElementList = elements;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.account_screen_status_action_cell, null);
		}

		final int elementType = mElementList.get(position).intValue();
		String cellText = null;

		if (R.id.account_screen_status_action_update_account_limits == elementType) {
			cellText = mContext.getString(R.string.account_screen_status_action_update_account_limits_text);
		} else if (R.id.account_screen_status_action_temporary_account_closure == elementType) {
			cellText = mContext.getString(R.string.account_screen_status_action_temporary_account_closure_text);
		} else if (R.id.account_screen_status_action_permanent_account_closure == elementType) {
			cellText = mContext.getString(R.string.account_screen_status_action_permanent_account_closure_text);
		} else if (R.id.account_screen_status_action_permanently_exlude_myself == elementType) {
			cellText = mContext.getString(R.string.I_want_to_exclude_myself_definitly);
		} else if (R.id.account_screen_status_action_temporary_exlude_myself == elementType) {
			cellText = mContext.getString(R.string.I_want_to_exclude_myself_Temporary);
		}

		((TextView) view.findViewById(R.id.account_screen_status_action_cell_text)).setText(cellText);

		return view;
	}

	@Override
	public int getCount() {
		return mElementList == null ? 0 : mElementList.size();
	}

	@Override
	public Object getItem(final int position) {
		return mElementList.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return mElementList.get(position);
	}

	@Override
	public int getViewTypeCount() {
		// Same count as the other account section adapters, so the shared list recycler accepts
		// every type they report.
		return 45;
	}

	@Override
	public int getItemViewType(final int position) {
		return MENU_CELL_TYPE_ITEM;
	}

	/**
	 * Swaps the list and redraws the rows.
	 */
	public void setElementList(final List<Integer> elements) {
		mElementList = elements;
		notifyDataSetChanged();
	}
}
