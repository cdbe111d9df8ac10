/*
 * Checks how the side menu and a phase's star change with GlobalSettingsManager.appVersion and
 * login state, using SideMenuTest's helpers. The static version is captured when the test instance
 * is built and put back after each test, because the test assigns it directly.
 */
package com.brabetor.android.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.analytics.IntentFactory;
import com.brabetor.android.screen.i18n.I18nConfigurationActivity;
import com.brabetor.android.screen.live.CompetitionPhaseLiveActivity;
import com.brabetor.android.settings.GlobalSettingsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * J25 by version and login state: logged out the menu shows the language entry but neither bets,
 * messages nor favourites, and a phase has no star; the IT version hides alerts, language and
 * messages.
 */
@RunWith(RobolectricTestRunner.class)
public class SideMenuLoggedOutTest {

    /**
     * JUnit builds a new instance per test, so this field holds the version from before the test
     * body changes it.
     */
    private final GlobalSettingsManager.AppVersion version = GlobalSettingsManager.appVersion;

    @After
    public void tearDown() {
        GlobalSettingsManager.appVersion = version;
    }

    @Test
    public void loggedOutMenuShowsLanguageAndNoFavouritesAndItHidesAlerts() {
        GlobalSettingsManager.appVersion = GlobalSettingsManager.AppVersion.COM;
        Activity sports = SideMenuTest.sportsWithMenu();
        List<String> texts = TestApp.texts(SideMenuTest.menu(sports));
        assertFalse(texts.toString(), texts.contains("Pending bets") || texts.contains("Settled bets") || texts.contains("Messages"));
        // No logIn precedes this part, and no favourites group comes before Football, unlike the
        // logged-in listing in SideMenuTest.
        assertEquals("Football: Premier League, Champions League; Tennis: ATP Masters Paris, WTA Finals", SideMenuTest.groups(sports));
        SideMenuTest.assertOpens(sports, R.id.language, I18nConfigurationActivity.class);

        Activity phase = TestApp.launch(CompetitionPhaseLiveActivity.class,
                IntentFactory.getCompetitionPhaseLiveIntent(RuntimeEnvironment.getApplication(), 201, 2, "ATP Masters Paris"));
        // Without a login the phase screen hides its favourite star.
        assertEquals(View.GONE, SideMenuTest.star(phase).getVisibility());

        GlobalSettingsManager.appVersion = GlobalSettingsManager.AppVersion.IT;
        // The IT check runs logged in, so Pending bets appears. Alerts, Language and Messages are
        // therefore missing because of the version, not the login.
        TestApp.logIn();
        Activity it = SideMenuTest.sportsWithMenu();
        texts = TestApp.texts(SideMenuTest.menu(it));
        assertTrue(texts.toString(), texts.contains("Pending bets"));
        assertFalse(texts.toString(), texts.contains("Alerts") || texts.contains("Language") || texts.contains("Messages"));
    }
}
