/*
 * Click listener that opens the responsible gaming screen, building the intent with IntentFactory
 * from the footer's mContext and starting it on that same context; the clicked view is ignored.
 */
package com.brabetor.android.screen;

import android.content.Intent;
import android.view.View;

import com.brabetor.android.analytics.IntentFactory;

class FooterTertiaryLinkListener implements View.OnClickListener{

    FooterTertiaryLinkListener(ExpandableListFooterView footerView) {
        super();
        this.footerView = footerView;
    }

    final ExpandableListFooterView footerView;

    @Override
    public void onClick(View view) {
        Intent intent = IntentFactory.getResponsibleGamingIntent(footerView.mContext);
        footerView.mContext.startActivity(intent);
    }
}
