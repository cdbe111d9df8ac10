/*
 * Base fragment for the calendar screens that hold an ExpandableListView. While resumed, it keeps
 * a receiver registered through LocalBroadcastManager for the betting-slip delete action. When the
 * view is destroyed, it closes the cursors of every group backed by a CursorAdapter. Subclasses
 * assign listView and implement refresh.
 */
package com.brabetor.android.screen.calendar.fragments;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.CursorAdapter;
import android.widget.ExpandableListView;

import com.brabetor.android.screen.AdvancedExpandableListAdapter;
import com.brabetor.android.screen.AdvancedExpandableListAdapter.ExpandableGroup;

public abstract class GenericExpandableFragment extends Fragment {

	protected ExpandableListView listView = null;
	private Parcelable savedListState = null;
	private int savedFirstVisible = 0;
	private int savedOffset = 0;
	
	private BroadcastReceiver receiver;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created once here, so onResume and onPause register and unregister the same instance.
		receiver= new FragmentRefreshReceiver(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() != null) {
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(
					"com.brabetor.android.screen.bettingslip.broadcast.BettingSlipDeleteIntent"));
		}

	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (getActivity() !=null){
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		}
	}

	
	@Override
	public void onDestroyView() {
		// Only an AdvancedExpandableListAdapter is walked. changeCursor(null) closes each group's
		// cursor, and the catch skips any group whose lookup or cast fails.
		if ((listView!=null) && (listView.getAdapter() instanceof AdvancedExpandableListAdapter)){
			AdvancedExpandableListAdapter groupAdapter = (AdvancedExpandableListAdapter)listView.getAdapter();
			for (int i=0;i<groupAdapter.getGroupCount();i++){
				try{
				ExpandableGroup group = (ExpandableGroup)groupAdapter.getGroup(i);
				if ((group.getAdapter()!=null)&&(group.getAdapter() instanceof CursorAdapter)){
					CursorAdapter cursorAdapter = (CursorAdapter)group.getAdapter();
					cursorAdapter.changeCursor(null);
				}
				}catch(Exception e){
					//Not an expandable one
				}
			}
			// The group adapter is recycled after all cursors are closed, and listView is then
			// cleared for the next view.
			groupAdapter.recycle();
		}
		listView=null;
		super.onDestroyView();
	}

	public abstract void refresh();
	

}
