/*
 * On click, builds the responsible-gaming intent from the footer view's context and starts it from
 * that same context; the listener holds no other state.
 */
package com.brabetor.android.screen;

import android.content.Intent;
import android.view.View;

import com.brabetor.android.analytics.IntentFactory;

class FooterFirstLinkListener implements View.OnClickListener {
    final ExpandableListFooterView footerView;

    FooterFirstLinkListener(ExpandableListFooterView footerView) {
        this.footerView = footerView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = IntentFactory.getResponsibleGamingIntent(footerView.mContext);
        footerView.mContext.startActivity(intent);
    }
}
