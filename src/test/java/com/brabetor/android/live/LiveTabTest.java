/*
 * Tests the live tab, which openLiveTab reaches through the sports screen's options menu. The file
 * also holds the tap helpers clickRow and tapStrip that LiveMatchTest uses. The tests check which
 * live matches are listed, how the sport strip filters them, and which extras the match screen
 * receives. They also check that the list switches to the no-data message when the backend marks
 * every listed match not live, and back again.
 */
package com.brabetor.android.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.screen.HorizontalListView;
import com.brabetor.android.screen.live.LiveActivity;
import com.brabetor.android.screen.live.LiveMatchActivity;
import com.brabetor.android.screen.sports.SportsActivity;
import com.motwin.android.standin.StandInBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * J7: the live tab lists the backend's live matches, filtered by the sport strip; a match opens its
 * live screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {

    /** Clicks the row of the list that shows the text, as a tap does. */
    static void clickRow(AbsListView list, String text) {
        // Climbs from the view showing the text up to the list's direct child, because
        // getPositionForView and performItemClick work on row views, not on views nested inside
        // them. The row's position and item id are passed as a real tap would pass them.
        View v = TestApp.withText(list, text);
        assertNotNull("no row " + text + " in " + TestApp.texts(list), v);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        int pos = list.getPositionForView(v);
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        TestApp.idle(500);
    }

    /** Taps the cell of a horizontal strip that shows the text. */
    static void tapStrip(HorizontalListView strip, String text) {
        // The horizontal strip is driven by raw touch events, so the target is first lifted to the
        // strip's direct child, whose bounds are in the strip's coordinates.
        View v = TestApp.withText(strip, text);
        assertNotNull("no cell " + text + " in " + TestApp.texts(strip), v);
        while (v.getParent() != strip) {
            v = (View) v.getParent();
        }
        // The touch lands at the cell's centre; a cell from 100 to 200 gives x = 150.
        float x = (v.getLeft() + v.getRight()) / 2f;
        float y = (v.getTop() + v.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms later, at the same point, form a quick tap with no movement. The
        // 1000 ms idle lets the filtered list be rebuilt.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestApp.idle(1000);
    }

    /** Opens the live tab from the options menu of the sports screen. */
    static LiveActivity openLiveTab() {
        Activity sports = TestApp.launch(SportsActivity.class);
        // The live tab is reached only through this menu item. If the item opens something else,
        // the assertion message names it.
        shadowOf(sports).clickMenuItem(R.id.global_menu_item_live);
        Activity live = TestApp.next(sports);
        assertTrue("the menu's live item opened " + live, live instanceof LiveActivity);
        TestApp.idle(1000);
        return (LiveActivity) live;
    }

    @Test
    public void liveTabListsLiveMatchesBySportAndOpensOne() {
        LiveActivity live = openLiveTab();
        List<String> texts = TestApp.texts(live);
        assertTrue(texts.toString(), texts.contains("Arsenal - Chelsea"));
        assertTrue(texts.toString(), texts.contains("Real Madrid - Bayern Munich"));
        assertTrue(texts.toString(), texts.contains("J. Sinner - C. Alcaraz"));
        assertTrue(texts.toString(), texts.contains("2 - 2"));
        // A match that is not live must not be listed.
        assertFalse("a match not live is listed", texts.contains("Liverpool - Manchester City"));

        HorizontalListView strip = (HorizontalListView) live.findViewById(R.id.horizontal_filter);
        tapStrip(strip, "Tennis");
        texts = TestApp.texts(live);
        assertTrue(texts.toString(), texts.contains("J. Sinner - C. Alcaraz"));
        assertFalse(texts.toString(), texts.contains("Arsenal - Chelsea"));

        ExpandableListView list = (ExpandableListView) live.findViewById(R.id.live_screen_expandablelist);
        clickRow(list, "J. Sinner - C. Alcaraz");
        Activity match = TestApp.next(live);
        assertTrue(String.valueOf(match), match instanceof LiveMatchActivity);
        // The match id 20001 and sport type 2 of the tapped row must travel as extras; -1 only
        // shows that an extra is missing.
        assertEquals(20001, match.getIntent().getIntExtra("liveMatchId", -1));
        assertEquals(2, match.getIntent().getIntExtra("liveSportType", -1));
        TestApp.idle(1000);
        assertTrue(TestApp.texts(match).toString(), TestApp.texts(match).contains("6-4 3-2"));
    }

    @Test
    public void eachLiveRowKeepsItsCompetitionPhase() {
        LiveActivity live = openLiveTab();
        ExpandableListView list = (ExpandableListView) live.findViewById(R.id.live_screen_expandablelist);
        clickRow(list, "Arsenal - Chelsea");
        Activity match = TestApp.next(live);
        // The phase extra must be that of the tapped match, 101.
        assertEquals(101, match.getIntent().getIntExtra("competitionPhaseId", -1));
    }

    @Test
    public void liveTabShowsNoDataWithoutLiveMatch() {
        // Built directly with setup() rather than through the menu, so the controller can take the
        // screen through pause, stop and destroy at the end.
        ActivityController<LiveActivity> screen = Robolectric.buildActivity(LiveActivity.class).setup();
        LiveActivity live = screen.get();
        TestApp.idle(1000);
        StandInBackend backend = StandInBackend.peek();
        // All three seeded live matches are marked not live, and the list must then show the
        // screen's no-data message. finally sets them live again, and the screen must follow back.
        backend.exec("UPDATE Matches SET isLive = 0 WHERE matchId IN (10001, 10005, 20001)");
        try {
            TestApp.idle(1000);
            List<String> texts = TestApp.texts(live);
            assertFalse(texts.toString(), texts.contains("Arsenal - Chelsea"));
            assertTrue(texts.toString(), texts.contains(live.getNoDataMessage()));
        } finally {
            backend.exec("UPDATE Matches SET isLive = 1 WHERE matchId IN (10001, 10005, 20001)");
        }
        TestApp.idle(1000);
        assertTrue(TestApp.texts(live).toString(), TestApp.texts(live).contains("Arsenal - Chelsea"));
        assertFalse(TestApp.texts(live).contains(live.getNoDataMessage()));
        screen.pause().stop().destroy();
    }
}
