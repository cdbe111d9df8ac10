/*
 * Click handler that opens the link held in a string resource through the responsible-gaming web
 * view intent, starting it from the footer view's context.
 */
package com.brabetor.android.screen;

import android.content.Intent;
import android.view.View;

import com.brabetor.android.R;
import com.brabetor.android.analytics.IntentFactory;

/**
 * Opens the page of the FR black banner in the responsible gaming web view.
 */
class FrBlackBannerClickListener implements View.OnClickListener {

    final ExpandableListFooterView footerView;

    FrBlackBannerClickListener(ExpandableListFooterView footerView) {
        this.footerView = footerView;
    }

    @Override
    public void onClick(View v) {
        // The link is read from the footer's resources on each click rather than kept in a field.
        Intent intent = IntentFactory.getResponsibleGamingWebViewIntent(footerView.mContext, footerView.getResources().getString(R.string.expandable_list_footer_fr_black_banner_link));
        footerView.mContext.startActivity(intent);
    }
}
