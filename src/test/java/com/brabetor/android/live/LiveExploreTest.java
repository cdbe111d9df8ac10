package com.brabetor.android.live;

import android.app.Activity;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.analytics.IntentFactory;
import com.brabetor.android.screen.live.LiveActivity;
import com.brabetor.android.screen.live.LiveMatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveExploreTest {

    @Test
    public void explore() {
        Activity home = TestApp.startApp();
        System.out.println("HOME " + home.getClass() + " " + TestApp.texts(home));
        LiveActivity live = TestApp.launch(LiveActivity.class, IntentFactory.getLiveIntent(home));
        TestApp.idle(2000);
        System.out.println("LIVE " + TestApp.texts(live));
        LiveMatchActivity lm = TestApp.launch(LiveMatchActivity.class,
                IntentFactory.getLiveMatchIntent(home, 10001, 1, "Football", 101, "Premier League", false));
        TestApp.idle(2000);
        System.out.println("LB1 " + TestApp.texts(lm));
    }
}
