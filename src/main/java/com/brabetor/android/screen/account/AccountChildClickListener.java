/*
 * Routes child taps in the account screen's expandable list to AccountActivity actions. Each tap
 * first looks up its group's key from the list's adapter. The key picks how the action is chosen:
 * by child id for the status and responsible-gaming groups, by child position for bonus tools and
 * user information, or by the -1 "more" id for any other key. The URLs it opens come from the
 * GlobalSettingsManager singleton.
 */
package com.brabetor.android.screen.account;

import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.brabetor.android.screen.AdvancedExpandableListAdapter;
import com.brabetor.android.settings.GlobalSettingsManager;

import java.util.List;

/**
 * Keeps no per-click state, so one instance can serve every group of the list; it only calls
 * methods on the stored AccountActivity.
 */
class AccountChildClickListener implements ExpandableListView.OnChildClickListener {
    final AccountActivity activity;
    AccountChildClickListener( AccountActivity activity ) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick( final ExpandableListView parent, final View v, final int groupPosition,
            final int childPosition, final long id ) {

        // The group is read from the list's own adapter and cast to ExpandableGroup, so a group
        // object of any other type throws ClassCastException.
        final AdvancedExpandableListAdapter.ExpandableGroup group = (AdvancedExpandableListAdapter.ExpandableGroup) parent
                .getExpandableListAdapter().getGroup( groupPosition );
        Log.d( "AccountActivity", "GROUP_DOCUMENTS_IDENTIFIER and identifier : documents, " + group.getKey() );

        // Child ids 2131165199 and 2131165200 open the same screens here as in the
        // responsibleGaming branch; any id not listed only shows a short toast.
        if( "statusAction".equals( group.getKey() ) ) {
            if( id == 2131165196L ) {
                activity.openBetLimits();
            } else if( id == 2131165197L ) {
                activity.openTemporaryClosure();
            } else if( id == 2131165198L ) {
                activity.openDefinitiveClosure();
            } else if( id == 2131165200L ) {
                activity.openPermanentExclusion();
            } else if( id == 2131165199L ) {
                activity.openTemporaryExclusion();
            } else {
                Toast.makeText( activity.getBaseContext(), "Whoa!", Toast.LENGTH_SHORT ).show();
            }
        } else if( "responsibleGaming".equals( group.getKey() ) ) {
            if( id == 2131165199L ) {
                activity.openTemporaryExclusion();
            } else if( id == 2131165200L ) {
                activity.openPermanentExclusion();
            } else {
                new IllegalStateException( "Unkown Child Ids for Account ResponsableGaming Group, this is a Bug" );
            }
        } else if( "bonusTools".equals( group.getKey() ) ) {
            // childPosition indexes the bonus tools links, and each entry must be a List whose
            // element 1 is the URL String, e.g. childPosition 0 opens element 1 of the first
            // entry.
            final String urlToOpen = (String) ( (List<?>) GlobalSettingsManager.getInstance().getBonusToolsLinks().get(
                    childPosition ) ).get( 1 );
            activity.openBonusWebView( urlToOpen );
        } else if( "userInformations".equals( group.getKey() ) ) {
            // Only childPosition 2 acts here, the same position UserInformationsAdapter reports as
            // its only enabled row; other children of this group do nothing.
            if( childPosition == 2 ) {
                final String urlToOpen = GlobalSettingsManager.getInstance().getBalanceDetailUrl();
                activity.openBonusWebView( urlToOpen );
            }
        } else if( "documents".equals( group.getKey() ) ) {
            // Document children only log their id and trigger no action.
            Log.d( "AccountActivity", "childID : " + id );
        } else {
            // -1 is the id of the "more" child of a group
            if( id == -1L ) activity.askMoreChildren( group
                    .getKey() );
        }

        // false so the click is not marked as handled
        return false;
    }
}
