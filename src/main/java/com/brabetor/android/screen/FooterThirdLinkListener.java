/*
 * On click, builds the responsible-gaming intent from the footer view's context and starts it from
 * that context, doing the same as FooterFirstLinkListener.
 */
package com.brabetor.android.screen;

import android.content.Intent;
import android.view.View;

import com.brabetor.android.analytics.IntentFactory;

class FooterThirdLinkListener implements View.OnClickListener {
    final ExpandableListFooterView footerView;

    FooterThirdLinkListener(ExpandableListFooterView footerView) {
        this.footerView = footerView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = IntentFactory.getResponsibleGamingIntent(footerView.mContext);
        footerView.mContext.startActivity(intent);
    }
}
