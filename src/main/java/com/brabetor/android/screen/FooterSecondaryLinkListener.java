/*
 * Click listener that opens the terms and conditions screen, building the intent with
 * IntentFactory from the footer's mContext and starting it on that same context; the clicked view
 * is ignored.
 */
package com.brabetor.android.screen;

import android.content.Intent;
import android.view.View;

import com.brabetor.android.analytics.IntentFactory;

class FooterSecondaryLinkListener implements View.OnClickListener{

    FooterSecondaryLinkListener(ExpandableListFooterView footerView) {
        super();
        this.footerView = footerView;
    }

    final ExpandableListFooterView footerView;

    @Override
    public void onClick(View view) {
        Intent intent = IntentFactory.getTermsAndConditionsIntent(footerView.mContext);
        footerView.mContext.startActivity(intent);
    }
}
