/*
 * Fragment for the expandable-list slot that shows only the fixed empty-match layout, with no data
 * behind it; its refreshContent does nothing, so refresh requests leave the view unchanged.
 */
package com.brabetor.android.screen.markets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brabetor.android.R;
import com.brabetor.android.screen.markets.fragments.GenericExpandableListFragment;

public class FragmentEmptyView extends GenericExpandableListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false so the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.match_markets_empty_match, container, false);
    }

    @Override
    public void refreshContent() {}
}
