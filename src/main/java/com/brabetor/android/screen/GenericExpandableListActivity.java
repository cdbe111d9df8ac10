package com.brabetor.android.screen;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.ExpandableListView;

import com.brabetor.android.R;
import com.brabetor.android.screen.sports.CompetitionPhaseAdapter;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic extension of {@link com.brabetor.android.screen.GenericActivity}
 * which holds a reference to a list and can keep the list position.
 */

public abstract class GenericExpandableListActivity 
extends GenericActivity {

	private static final String logTag = GenericExpandableListActivity.class.getSimpleName();

	/**
	 * Assigned by subclasses and may be null. Every use here except the save and restore methods
	 * checks for null first.
	 */
	public ExpandableListView listView;

	private BroadcastReceiver deleteReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created once, but registered only between onResume and onPause, so betting-slip delete
		// broadcasts reach it only in the foreground. The action string must match the sender's.
		deleteReceiver = new ExpandableListRefreshReceiver(this);
	}

	@Override 
	protected void onStart() { 
		super.onStart(); 
		// Mirrors onStop, which hides the list while the activity is not visible.
		if(this.listView!=null)
			this.listView.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onResume() {
		super.onResume();

		LocalBroadcastManager.getInstance(this)
			.registerReceiver(deleteReceiver, new IntentFilter(
					"com.brabetor.android.screen.bettingslip.broadcast.BettingSlipDeleteIntent"));
	}
	@Override
	protected void onPause() {
		super.onPause();
		
		LocalBroadcastManager.getInstance(this)
			.unregisterReceiver(deleteReceiver);
	}

	@Override 
	protected void onStop() {
		super.onStop();
		if(this.listView!=null) {
			this.listView.setVisibility(View.INVISIBLE);
		}
	}

	// Store the previous position
	private Parcelable savedListState = null;
	private int savedFirstPosition = 0;
	private int savedTopOffset = 0;

	/**
	 * Saves the active position of the list and saves
	 * it until {@link #restoreListPosition()} is called.
	 */
	protected void saveListPosition() {
		// Requires listView to be set. The top offset is the first visible child's pixel top:
		// position 5 with top -30 restores item 5 scrolled 30 px up.
		savedListState = listView.onSaveInstanceState();
		// Save the offset as well
		savedFirstPosition = listView.getFirstVisiblePosition();
		View firstView = listView.getChildAt(0);
		savedTopOffset = (firstView == null) ? 0 : firstView.getTop();
	}

	/**
	 * Restore the position of the list for the last {@link #saveListPosition()}
	 * call, if any.
	 */
	protected void restoreListPosition() {
		// Does nothing before the first save. setSelectionFromTop runs after the state restore so
		// the saved pixel offset is what remains.
		if (savedListState != null) {
			listView.onRestoreInstanceState(savedListState);
			listView.setSelectionFromTop(savedFirstPosition, savedTopOffset);
		}
	}

	@Override
	protected void onDestroy() {

		// changeCursor(null) closes each child's cursor. An exception in one group is swallowed so
		// the remaining groups are still released.
		if(this.listView !=null && listView.getExpandableListAdapter() instanceof AdvancedExpandableListAdapter) {

			// Release the cursor of all the children
			AdvancedExpandableListAdapter adapter = (AdvancedExpandableListAdapter) this.listView.getExpandableListAdapter();
			for(int i = 0; i< adapter.getGroupCount(); i++) {

				try {
					// Check if a cursor needs to be recycled...
					AdvancedExpandableListAdapter.ExpandableGroup group = (AdvancedExpandableListAdapter.ExpandableGroup) adapter.getGroup(i);
					if(group.getAdapter()!=null && group.getAdapter() instanceof CursorAdapter) {
						((CursorAdapter) group.getAdapter()).changeCursor(null);
					}
				} catch(Exception e) {}
			}
			// Recycle the adapter
			adapter.recycle();
		}
		
		// Cleared before super.onDestroy so nothing reaches the released adapter afterwards.
		this.listView = null;

		super.onDestroy();
	}

	/**
	 * Create the special NO_DATA group.
	 * @param currentGroupType the group type
	 * @return a list of group.
	 */
	public List<AdvancedExpandableListAdapter.ExpandableGroup> displayedNoDataGroupList(int currentGroupType) {
		Preconditions.checkNotNull(currentGroupType, "GroupType cannot be null");

		// Create a list of Group
		List<AdvancedExpandableListAdapter.ExpandableGroup> previousGroups = new ArrayList<AdvancedExpandableListAdapter.ExpandableGroup>();

		// Returns an empty list when there is no list or no adapter yet.
		if(this.listView!=null && this.listView.getExpandableListAdapter()!=null) {

			// Create an empty cursor adapter
			CompetitionPhaseAdapter simpleAdapter = new CompetitionPhaseAdapter(this, null);

			// Create a group to display the database values
			AdvancedExpandableListAdapter.ExpandableGroup noDataGroup = new AdvancedExpandableListAdapter.ExpandableGroup(
					// The group key
					"noData",
					// The type
					currentGroupType,
					// The title
					null,
					// The adapter use to represent the elements in the group.
					simpleAdapter,
					// Initialise the group in expanded mode
					true,
					// final Size of the group
					simpleAdapter.getCount(),
					// The message
					new AdvancedExpandableListAdapter.GroupMessage(
							// the message id
							43,
							// the string to display
							this.getResources().getString(R.string.continuousquery_message_no_data)));
			// Do not allow bookmarks
			noDataGroup.setBookmarksAllowed(false);
			// Allow black on white style
			noDataGroup.setBlackOnWhiteStyle(true);
			noDataGroup.setTitle("");
			// Add the group
			previousGroups.add(noDataGroup);
		}

		Logger.i(logTag,  "nodata displayedNoDataGroupList :");
		return previousGroups;

	}

	/**  (non-Javadoc)
	 * @see com.brabetor.android.screen.GenericActivity#addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(com.brabetor.android.screen.ui.model.BettingSlipSelection)
	 */
	@Override
	public boolean addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(BettingSlipSelection currentSelection) {

		// The list is refreshed only when super reports the selection could be added.
		boolean canBeAdded = super.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(currentSelection);
		if(canBeAdded) {
			refreshListIfActive();
		}
		return canBeAdded;
	}

	protected void refreshListIfActive() {
		// runOnUiThread runs the notify at once on the UI thread and posts it from any other
		// thread.
		if(isActive() && listView!=null && listView.getExpandableListAdapter()!=null) {

			runOnUiThread(new ExpandableListNotifyRunnable(this));
		}
	}
}
