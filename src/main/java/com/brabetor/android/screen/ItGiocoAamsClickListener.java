/*
 * Click handler for the footer that opens the address in the
 * expandable_list_footer_gioco_aams_link string resource in the responsible-gaming web view
 * activity.
 */
package com.brabetor.android.screen;

import android.content.Intent;
import android.view.View;

import com.brabetor.android.R;
import com.brabetor.android.analytics.IntentFactory;

/**
 * Opens the AAMS safe gaming page in the responsible gaming web view.
 */
class ItGiocoAamsClickListener implements View.OnClickListener {

    final ExpandableListFooterView footerView;

    ItGiocoAamsClickListener(ExpandableListFooterView footerView) {
        this.footerView = footerView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = IntentFactory.getResponsibleGamingWebViewIntent(footerView.mContext, footerView.getResources().getString(R.string.expandable_list_footer_gioco_aams_link));
        // The activity is started from the footer's own context, not from the clicked view.
        footerView.mContext.startActivity(intent);
    }
}
