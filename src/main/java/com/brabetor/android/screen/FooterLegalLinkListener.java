/*
 * On click, builds a responsible-gaming web view intent for the legal link URL, read from the
 * footer view's string resources, and starts it from the footer view's context.
 */
package com.brabetor.android.screen;

import android.content.Intent;
import android.view.View;

import com.brabetor.android.R;
import com.brabetor.android.analytics.IntentFactory;

class FooterLegalLinkListener implements View.OnClickListener {
    final ExpandableListFooterView footerView;

    FooterLegalLinkListener(ExpandableListFooterView footerView) {
        this.footerView = footerView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = IntentFactory.getResponsibleGamingWebViewIntent(footerView.mContext,footerView.getResources().getString(R.string.expandable_list_footer_it_legal_link));
        footerView.mContext.startActivity(intent);
    }
}
