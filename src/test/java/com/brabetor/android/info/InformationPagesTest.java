/*
 * Checks that the information pages reached from the sports page's side menu and from the list
 * footers load the expected backend URL for the English locale, under the COM and FR app versions.
 * InfoSteps opens each page, and after checking it InfoSteps.back returns to the screen below.
 * This drives pause, stop and resume by hand and keeps its record of resumed screens right for the
 * next tap. The app version is a static field of GlobalSettingsManager. Each test instance saves
 * it and puts it back after the test, so later tests start from the same version.
 */
package com.brabetor.android.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.screen.ResponsableGamingWebViewActivity;
import com.brabetor.android.screen.misc.MiscExpandableListActivity;
import com.brabetor.android.screen.misc.MiscWebViewActivity;
import com.brabetor.android.settings.GlobalSettingsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J31: the information pages of the side menu's "others" entry and of the list footers. */
@RunWith(RobolectricTestRunner.class)
public class InformationPagesTest {

    /**
     * JUnit builds a new instance per test, so this captures the version before the test changes
     * it.
     */
    private final GlobalSettingsManager.AppVersion version = GlobalSettingsManager.appVersion;

    @After
    public void tearDown() {
        // Pauses and stops whatever the test left resumed, so the next test starts without those
        // screens.
        InfoSteps.closeAll();
        GlobalSettingsManager.appVersion = version;
    }

    @Test
    public void eachEntryOfTheListOpensThePageTheBackendGivesForTheLocale() {
        // Set before launching, so the sports page and its menu are built for the COM version.
        GlobalSettingsManager.appVersion = GlobalSettingsManager.AppVersion.COM;
        Activity sports = InfoSteps.sportsWithMenu();
        Activity misc = InfoSteps.tapMenu(sports, R.id.others);
        ViewGroup table = (ViewGroup) misc.findViewById(R.id.advandced_misc_list);
        String[] pages = {"Responsible gaming", "responsible-gaming", "Help center", "help", "Terms and conditions", "terms", "About", "about",
                "Privacy policy", "privacy"};
        for (int i = 0; i < pages.length / 2; i++) {
            // Rows are tapped by position, so the order of the pairs must match the order of the
            // list rows.
            table.getChildAt(i).performClick();
            Activity page = InfoSteps.next(misc);
            TestApp.idle(500);
            assertTrue(page instanceof MiscWebViewActivity);
            // The first text on the page is its title.
            assertEquals(pages[2 * i], TestApp.texts(page).get(0));
            assertEquals("http://localhost:8080/en/" + pages[2 * i + 1] + ".html", url(page, R.id.misc_web_view_screen_content_webview));
            // Returning to the list before the next tap keeps it the screen that the next click
            // starts from.
            InfoSteps.back(page, misc);
        }
    }

    @Test
    public void theFrHelpCentreShowsItsLocalTextsAndItsFooterLinksOpenTheirPages() {
        // This overload starts the app once so its settings load, then switches to FR and opens
        // the sports page again.
        Activity sports = InfoSteps.sportsWithMenu(GlobalSettingsManager.AppVersion.FR);
        Activity misc = InfoSteps.tapMenu(sports, R.id.others);
        ((ViewGroup) misc.findViewById(R.id.advandced_misc_list)).getChildAt(1).performClick();
        // Under FR the second row opens an expandable list instead of a web page.
        Activity help = InfoSteps.next(misc);
        assertTrue(help instanceof MiscExpandableListActivity);
        ExpandableListView list = (ExpandableListView) help.findViewById(R.id.misc_screen_expandablelist);
        // The first four texts are the title and the three group headers.
        assertEquals("[Help center, My account, Placing a bet, Deposits and withdrawals]", TestApp.texts(help).subList(0, 4).toString());
        // Group 1 is Placing a bet; expanding it adds its answer text to the screen.
        list.expandGroup(1);
        TestApp.idle(300);
        assertTrue(TestApp.texts(help).contains("Tap an odd to add it to the betting slip, enter your stake and confirm the bet."));

        help.findViewById(R.id.expandable_list_footer_fr_prohibits_minors_button).performClick();
        Activity page = InfoSteps.next(help);
        TestApp.idle(500);
        assertEquals("http://localhost:8080/en/responsible-gaming.html", url(page, R.id.misc_web_view_screen_content_webview));
        InfoSteps.back(page, help);
        // This footer link opens a different screen, so its web view is found by walking the view
        // tree rather than by id.
        help.findViewById(R.id.expandable_list_footer_fr_black_banner).performClick();
        page = InfoSteps.next(help);
        TestApp.idle(500);
        assertTrue(page instanceof ResponsableGamingWebViewActivity);
        assertEquals("http://localhost:8080/en/responsible-gaming.html", shadowOf(findWeb(page.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void theComFooterLinksOpenTheirPages() {
        Activity sports = InfoSteps.sportsWithMenu(GlobalSettingsManager.AppVersion.COM);
        int[] links = {R.id.expandable_list_footer_com_lga_button, R.id.expandable_list_footer_com_prohibits_minors_button,
                R.id.expandable_list_footer_com_gamecare_button};
        // urls[i] is the page path for links[i]; the two arrays are read in step.
        String[] urls = {"terms", "responsible-gaming", "privacy"};
        for (int i = 0; i < links.length; i++) {
            sports.findViewById(links[i]).performClick();
            Activity page = InfoSteps.next(sports);
            assertNotNull(page);
            TestApp.idle(500);
            assertEquals("http://localhost:8080/en/" + urls[i] + ".html", url(page, R.id.misc_web_view_screen_content_webview));
            InfoSteps.back(page, sports);
        }
    }

    /**
     * Depth-first search: returns the first WebView met, checking a view before its children and
     * the children in index order; null when the tree holds none.
     */
    static WebView findWeb(android.view.View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWeb(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    static String url(Activity page, int webView) {
        // Reads the last URL the web view was told to load, as recorded by its Robolectric shadow.
        return shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl();
    }
}
