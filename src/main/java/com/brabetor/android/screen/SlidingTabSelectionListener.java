/*
 * Handles messages carrying a tab index for a GenericSlidingActivity: the index is saved as the
 * selected tab, then shown in the activity's tab bar if one exists.
 */
package com.brabetor.android.screen;

import com.brabetor.android.screen.tabbar.TabNaviguationPreference;
import com.motwin.android.network.clientchannel.Message;
import com.motwin.android.network.clientchannel.MessageListener;

class SlidingTabSelectionListener implements MessageListener<Integer> {

    final GenericSlidingActivity activity;

    SlidingTabSelectionListener(GenericSlidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void messageReceived(Message<Integer> message) {
        Integer selectedTabIndex = message.getContent();
        // Saving before touching the tab bar means the choice is kept even while tabBar is still
        // null.
        TabNaviguationPreference.getInstance().setSelectedTabIndex(selectedTabIndex);

        if(activity.tabBar != null){
            activity.tabBar.selectTab(selectedTabIndex);
        }

    }

}
