/*
 * Holds the side-menu helpers the other menu tests share, and the menu's own tests. Helpers reach
 * the menu's button by fixed child positions in the action bar, reach the menu through the
 * sliding_menu_fragment's view, and read the expandable menu list through its adapter. forward and
 * back call Instrumentation's lifecycle methods in the order the system would, so that screens see
 * pause, stop and restart. GlobalSettingsManager.appVersion is static and tests assign it, so
 * setUp saves it and tearDown restores it.
 */
package com.brabetor.android.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.analytics.IntentFactory;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.screen.i18n.I18nConfigurationActivity;
import com.brabetor.android.screen.GenericSlidingActivity;
import com.brabetor.android.screen.calendar.CalendarActivity;
import com.brabetor.android.screen.live.CompetitionPhaseLiveActivity;
import com.brabetor.android.screen.misc.MailBoxActivity;
import com.brabetor.android.screen.misc.MiscListActivity;
import com.brabetor.android.screen.misc.PendingBetsActivity;
import com.brabetor.android.screen.misc.PushAlertConfigurationActivity;
import com.brabetor.android.screen.misc.SettledBetsActivity;
import com.brabetor.android.screen.sports.SportsActivity;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.standin.StandInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * J25: the side menu of the sliding screens (favourites, top competitions, the entries of the version
 * and login state, each opening its screen) and the star of a competition phase that adds it to or
 * removes it from the favourites the menu lists.
 */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

    private GlobalSettingsManager.AppVersion version;

    @Before
    public void setUp() {
        version = GlobalSettingsManager.appVersion;
    }

    @After
    public void tearDown() {
        GlobalSettingsManager.appVersion = version;
    }

    /** The sports page (a sliding screen) with its side menu opened from the action bar's home button. */
    static Activity sportsWithMenu() {
        Activity sports = TestApp.launch(SportsActivity.class, IntentFactory.getSportsIntent(RuntimeEnvironment.getApplication()));
        // Lets the sports page load its data before the menu is opened.
        TestApp.idle(1000);
        openMenu(sports);
        return sports;
    }

    static void openMenu(Activity screen) {
        // The home button is the first child of the first child of the action bar's third child;
        // these fixed indexes follow the action-bar widget's layout.
        ViewGroup bar = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.actionbar)).getChildAt(2);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(0).performClick();
        TestApp.idle(300);
        assertTrue("the home button did not open the menu", menuShowing(screen));
    }

    static boolean menuShowing(Activity screen) {
        // The cast means only sliding screens can be passed here.
        return ((GenericSlidingActivity) screen).getSlidingMenu().isMenuShowing();
    }

    static View menu(Activity screen) {
        return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.sliding_menu_fragment).getView();
    }

    /** The labels of the menu's list: its groups, each followed by its children. */
    static String groups(Activity screen) {
        ExpandableListView list = (ExpandableListView) menu(screen).findViewById(R.id.menu_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        StringBuilder out = new StringBuilder();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            // Views are built fresh by the adapter with no convertView. Each list of texts prints
            // as "[a, b]" and the brackets are stripped at the end, so a Football group with two
            // children gives "Football: Premier League, Champions League", and groups are joined
            // by "; ".
            out.append(group == 0 ? "" : "; ").append(TestApp.texts(adapter.getGroupView(group, false, null, list)));
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                out.append(child == 0 ? ": " : ", ").append(TestApp.texts(adapter.getChildView(group, child, false, null, list)));
            }
        }
        return out.toString().replace("[", "").replace("]", "");
    }

    /** Taps the group (or, when child >= 0, its child) of the menu's list. */
    static void tapList(Activity screen, int group, int child) {
        ExpandableListView list = (ExpandableListView) menu(screen).findViewById(R.id.menu_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The view passed to the click comes from the adapter, not from what is on screen.
        View view = child < 0 ? adapter.getGroupView(group, false, null, list) : adapter.getChildView(group, child, false, null, list);
        if (child < 0) {
            // The packed position is turned into a flat position and offset by the header count,
            // because performItemClick positions count header views.
            list.performItemClick(view, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)) + list.getHeaderViewsCount(), 0);
        } else {
            // The group is expanded first so that the child has a flat position.
            list.expandGroup(group);
            list.performItemClick(view, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)) + list.getHeaderViewsCount(), 0);
        }
    }

    static Intent opened(Activity from) {
        // getNextStartedActivity consumes the intent, so each call returns the next started one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened", intent);
        return intent;
    }

    /** Opens the menu, taps the entry, checks the screen it opens and that the menu then closes. */
    static void assertOpens(Activity screen, int entry, Class<? extends Activity> expected) {
        // Opens the menu only when it is closed, because each entry closes the menu, which lets
        // callers chain assertOpens calls.
        if (!menuShowing(screen)) {
            openMenu(screen);
        }
        View view = menu(screen).findViewById(entry);
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        assertEquals(expected.getName(), opened(screen).getComponent().getClassName());
        // Lets the menu's closing run before checking that it is hidden.
        TestApp.idle(1100);
        assertFalse("the menu stayed open after an entry", menuShowing(screen));
    }

    @Test
    public void menuListsFavouritesThenTopCompetitionsAndEachEntryOpensItsScreen() {
        GlobalSettingsManager.appVersion = GlobalSettingsManager.AppVersion.COM;
        TestApp.logIn();
        Activity sports = sportsWithMenu();
        List<String> texts = TestApp.texts(menu(sports));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Pending bets", "Settled bets", "Messages", "Alerts",
                "Promotions", "Champions League", "Others")));
        assertFalse(texts.toString(), texts.contains("Language"));
        // The text after "Messages" is the unread count, which is 1 for the logged-in user.
        assertEquals("1", texts.get(texts.indexOf("Messages") + 1));
        // Logged in, the favourites group (Premier League) comes first, followed by each sport
        // with its top competitions.
        assertEquals("Premier League; Football: Premier League, Champions League; Tennis: ATP Masters Paris, WTA Finals", groups(sports));

        assertOpens(sports, R.id.pending_bets, PendingBetsActivity.class);
        assertOpens(sports, R.id.settled_bets, SettledBetsActivity.class);
        assertOpens(sports, R.id.messages, MailBoxActivity.class);
        assertOpens(sports, R.id.promotions, com.brabetor.android.screen.promotion.PromotionPageActivity.class);
        assertOpens(sports, R.id.alerts, PushAlertConfigurationActivity.class);
        assertOpens(sports, R.id.others, MiscListActivity.class);
        assertOpens(sports, R.id.special_event_calandar, CalendarActivity.class);
        assertOpens(sports, R.id.special_event_ranking, com.brabetor.android.screen.specialevent.SpecialEventRankingActivity.class);
        assertOpens(sports, R.id.special_event_content, com.brabetor.android.screen.specialevent.SpecialEventContentActivity.class);
        assertTrue(TestApp.texts(menu(sports)).contains("Group stage news"));
        assertOpens(sports, R.id.special_event_bet, CompetitionPhaseLiveActivity.class);

        openMenu(sports);
        // Group 0 is the favourite Premier League, whose intent carries competitionPhaseId 101.
        tapList(sports, 0, -1);
        Intent phase = opened(sports);
        assertEquals(CompetitionPhaseLiveActivity.class.getName(), phase.getComponent().getClassName());
        assertEquals(101, phase.getIntExtra("competitionPhaseId", -1));
        // Waits for the menu to close before opening it again.
        TestApp.idle(1100);
        openMenu(sports);
        // Group 2 is Tennis, so child 0 is ATP Masters Paris.
        tapList(sports, 2, 0);
        assertEquals(CompetitionPhaseLiveActivity.class.getName(), opened(sports).getComponent().getClassName());
        // the other sliding screens carry the same menu
        Activity[] others = {TestApp.launch(CalendarActivity.class, IntentFactory.getCalendarIntent(sports, false)),
                TestApp.launch(com.brabetor.android.screen.home.HomeActivity.class, IntentFactory.getHomeIntent(sports))};
        for (Activity other : others) {
            openMenu(other);
            assertTrue(TestApp.texts(menu(other)).contains("Others"));
            assertEquals("Premier League; Football: Premier League, Champions League; Tennis: ATP Masters Paris, WTA Finals", groups(other));
        }
    }

    @Test
    public void theStarOfAPhaseAddsAndRemovesItFromTheFavouritesTheMenuLists() {
        TestApp.logIn();
        Activity sports = sportsWithMenu();
        // Opens ATP Masters Paris, the phase stored as eventId 201 in FavoriteEvents.
        tapList(sports, 2, 0);
        Intent intent = opened(sports);
        Activity phase = forward(sports, intent);
        CheckBox star = star(phase);
        assertEquals(View.VISIBLE, star.getVisibility());
        assertFalse(star.isChecked());

        star.performClick();
        TestApp.idle(1000);
        assertTrue(star.isChecked());
        // The star is enabled again once the request has completed.
        assertTrue(star.isEnabled());
        assertEquals(1L, StandInBackend.peek().queryValue("SELECT COUNT(*) FROM FavoriteEvents WHERE userId = 1001 AND eventId = 201"));
        back(phase, sports);
        // Back on the sports screen, the starred phase now lists right after the Premier League
        // favourite.
        assertTrue(groups(sports), groups(sports).startsWith("Premier League; ATP Masters Paris; Football"));

        // Reopening from the same intent must show the star as set, read from the stored
        // favourite.
        phase = forward(sports, intent);
        star = star(phase);
        assertTrue("the star does not show the favourite", star.isChecked());
        star.performClick();
        TestApp.idle(1000);
        assertFalse(star.isChecked());
        assertEquals(0L, StandInBackend.peek().queryValue("SELECT COUNT(*) FROM FavoriteEvents WHERE userId = 1001 AND eventId = 201"));
        back(phase, sports);
        assertTrue(groups(sports), groups(sports).startsWith("Premier League; Football"));
    }

    @Test
    public void afterALogoutTheMenuButtonShowsNoUnreadCount() {
        GlobalSettingsManager.appVersion = GlobalSettingsManager.AppVersion.COM;
        TestApp.logIn();
        // The home button shows the unread count as its only text; after a logout it has no text,
        // and it comes back once logged in again.
        assertEquals("[1]", TestApp.texts(homeButton(sportsWithMenu())).toString());
        AuthenticationManager.getInstance().logout();
        TestApp.idle(1000);
        assertEquals("[]", TestApp.texts(homeButton(sportsWithMenu())).toString());
        TestApp.logIn();
        assertEquals("[1]", TestApp.texts(homeButton(sportsWithMenu())).toString());
    }

    /** The home button of the action bar, with the mailbox badge. */
    static View homeButton(Activity screen) {
        // Follows the same child path as openMenu, but stops at the button's container so that the
        // badge text is included.
        return ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.actionbar)).getChildAt(2)).getChildAt(0);
    }

    /** Opens the screen of the intent over the given one, which pauses and stops. */
    static Activity forward(Activity from, Intent intent) {
        Instrumentation instrumentation = new Instrumentation();
        // The covered screen is paused before the new one launches and stopped after it, as when a
        // new activity covers it.
        instrumentation.callActivityOnPause(from);
        Activity screen = TestApp.launch(TestApp.activityClass(intent), intent);
        instrumentation.callActivityOnStop(from);
        return screen;
    }

    /** Leaves the given screen back to the one under it, as the back key does. */
    static void back(Activity from, Activity to) {
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(from);
        // The lower screen is restarted, started and resumed before the upper one stops, following
        // the back-key order. The idle lets work the resumed screen posts run.
        instrumentation.callActivityOnRestart(to);
        instrumentation.callActivityOnStart(to);
        instrumentation.callActivityOnResume(to);
        instrumentation.callActivityOnStop(from);
        TestApp.idle(500);
    }

    static CheckBox star(Activity screen) {
        // Scans the action bar's third child for its first CheckBox; if there is none, an
        // AssertionError fails the test with a message instead of a later null pointer.
        ViewGroup bar = (ViewGroup) ((ActionBar) screen.findViewById(R.id.actionbar)).getChildAt(2);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof CheckBox) {
                return (CheckBox) bar.getChildAt(i);
            }
        }
        throw new AssertionError("no star in the action bar");
    }
}
