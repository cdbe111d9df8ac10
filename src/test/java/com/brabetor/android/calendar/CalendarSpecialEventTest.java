/*
 * Tests the calendar's third tab, which server settings drive. The test writes the tab's label,
 * flag, event id, phase and banner URL into ServerSettings, opens the calendar, and checks the tab
 * text, the banner drawn behind the tab, and the matches of phase 301. The banner comes from a
 * local HttpServer on a free port that answers every path with an 8x8 red PNG, so the image check
 * comes down to one red pixel. Before each test, freshData clears the filter state and rewrites
 * the shared test matches.
 */
package com.brabetor.android.calendar;

import static com.brabetor.android.calendar.CalendarTest.backend;
import static com.brabetor.android.calendar.CalendarTest.group;
import static com.brabetor.android.calendar.CalendarTest.openCalendar;
import static com.brabetor.android.calendar.CalendarTest.page;
import static com.brabetor.android.calendar.CalendarTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.app.Activity;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.screen.calendar.CalendarActivity;
import com.brabetor.android.screen.calendar.CalendarFilterState;
import com.brabetor.android.screen.sports.SportsActivity;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * J8, special event tab: its label, its banner and its matches come from the server's settings (a
 * class of its own, as the settings stay in the process). Native graphics, so that the banner's
 * pixels are drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarSpecialEventTest {

    @Before
    public void freshData() {
        // The filter state is a single process-wide instance, so clearing it keeps the tab one
        // test chose out of the next.
        CalendarFilterState.clearInstance();
        CalendarTest.addTestMatches();
    }

    @Test
    public void specialEventTabTakesItsLabelBannerAndMatchesFromTheSettings() throws IOException {
        // the banner is served from this machine
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request gets the same PNG whatever its path, so the banner's file name only has to
        // look like an image URL.
        images.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Native graphics mode lets eraseColor and compress produce real pixels and real
                // PNG bytes.
                Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
                red.eraseColor(Color.RED);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                red.compress(Bitmap.CompressFormat.PNG, 100, png);
                exchange.getResponseHeaders().add("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.size());
                exchange.getResponseBody().write(png.toByteArray());
                exchange.close();
            }
        });
        images.start();
        // Port 0 asked the system for any free port, and the port actually bound is read back
        // here.
        String banner = "http://127.0.0.1:" + images.getAddress().getPort() + "/test-cup-banner.png";
        // Both the event id and the event phase point at 301, the phase that addTestMatches fills.
        backend().exec("UPDATE ServerSettings SET specialEventTabLabel = 'Test Cup', specialEventFlag = 1, specialEventId = 301,"
                + " specialEventCompetitionPhaseId = 301, specialEventBannerUrl = ?", banner);
        CalendarActivity calendar = openCalendar();
        TextView tab = (TextView) calendar.findViewById(R.id.calendar_special_event);
        assertEquals(View.VISIBLE, tab.getVisibility());
        assertEquals("Test Cup", tab.getText().toString());
        // the banner image comes in (in the screen's hidden image view) from the settings' url
        ImageView loaded = (ImageView) calendar.findViewById(R.id.hacked_calendar_image);
        // Waits up to 100 rounds, each one a looper idle plus a 100 ms real sleep, so both the
        // main thread and the download get time. It stops as soon as the image view holds a
        // drawable.
        for (int i = 0; i < 100 && loaded.getDrawable() == null; i++) {
            TestApp.idle(100);
            sleep(100);
        }

        tap(tab);
        // The server stops only after the tap, once the tab has had the downloaded image to use.
        images.stop(0);
        Bitmap background = ((BitmapDrawable) tab.getBackground()).getBitmap();
        // A red centre pixel shows that the served bitmap, not a default background, ended up
        // behind the tab.
        assertEquals("the tab does not show the banner", Color.RED, background.getPixel(background.getWidth() / 2, background.getHeight() / 2));
        // Index 2 is the page after the by-day and by-sport tabs.
        assertEquals(2, ((ViewPager) calendar.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(group(calendar, "Live matches").contains("Live Town - Score City"));
        // A match outside phase 301 must not appear on the event page.
        assertFalse(TestApp.texts(page(calendar)).contains("Real Madrid - Bayern Munich"));
        // One tap reaches the pre-live match two days ahead, so the page skips the day between,
        // which has no match of the phase.
        tap(page(calendar).findViewById(R.id.next_btn));
        assertTrue(group(calendar, "Bets of the day").contains("Testville - Sampleton"));
    }

    @Test
    public void theSideMenusEventCalendarOpensOnTheSpecialEventTab() {
        // No banner URL is set here, since the side-menu entry and the tab selection do not depend
        // on the image.
        backend().exec("UPDATE ServerSettings SET specialEventTabLabel = 'Test Cup', specialEventFlag = 1, specialEventId = 301,"
                + " specialEventCompetitionPhaseId = 301");
        Activity sports = TestApp.launch(SportsActivity.class);
        View entry = sports.findViewById(R.id.special_event_calandar);
        assertNotNull("no special event calendar in the side menu", entry);
        entry.performClick();
        Activity calendar = TestApp.next(sports);
        assertTrue("the side menu opened " + calendar, calendar instanceof CalendarActivity);
        TestApp.idle(1000);

        // The side menu's entry opens the calendar directly on the event tab, both checked and at
        // pager index 2.
        assertTrue(((RadioButton) calendar.findViewById(R.id.calendar_special_event)).isChecked());
        assertEquals(2, ((ViewPager) calendar.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(group(calendar, "Live matches").contains("Live Town - Score City"));
    }

    /**
     * Waits in wall-clock time beside TestApp.idle, giving threads outside the looper time to
     * work. An interruption becomes a test failure.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
