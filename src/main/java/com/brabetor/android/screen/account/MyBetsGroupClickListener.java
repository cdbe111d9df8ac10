/*
 * Group click listener for the account list that looks up the tapped group from the list's adapter
 * and decides from its key alone whether to consume the click.
 */
package com.brabetor.android.screen.account;

import android.view.View;
import android.widget.ExpandableListView;

import com.brabetor.android.screen.AdvancedExpandableListAdapter;

class MyBetsGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final AccountActivity activity;

    MyBetsGroupClickListener( AccountActivity activity ) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick( final ExpandableListView parent, final View v, final int groupPosition,
            final long id ) {
        final AdvancedExpandableListAdapter.ExpandableGroup group = (AdvancedExpandableListAdapter.ExpandableGroup) parent
                .getExpandableListAdapter().getGroup( groupPosition );

        // True only for the "myBets" key, so that group never expands or collapses on tap, while
        // every other group keeps the default behaviour.
        return "myBets".equals( group.getKey() );
    }

}
