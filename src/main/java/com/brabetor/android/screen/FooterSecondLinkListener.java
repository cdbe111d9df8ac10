/*
 * On click, builds the terms-and-conditions intent from the footer view's context and starts it
 * from that same context; the listener holds no other state.
 */
package com.brabetor.android.screen;

import android.content.Intent;
import android.view.View;

import com.brabetor.android.analytics.IntentFactory;

class FooterSecondLinkListener implements View.OnClickListener {
    final ExpandableListFooterView footerView;

    FooterSecondLinkListener(ExpandableListFooterView footerView) {
        this.footerView = footerView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = IntentFactory.getTermsAndConditionsIntent(footerView.mContext);
        footerView.mContext.startActivity(intent);
    }
}
