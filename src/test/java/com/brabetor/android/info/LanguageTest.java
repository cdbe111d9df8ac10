/*
 * Checks the language screen opened from the sports page's side menu in the COM version. A picked
 * locale is applied, persisted and sent to the backend, and the app restarts from the splash.
 * Header and footer rows do nothing. When logged in, the screen is refused with a toast. The first
 * two tests log out first if needed, and the third logs in. As in the other information tests, the
 * static app version is saved per instance and restored after each test, and InfoSteps.closeAll
 * pauses and stops the screens still resumed.
 */
package com.brabetor.android.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.screen.base.ScreenNavigator;
import com.brabetor.android.screen.splashscreen.SplashScreenActivity;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.settings.model.I18nConfiguration;
import com.brabetor.android.settings.model.I18nSettings;
import com.motwin.android.standin.StandInBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** J30: the language screen of the side menu (COM, logged out) and its refusal while logged in. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    /**
     * Captured per test instance before any test changes the static field.
     */
    private final GlobalSettingsManager.AppVersion version = GlobalSettingsManager.appVersion;

    @After
    public void tearDown() {
        InfoSteps.closeAll();
        GlobalSettingsManager.appVersion = version;
    }

    @Test
    public void pickingALocaleAppliesPersistsSendsItAndRestartsFromTheSplash() {
        GlobalSettingsManager.appVersion = GlobalSettingsManager.AppVersion.COM;
        // The authentication state lives in a singleton, so a login from an earlier test is undone
        // here, and only when present.
        if (AuthenticationManager.getInstance().getAuthenticationState() == AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN) {
            AuthenticationManager.getInstance().logout();
            TestApp.idle(1000);
        }
        Activity sports = InfoSteps.sportsWithMenu();
        Activity language = InfoSteps.tapMenu(sports, R.id.language);
        ListView list = (ListView) language.findViewById(R.id.i18n_configuration_screen_list);
        List<String> rows = new ArrayList<String>();
        // Rows are built through the adapter rather than read from child views, so every row is
        // included, the header first.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.addAll(TestApp.texts(list.getAdapter().getView(i, null, list)));
        }
        assertEquals("[Choose your language, English (United Kingdom), Français (France), Deutsch (Deutschland), Español (España), "
                + "Italiano (Italia), Polski (Polska)]", rows.toString());

        // This relies on each row giving exactly one text: French is at 2, after the header and
        // English.
        int position = rows.indexOf("Français (France)");
        // The child view at the same index is passed, which matches the adapter position while the
        // list starts at its first row.
        list.performItemClick(list.getChildAt(position), position, 0);
        TestApp.idle(1000);
        assertEquals(Locale.FRANCE, GlobalSettingsManager.getInstance().getI18nSettings().getLocale());
        assertEquals(Locale.FRANCE, I18nSettings.getPersisted(RuntimeEnvironment.getApplication()).getLocale());
        // The last message the backend received must be the configuration for the new locale: fr,
        // FR, EUR, DEC.
        List<StandInBackend.SentMessage> sent = StandInBackend.peek().getReceivedMessages();
        I18nConfiguration configuration = (I18nConfiguration) sent.get(sent.size() - 1).content;
        assertEquals("fr FR EUR DEC", configuration.getLanguageCode() + " " + configuration.getCountryCode() + " "
                + configuration.getCurrencyCode() + " " + configuration.getOddsFormatCode());
        // A pick finishes the language screen itself.
        assertTrue(language.isFinishing());

        // next() consumes the splash intent and launches it, so its resources show the locale now
        // in effect.
        Activity splash = InfoSteps.next(language);
        assertTrue("no restart from the splash", splash instanceof SplashScreenActivity);
        assertEquals(Locale.FRANCE, splash.getResources().getConfiguration().locale);
    }

    @Test
    public void tappingTheHeaderOrFooterRowIsIgnored() {
        GlobalSettingsManager.appVersion = GlobalSettingsManager.AppVersion.COM;
        if (AuthenticationManager.getInstance().getAuthenticationState() == AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN) {
            AuthenticationManager.getInstance().logout();
            TestApp.idle(1000);
        }
        Locale before = GlobalSettingsManager.getInstance().getI18nSettings().getLocale();
        Activity language = InfoSteps.tapMenu(InfoSteps.sportsWithMenu(), R.id.language);
        ListView list = (ListView) language.findViewById(R.id.i18n_configuration_screen_list);
        // The last adapter position is the footer; with the header at 0, these are the two rows
        // that are not locales.
        int footer = list.getAdapter().getCount() - 1;
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(footer), footer, 0);
        TestApp.idle(1000);
        // Neither tap finishes the screen or changes the locale read before it opened.
        assertFalse(language.isFinishing());
        assertEquals(before, GlobalSettingsManager.getInstance().getI18nSettings().getLocale());
    }

    @Test
    public void loggedInTheLanguageScreenIsRefused() {
        GlobalSettingsManager.appVersion = GlobalSettingsManager.AppVersion.COM;
        TestApp.logIn();
        Activity sports = InfoSteps.sportsWithMenu();
        // Drains the starts queued by the login and the menu, so the check below sees only what
        // displayI18nConfigurationScreen starts.
        while (shadowOf(sports).getNextStartedActivity() != null) {
            // the screens the login started
        }
        ((ScreenNavigator) sports).displayI18nConfigurationScreen();
        // Nothing is started; the refusal is a toast with the immutable-settings message.
        assertNull(shadowOf(sports).getNextStartedActivity());
        assertEquals(sports.getString(R.string.i18n_settings_message_immutable), ShadowToast.getTextOfLatestToast());
    }
}
