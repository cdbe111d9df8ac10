/*
 * Click listener that opens the privacy policy screen, building the intent with IntentFactory from
 * the footer's mContext and starting it on that same context; the clicked view is ignored.
 */
package com.brabetor.android.screen;

import android.content.Intent;
import android.view.View;

import com.brabetor.android.analytics.IntentFactory;

class FooterQuaternaryLinkListener implements View.OnClickListener {

    FooterQuaternaryLinkListener(ExpandableListFooterView footerView) {
        super();
        this.footerView = footerView;
    }

    final ExpandableListFooterView footerView;

    @Override
    public void onClick(View view) {
        Intent intent = IntentFactory.getPrivacyPolicyIntent(footerView.mContext);
        footerView.mContext.startActivity(intent);
    }

}
