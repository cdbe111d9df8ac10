/*
 * Checks the star on a market group header, which keeps a market type as a favourite on prelive
 * match markets and on a live match, and the Favourites category that lists those types. star and
 * starIcon find a group's header in the list of the pager page in view, then tap its star or read
 * the resource of its right-hand drawable. restartStores empties FavoriteStore's static instances
 * map by reflection, so the stores held in memory are gone as after a new start. After each test,
 * leave deletes the favorite0 file and closes every screen opened through PreliveSteps.
 */
package com.brabetor.android.prelive;

import static com.brabetor.android.prelive.PreliveSteps.tapCategory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.analytics.IntentFactory;
import com.brabetor.android.screen.live.LiveMatchActivity;
import com.brabetor.android.screen.live.FavoriteStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

/**
 * J34: the star of a market group's header keeps the market type as a favourite of the sport, in
 * the pre-live store on a match's markets and in the live store on a live match; the "Favourites"
 * category then shows it, also once the app has been started again.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteCategoriesTest {

    @After
    public void leave() {
        // Removes favorite0 so favourites saved by one test never reach the next. delete just
        // returns false when the file does not exist.
        new File(Environment.getExternalStorageDirectory(), "favorite0").delete();
        PreliveSteps.closeAll();
    }

    /** Taps the star of the market group whose header shows the caption. */
    static void star(Activity markets, String caption) {
        // Only the page in view is searched, since the pager also holds pages of the phase's other
        // matches with the same group captions.
        AbsListView list = (AbsListView) MatchMarketsTest.currentPage(markets).findViewById(R.id.live_screen_expandablelist);
        View header = PreliveSteps.row(list, caption);
        assertNotNull("no group " + caption, header);
        View star = header.findViewById(R.id.fake_favorites_clic);
        assertNotNull("no star on " + caption, star);
        // The 500 ms idle lets the tap take effect before the caller reads the icon or opens a
        // category.
        star.performClick();
        TestApp.idle(500);
    }

    /** The drawable resource of the star of the market group whose header shows the caption. */
    static int starIcon(Activity markets, String caption) {
        AbsListView list = (AbsListView) MatchMarketsTest.currentPage(markets).findViewById(R.id.live_screen_expandablelist);
        TextView star = (TextView) PreliveSteps.row(list, caption).findViewById(R.id.fake_favorites_clic);
        // Index 2 of getCompoundDrawables is the right-hand drawable (left, top, right, bottom).
        // The shadow gives the resource id it was created from, so icons are compared by resource.
        return shadowOf(star.getCompoundDrawables()[2]).getCreatedFromResId();
    }

    /** Drops the favourites held in memory, as a new start of the app does. */
    @SuppressWarnings("unchecked")
    static void restartStores() throws Exception {
        // instances is a private static SparseArray; get(null) works because the field is static.
        // Clearing it drops every store held in memory.
        Field instances = FavoriteStore.class.getDeclaredField("instances");
        instances.setAccessible(true);
        ((SparseArray<FavoriteStore>) instances.get(null)).clear();
    }

    @Test
    public void aStarredMarketIsAFavouriteAndStaysOneWhenTheScreenOpensAgain() throws Exception {
        Activity markets = MatchMarketsTest.openMatch("Chelsea - Liverpool");
        assertEquals(R.drawable.icon_bet_favorite_unselected, starIcon(markets, "Total goals 2.5"));
        star(markets, "Total goals 2.5");
        // Starring turns the icon from unselected to selected before the Favourites category is
        // checked.
        assertEquals(R.drawable.icon_bet_favorite_selected, starIcon(markets, "Total goals 2.5"));
        tapCategory(MatchMarketsTest.currentPage(markets), "Favourites");
        List<String> rows = MatchMarketsTest.pageRows(markets);
        assertTrue(rows.toString(), rows.contains("Total goals 2.5"));
        // Favourites lists only the starred market type, not the other groups of the match.
        assertFalse(rows.toString(), rows.contains("Match result") || rows.contains("Both teams to score"));

        PreliveSteps.closeAll();
        // With the screens closed and the in-memory stores dropped, the second match can only get
        // the favourite back from what was saved.
        restartStores();
        // the same market type of another match of the sport
        markets = MatchMarketsTest.openMatch("Manchester City - Arsenal");
        tapCategory(MatchMarketsTest.currentPage(markets), "Favourites");
        rows = MatchMarketsTest.pageRows(markets);
        assertTrue(rows.toString(), rows.contains("Total goals 2.5"));
        assertFalse(rows.toString(), rows.contains("Match result"));
        // The prelive store holds the caption under key 1, the same number the intents of these
        // tests pass.
        assertTrue(FavoriteStore.getInstance(FavoriteStore.STORE_TYPE_PRELIVE).containsFavorite("Total goals 2.5", 1));
    }

    @Test
    public void theFavouritesOfAMatchWithNoStarredMarketAskForAStar() throws Exception {
        // Dropped first because the stores in memory outlive the previous test, and a favourite
        // left in them would fill the Favourites category.
        restartStores();
        Activity markets = MatchMarketsTest.openMatch("Chelsea - Liverpool");
        tapCategory(MatchMarketsTest.currentPage(markets), "Favourites");
        assertTrue(TestApp.texts(MatchMarketsTest.currentPage(markets)).contains(
                "No favourite bets yet: tap the star of a bet type to add it."));
    }

    @Test
    public void anotherAppsFileUnderTheFavouritesNameLeavesNoStarredMarket() throws Exception {
        // another app keeps a file of its own under the same name in the shared storage
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
                new File(Environment.getExternalStorageDirectory(), "favorite0")));
        // A serialized Date is a valid object stream but not favourites data. The screen must
        // still open with every market shown and no star set.
        out.writeObject(new Date());
        out.close();
        // With memory emptied, this foreign file is what the stores meet next.
        restartStores();
        Activity markets = MatchMarketsTest.openMatch("Chelsea - Liverpool");
        List<String> rows = MatchMarketsTest.pageRows(markets);
        assertTrue(rows.toString(), rows.contains("Match result") && rows.contains("Total goals 2.5"));
        assertEquals(R.drawable.icon_bet_favorite_unselected, starIcon(markets, "Total goals 2.5"));
        tapCategory(MatchMarketsTest.currentPage(markets), "Favourites");
        assertTrue(TestApp.texts(MatchMarketsTest.currentPage(markets)).contains(
                "No favourite bets yet: tap the star of a bet type to add it."));
    }

    @Test
    public void aStarredLiveMarketIsKeptAsALiveFavourite() throws Exception {
        Activity match = openLiveMatch();
        // On a live match the groups sit in the activity's live_match_screen_list, not in a pager
        // page.
        AbsListView list = (AbsListView) match.findViewById(R.id.live_match_screen_list);
        View header = PreliveSteps.row(list, "Match result");
        assertNotNull("no group Match result in " + PreliveSteps.rowTexts(list), header);
        header.findViewById(R.id.fake_favorites_clic).performClick();
        TestApp.idle(500);

        PreliveSteps.closeAll();
        // The same restart as in the prelive test, so the live favourite must come back from
        // storage.
        restartStores();
        match = openLiveMatch();
        tapCategory(match.getWindow().getDecorView(), "Favourites");
        List<String> rows = PreliveSteps.rowTexts((AbsListView) match.findViewById(R.id.live_match_screen_list));
        assertTrue(rows.toString(), rows.contains("Match result"));
        assertFalse(rows.toString(), rows.contains("Total goals 2.5"));
        // The live star leaves the prelive store without that caption: the live and prelive store
        // types are kept apart.
        assertFalse(FavoriteStore.getInstance(FavoriteStore.STORE_TYPE_PRELIVE).containsFavorite("Match result", 1));
    }

    static Activity openLiveMatch() {
        Activity match = PreliveSteps.launch(LiveMatchActivity.class, IntentFactory.getLiveMatchIntent(
                RuntimeEnvironment.getApplication(), 10001, 1, "Football", 101, "Premier League", false));
        // The 1500 ms idle lets the live match's data arrive before its list is read.
        TestApp.idle(1500);
        return match;
    }
}
