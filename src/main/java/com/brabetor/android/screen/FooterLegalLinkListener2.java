/*
 * Click listener for a footer link that opens a responsible gaming web view using the footer's
 * context.
 */
package com.brabetor.android.screen;

import android.content.Intent;
import android.view.View;

import com.brabetor.android.R;
import com.brabetor.android.analytics.IntentFactory;

class FooterLegalLinkListener2 implements View.OnClickListener{

    FooterLegalLinkListener2(ExpandableListFooterView footerView) {
        super();
        this.footerView = footerView;
    }

    final ExpandableListFooterView footerView;


    @Override
    public void onClick(View view) {
        // The address comes from the expandable_list_footer_it_legal_link string resource, read
        // through the footer's resources and passed with mContext to IntentFactory.
        Intent intent = IntentFactory.getResponsibleGamingWebViewIntent(footerView.mContext, footerView.getResources().getString(R.string.expandable_list_footer_it_legal_link));
        footerView.mContext.startActivity(intent);
    }
}
