package com.brabetor.android.screen.markets.fragments;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.CursorAdapter;
import android.widget.ExpandableListView;

import com.brabetor.android.screen.AdvancedExpandableListAdapter;

/**
 * Base fragment holding an ExpandableListView.
 * <p/>
 * Listens for betting slip deletions while resumed and releases the cursors of
 * the list's group adapters when its view is destroyed.
 */
public abstract class GenericExpandableListFragment extends Fragment {

    /**
     * The list shown by this fragment.
     */
    protected ExpandableListView listView;
    /**
     * Registered only between onResume and onPause, so deletions broadcast while the fragment is
     * paused are not received.
     */
    private BroadcastReceiver receiver;
    /**
     * Saving last list position state.
     */
    private Parcelable savedListState = null;
    private int savedPosition = 0;
    private int savedOffset = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Receiver for betting slip deletions
        receiver = new FragmentRefreshReceiver(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Register for local events.
        if (getActivity() != null)
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(receiver, new IntentFilter("com.brabetor.android.screen.bettingslip.broadcast.BettingSlipDeleteIntent"));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Broadcast manager cleanup.
        if (getActivity() != null)
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onDestroyView() {
        // Releases the child cursor of each group and then recycles the adapter. A failure in one
        // group is absorbed so that the remaining groups are still released.
        if (listView != null && listView.getAdapter() instanceof AdvancedExpandableListAdapter) {
            AdvancedExpandableListAdapter adapter = (AdvancedExpandableListAdapter) listView.getAdapter();
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                try {
                    AdvancedExpandableListAdapter.ExpandableGroup expandableGroup = (AdvancedExpandableListAdapter.ExpandableGroup) adapter.getGroup(i);
                    if (expandableGroup.getAdapter() != null && expandableGroup.getAdapter() instanceof CursorAdapter)
                        ((CursorAdapter) expandableGroup.getAdapter()).changeCursor(null);
                } catch (Exception ex) {
                    // Absorb.
                }
            }

            adapter.recycle();
        }

        // Drops the destroyed view hierarchy. Subclasses must expect listView to be null outside
        // the fragment's view lifetime.
        listView = null;
        super.onDestroyView();
    }
    /**
     * Refreshes the content.
     */
    public abstract void refreshContent();

}
