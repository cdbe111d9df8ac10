/*
 * Maps the checked radio button of the bet radar tab group to an index in betRadarCheckedTab: live
 * odds 0, comments 1, stats 2. After each mapped tab it calls applyBetRadarTab. The field is
 * written before that call, and ids outside the three tabs change nothing.
 */
package com.brabetor.android.screen.live;

import android.widget.RadioGroup;

import com.brabetor.android.R;

class TabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    
    final LiveMatchActivity activity;
    
    TabCheckedChangeListener(LiveMatchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.tab_live_odds:
            activity.betRadarCheckedTab = 0;
            activity.applyBetRadarTab();
            break;
        case R.id.tab_comments:
            activity.betRadarCheckedTab = 1;
            activity.applyBetRadarTab();
            break;
        case R.id.tab_stats:
            activity.betRadarCheckedTab = 2;
            activity.applyBetRadarTab();
            break;
        }
    }

}
