/*
 * Builds an ACTION_VIEW intent from the brabetor_website_url string resource and starts it through
 * the footer view's mContext. The URL's scheme decides which installed app handles it.
 */
package com.brabetor.android.screen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brabetor.android.R;

/**
 * Opens the brand web site in the browser.
 */
class WebsiteLinkClickListener implements View.OnClickListener {

    final ExpandableListFooterView footerView;

    WebsiteLinkClickListener(ExpandableListFooterView footerView) {
        this.footerView = footerView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(footerView.getResources().getString(R.string.brabetor_website_url)));
        footerView.mContext.startActivity(intent);
    }
}
