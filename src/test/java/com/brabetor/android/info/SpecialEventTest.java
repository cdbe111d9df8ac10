/*
 * Checks the special event that opens from the home screen. The test starts a local HTTP server
 * that records the banner requests, writes the event's settings and an extra ranking row into the
 * backend, and pushes the settings to the app. It then opens the event through openHomeEvent. It
 * checks the entry list's texts, that the banner path was fetched, the ranking rows with their
 * movement markers, and the URL the content page loads. The tall-screen qualifier makes more list
 * rows lay out at once, so their texts can be read.
 */
package com.brabetor.android.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.screen.AdvancedExpandableListAdapter;
import com.brabetor.android.screen.specialevent.SpecialEventContentActivity;
import com.brabetor.android.screen.specialevent.SpecialEventContentListActivity;
import com.brabetor.android.screen.specialevent.SpecialEventRankingActivity;
import com.motwin.android.standin.StandInBackend;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** J33: the special event of the settings, from the home screen: its entries, content and ranking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SpecialEventTest {

    @After
    public void tearDown() {
        InfoSteps.closeAll();
    }

    @Test
    public void theHomeEventOpensItsEntriesContentAndRanking() throws IOException {
        // the event page's banner is served from this machine, which notes what is asked
        final List<String> asked = new CopyOnWriteArrayList<String>();
        // Port 0 lets the system pick a free port, which is read back when the image link is
        // built. Every request is recorded and answered 404 with no body (-1), since only the
        // requested path matters.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        images.start();
        Activity home = TestApp.startApp();
        TestApp.idle(1000);
        // These settings are written after the app has started. They reach it only through
        // pushGlobalSettings, and the 500 ms idle then lets the app apply them.
        StandInBackend.peek().exec("UPDATE ServerSettings SET specialEventShortName = 'TC', contentPeriodName = 'Knockout stage',"
                + " specialEventContentUrl = 'http://localhost:8080/tc/content.html', highlightedEventPageImageLink = ?",
                "http://127.0.0.1:" + images.getAddress().getPort() + "/tc-page.png");
        // An extra group-ranking row with movement 'D', checked later as a down triangle.
        StandInBackend.peek().exec("INSERT INTO RankingRows (id, competitionId, applicationId, isGroupRanking, position, teamName, groupName, played,"
                + " points, goalDifference, movement) VALUES (90, 102, 1, 1, 1, 'Test United', 'Group T', 2, 6, 4, 'D')");
        StandInBackend.peek().pushGlobalSettings();
        TestApp.idle(500);
        Activity events = openHomeEvent(home);
        // "TC" and "Knockout stage" come from the settings just pushed, which shows the list was
        // built from them.
        assertEquals("[TC, Calendar, Ranking, Knockout stage, Special bets]", TestApp.texts(events).toString());
        // The banner is fetched off the main looper, so this polls up to 50 times. Each round is
        // 100 ms of idle plus 100 ms of real sleep, so the wait is about 10 s at most, and it
        // stops as soon as any path has been asked.
        for (int i = 0; i < 50 && asked.isEmpty(); i++) {
            TestApp.idle(100);
            sleep(100);
        }
        // The server is stopped before the assertion, so a failed check does not leave it running.
        images.stop(0);
        assertTrue(asked.toString(), asked.contains("/tc-page.png"));

        ViewGroup table = (ViewGroup) events.findViewById(R.id.advandced_special_event_list);
        // Row 1 of the entry table is the one that opens the ranking, as the instanceof check
        // requires.
        table.getChildAt(1).performClick();
        Activity ranking = InfoSteps.next(events);
        TestApp.idle(1000);
        assertTrue(ranking instanceof SpecialEventRankingActivity);
        // the shipped header, then each team in its row with its marker (up, down or =)
        List<String> texts = TestApp.texts(ranking.findViewById(R.id.ranking_ist_view_content));
        // The first 24 texts are the five header labels, then a group title and three rows of six
        // texts each: position, marker, team, played, points, goal difference (5 + 1 + 18 = 24).
        assertEquals("[#, Team, P, Pts, +/-, Group A, 1, =, Real Madrid, 3, 7, 5, 2, \u25B2, Bayern Munich, 3, 6, 3, 3, \u25BC, Paris SG, 3, 3, -2]",
                texts.subList(0, 24).toString());
        // The inserted row is found by its group title, because its place depends on the groups
        // before it. The seven texts are the title, position 1, the down marker from 'D', the
        // team, played 2, points 6 and goal difference 4.
        assertEquals("[Group T, 1, \u25BC, Test United, 2, 6, 4]", texts.subList(texts.indexOf("Group T"), texts.indexOf("Group T") + 7).toString());
        InfoSteps.back(ranking, events);

        // Row 2 opens the content page, which must load the specialEventContentUrl written above.
        table.getChildAt(2).performClick();
        Activity content = InfoSteps.next(events);
        TestApp.idle(500);
        assertTrue(content instanceof SpecialEventContentActivity);
        assertEquals("http://localhost:8080/tc/content.html",
                shadowOf(InformationPagesTest.findWeb(content.getWindow().getDecorView())).getLastLoadedUrl());
    }

    /**
     * A real sleep gives the image thread time to reach the server. An interrupt fails the test
     * instead of being swallowed.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the special event row of the home screen; returns the event's screen. */
    static Activity openHomeEvent(Activity home) {
        // Scans every group and keeps the last one whose key is "specialEvent"; group stays -1
        // when there is none.
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.home_screen_expandablelist);
        int group = -1;
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            if ("specialEvent".equals(((AdvancedExpandableListAdapter.ExpandableGroup) list.getExpandableListAdapter().getGroup(i)).getKey())) {
                group = i;
            }
        }
        assertTrue("no special event on the home screen", group >= 0);
        // Child 0 of that group becomes a flat list position, and the list scrolls to it. The 300
        // ms idle lets that row lay out, so it can be taken by its offset from the first visible
        // position.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
        list.setSelection(flat);
        TestApp.idle(300);
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
        // Pausing home before the next activity is read, and stopping it afterwards, follows the
        // lifecycle order of a real switch of screens.
        new Instrumentation().callActivityOnPause(home);
        Activity events = InfoSteps.next(home);
        new Instrumentation().callActivityOnStop(home);
        assertTrue(String.valueOf(events), events instanceof SpecialEventContentListActivity);
        return events;
    }
}
