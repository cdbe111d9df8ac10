/*
 * Checks the favourite-team boxes in a match header on the markets screen in three states: logged
 * out, logged in, and with the app version set to IT. header finds the header on the right pager
 * page by its caption text. favourite counts the backend's FavoriteContestants rows for user id
 * 1001 and one team. leave pauses and stops the screen before the next launch. The test changes
 * the static GlobalSettingsManager.appVersion, so its starting value is kept in a field and put
 * back after each test.
 */
package com.brabetor.android.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.CheckedTextView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.analytics.IntentFactory;
import com.brabetor.android.screen.markets.MatchMarketsActivity;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.motwin.android.standin.StandInBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J26: logged in, the team boxes of a match's header add the team to the user's favourites and
 * remove it (getContestants, then addInFavorites / deleteInFavorites); logged out or in the IT
 * version the header only shows the caption.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamFavouriteTest {

    /**
     * Read when the test instance is made, before the test body can switch the static version, so
     * tearDown restores the value the other tests run with.
     */
    private final GlobalSettingsManager.AppVersion version = GlobalSettingsManager.appVersion;

    @After
    public void tearDown() {
        // As an @After method, this runs even when an assertion fails, so a failed run never
        // leaves the IT version set for later tests.
        GlobalSettingsManager.appVersion = version;
    }

    /** The markets of the match, as the phase's list opens them. */
    static Activity match(int matchId) {
        // Opens the markets screen directly for competition phase 101 and the match id. The 1500
        // ms idle lets the backend answer and the pager fill before callers read any view.
        Activity match = TestApp.launch(MatchMarketsActivity.class,
                IntentFactory.getMatchMarketsIntent(RuntimeEnvironment.getApplication(), matchId, 1, 101, "Premier League"));
        TestApp.idle(1500);
        return match;
    }

    /** The header of the match's page (the pager holds the pages of the phase's other matches too). */
    static View header(View root, String caption) {
        // Root itself matches when its caption view shows exactly the caption. The caption view's
        // parent is then taken as the header.
        TextView text = (TextView) root.findViewById(R.id.markets_screen_match_caption_text);
        if (text != null && caption.equals(String.valueOf(text.getText()))) {
            return (View) text.getParent();
        }
        // Otherwise the search descends only into children whose subtree holds a caption view, so
        // each pager page is searched depth first until a caption matches. The result is null when
        // none matches, and callers then fail with a NullPointerException.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = ((ViewGroup) root).getChildAt(i);
                if (child.findViewById(R.id.markets_screen_match_caption_text) != null) {
                    View found = header(child, caption);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /** The user leaves the screen. */
    static void leave(Activity screen) {
        // Pause then stop, so the screen goes through the same steps as when the user leaves it
        // before another screen for the same match opens.
        new Instrumentation().callActivityOnPause(screen);
        new Instrumentation().callActivityOnStop(screen);
    }

    /**
     * COUNT(*) comes back as some Number type, hence the cast and longValue. A result of 1 means
     * the team is a favourite of user 1001, and 0 means it is not.
     */
    static long favourite(int team) {
        return ((Number) StandInBackend.peek().queryValue(
                "SELECT COUNT(*) FROM FavoriteContestants WHERE userId = 1001 AND contestantExternalId = ?", team)).longValue();
    }

    @Test
    public void teamBoxesAddAndRemoveTheTeamFromTheFavouritesOnlyWhenLoggedInOutsideIt() {
        Activity match = match(10004);
        // Logged out, the whole favourite container is GONE while the match caption still shows.
        assertEquals("team boxes while logged out", View.GONE, header(match.getWindow().getDecorView(), "Manchester City - Arsenal").findViewById(R.id.favorit_content).getVisibility());
        assertTrue(TestApp.texts(match).contains("Manchester City - Arsenal"));

        leave(match);
        TestApp.logIn();
        // The screen is opened anew after logging in, so its header is built in the logged-in
        // state.
        match = match(10004);
        View header = header(match.getWindow().getDecorView(), "Manchester City - Arsenal");
        CheckedTextView home = (CheckedTextView) header.findViewById(R.id.first_match_favorit);
        CheckedTextView away = (CheckedTextView) header.findViewById(R.id.second_match_favorit);
        assertEquals("Manchester City", home.getText().toString());
        assertFalse(home.isChecked());
        // The backend already holds team 1001 as a favourite, so the away box starts ticked and
        // the home box does not.
        assertTrue("Arsenal, a favourite, is not ticked", away.isChecked());

        home.performClick();
        TestApp.idle(1000);
        assertTrue(home.isChecked());
        // The box is enabled again once the add is done, and team 1004 now has one row.
        assertTrue(home.isEnabled());
        assertEquals(1, favourite(1004));

        // Unticking the away box removes team 1001's row. The second home tap then removes 1004,
        // so the favourites end as the test found them.
        away.performClick();
        TestApp.idle(1000);
        assertFalse(away.isChecked());
        assertTrue(away.isEnabled());
        assertEquals(0, favourite(1001));
        home.performClick();
        TestApp.idle(1000);
        assertEquals(0, favourite(1004));

        leave(match);
        // Set before the new launch, so the screen opens with the IT version in effect.
        GlobalSettingsManager.appVersion = GlobalSettingsManager.AppVersion.IT;
        match = match(10004);
        assertEquals("team boxes in the IT version", View.GONE, header(match.getWindow().getDecorView(), "Manchester City - Arsenal").findViewById(R.id.favorit_content).getVisibility());
        assertTrue(TestApp.texts(match).contains("Manchester City - Arsenal"));
    }
}
