package com.brabetor.android.screen;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.ExpandableListView;

import com.brabetor.android.screen.ui.DialogFragmentListener;

/**
 * Sliding-menu twin of {@link GenericExpandableListActivity}: a
 * {@link GenericSlidingActivity} which holds a reference to a list and can keep the list position.
 */
public abstract class GenericSlidingExpandableListActivity extends GenericSlidingActivity implements DialogFragmentListener {

	/**
	 * Assigned by subclasses and may be null.
	 */
	public ExpandableListView listView;

	private BroadcastReceiver deleteReceiver;

	// Store the previous position
	private Parcelable savedListState = null;
	private int savedFirstPosition = 0;
	private int savedTopOffset = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered only between onResume and onPause.
		deleteReceiver = new SlidingExpandableListRefreshReceiver(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (this.listView != null)
			this.listView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LocalBroadcastManager.getInstance(this).registerReceiver(deleteReceiver,
				new IntentFilter("com.brabetor.android.screen.bettingslip.broadcast.BettingSlipDeleteIntent"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(deleteReceiver);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (this.listView != null) {
			this.listView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Saves the active position of the list until {@link #restoreListPosition()} is called.
	 */
	protected void saveListPosition() {
		if (listView == null) {
			return;
		}
		savedListState = listView.onSaveInstanceState();
		savedFirstPosition = listView.getFirstVisiblePosition();
		View firstView = listView.getChildAt(0);
		savedTopOffset = (firstView == null) ? 0 : firstView.getTop();
	}

	/**
	 * Restores the position of the list saved by the last {@link #saveListPosition()} call, if any.
	 */
	protected void restoreListPosition() {
		if (savedListState != null && listView != null) {
			listView.onRestoreInstanceState(savedListState);
			listView.setSelectionFromTop(savedFirstPosition, savedTopOffset);
		}
	}

	/**
	 * Rebuilds the options menu.
	 */
	protected void refreshMenu() {
		supportInvalidateOptionsMenu();
	}

	/**
	 * Redraws the list rows, e.g. after a selection was added to or removed from the betting slip.
	 */
	protected void onContentRefresh() {
		refreshList();
	}

	/**
	 * Notifies the list adapter on the UI thread.
	 */
	protected void refreshList() {
		if (listView != null && listView.getExpandableListAdapter() != null) {
			runOnUiThread(new NotifyAdapterRunnable(this));
		}
	}

	@Override
	public boolean addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(com.brabetor.android.screen.ui.model.BettingSlipSelection selection) {
		boolean success = super.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(selection);
		if (success && isActive()) {
			onContentRefresh();
		}
		return success;
	}

	@Override
	protected void onDestroy() {
		if (this.listView != null && listView.getExpandableListAdapter() instanceof AdvancedExpandableListAdapter) {
			// Release the cursor of all the children
			AdvancedExpandableListAdapter adapter = (AdvancedExpandableListAdapter) this.listView.getExpandableListAdapter();
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				AdvancedExpandableListAdapter.ExpandableGroup group = (AdvancedExpandableListAdapter.ExpandableGroup) adapter.getGroup(i);
				if (group.getAdapter() instanceof CursorAdapter) {
					((CursorAdapter) group.getAdapter()).changeCursor(null);
				}
			}
			adapter.recycle();
		}
		this.listView = null;
		super.onDestroy();
	}

	// A plain message dialog: no button needs handling.

	@Override
	public void onDialogFragmentPositiveClick() {
	}

	@Override
	public void onDialogFragmentNegativeClick() {
	}

	@Override
	public void onDialogFragmentNeutralClick() {
	}

	@Override
	public void onDialogFragmentCancelled() {
	}
}
