/*
 * Exercises the logged-in mailbox: listing, reading, moving between and deleting messages, closing
 * when emptied or logged out, surviving recreation, and closing after a long stay in the
 * background. messages() rewrites the user's rows in the backend's MailMessages table, and the
 * checks read both the screens and that table through SQL queries. Most screens are opened through
 * InfoSteps, which runs their pause and stop as a device would, and closeAll after each test stops
 * the ones left resumed. Two tests instead drive the screens through Robolectric
 * ActivityControllers, to recreate a screen or to replay pause, stop, restart and resume.
 */
package com.brabetor.android.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.screen.GenericSlidingActivity;
import com.brabetor.android.screen.mailbox.MailBoxMessageActivity;
import com.brabetor.android.screen.misc.MailBoxActivity;
import com.brabetor.android.screen.splashscreen.SplashScreenActivity;
import com.motwin.android.standin.StandInBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** J29: the mailbox from the side menu, a message read, previous/next, deleted. */
@RunWith(RobolectricTestRunner.class)
public class MailBoxTest {

    @After
    public void tearDown() {
        InfoSteps.closeAll();
    }

    @Test
    public void readMovesAndDeletesMessages() {
        TestApp.logIn();
        // Message 1 is read and message 2 unread, so the menu counts 1 unread, and message 2,
        // having the later startDate, is listed first.
        messages(new Object[] {1, "Welcome", "<p>Welcome to your account.</p>", 1},
                new Object[] {2, "Your bonus is ready", "<p>A 10 EUR bonus was added to your account.</p>", 0});
        Activity sports = InfoSteps.sportsWithMenu();
        // The count is the text just after the Messages entry in the side menu.
        assertEquals("1", unreadInMenu(sports));
        Activity box = InfoSteps.tapMenu(sports, R.id.messages);
        ExpandableListView list = list(box);
        // Newest first; the unread row is marked by its bold label.
        assertEquals("[Your bonus is ready (unread), Welcome]", rows(list).toString());

        Activity message = open(box, 0);
        assertTrue(TestApp.texts(message).toString(), TestApp.texts(message).contains("Your bonus is ready"));
        assertEquals("<p>A 10 EUR bonus was added to your account.</p>", content(message));
        // The first row has nothing before it, so previous is disabled.
        assertFalse(message.findViewById(R.id.prev_button).isEnabled());
        // Opening an unread message marks it read in the table.
        assertEquals(1L, StandInBackend.peek().queryValue("SELECT isRead FROM MailMessages WHERE messageId = 2"));

        // Next moves to the older message, the last in the list, which disables next.
        message.findViewById(R.id.next_button).performClick();
        TestApp.idle(500);
        assertEquals("<p>Welcome to your account.</p>", content(message));
        assertFalse(message.findViewById(R.id.next_button).isEnabled());
        // Going back and forth again ends on the Welcome message, so that is the one deleted
        // below.
        message.findViewById(R.id.prev_button).performClick();
        message.findViewById(R.id.next_button).performClick();
        TestApp.idle(500);

        // Delete asks first; only after OK is the row removed from the table.
        message.findViewById(R.id.delete_button).performClick();
        TestApp.idle(500);
        confirm();
        assertEquals(0L, StandInBackend.peek().queryValue("SELECT COUNT(*) FROM MailMessages WHERE messageId = 1"));
        // With one message left, the screen shows it instead of closing.
        assertEquals("<p>A 10 EUR bonus was added to your account.</p>", content(message));
        assertFalse(message.isFinishing());

        InfoSteps.back(message, box);
        // The list now holds only the remaining message, unmarked because opening it marked it
        // read.
        assertEquals("[Your bonus is ready]", rows(list).toString());
        InfoSteps.back(box, sports);
        ((GenericSlidingActivity) sports).getSlidingMenu().showMenu();
        TestApp.idle(500);
        assertFalse("the menu still counts an unread message", TestApp.texts(menu(sports)).contains("1"));
    }

    @Test
    public void anEmptiedMailboxClosesTheMessageAndLoggedOutTheMailboxCloses() {
        TestApp.logIn();
        // A single message, so deleting it empties the mailbox.
        messages(new Object[] {7, "Last one", "<p>Last.</p>", 0});
        Activity sports = InfoSteps.sportsWithMenu();
        Activity box = InfoSteps.tapMenu(sports, R.id.messages);
        Activity message = open(box, 0);
        message.findViewById(R.id.delete_button).performClick();
        TestApp.idle(500);
        confirm();
        // With no message left, the message screen finishes itself.
        assertTrue("the emptied mailbox stayed open", message.isFinishing());

        com.brabetor.android.authentication.AuthenticationManager.getInstance().logout();
        TestApp.idle(1000);
        // After logout, a newly launched mailbox finishes at once.
        Activity loggedOut = InfoSteps.launch(MailBoxActivity.class, new Intent(RuntimeEnvironment.getApplication(), MailBoxActivity.class));
        assertTrue("the mailbox opened logged out", loggedOut.isFinishing());
    }

    @Test
    public void aRecreatedMessageScreenShowsTheMessageAgain() {
        TestApp.logIn();
        messages(new Object[] {3, "Rotated", "<p>Still here.</p>", 0});
        Activity box = TestApp.launch(MailBoxActivity.class, new Intent(RuntimeEnvironment.getApplication(), MailBoxActivity.class));
        ExpandableListView list = list(box);
        // Child 0 of group 0 as a flat position, turned into a child index by subtracting the
        // first visible position: flat 1 with first visible 0 taps child view 1.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
        Instrumentation instrumentation = new Instrumentation();
        // The box is paused before the message screen is built and stopped after it, the order
        // used when one screen covers another.
        instrumentation.callActivityOnPause(box);
        // Built through a controller from the intent the tap started, so it can be recreated
        // below.
        ActivityController<MailBoxMessageActivity> message = Robolectric.buildActivity(MailBoxMessageActivity.class,
                shadowOf(box).getNextStartedActivity()).setup();
        instrumentation.callActivityOnStop(box);
        TestApp.idle(500);
        // rotated: the screen is recreated from its intent, whose position extra it removed
        message.recreate();
        TestApp.idle(500);
        assertEquals("<p>Still here.</p>", content(message.get()));
        // Stopped here because this screen was never added to InfoSteps' resumed list, so closeAll
        // does not reach it.
        message.pause().stop();
    }

    @Test
    public void aReturnAfterFifteenMinutesInTheBackgroundClosesTheMailbox() throws Exception {
        TestApp.logIn();
        // Built with a controller, outside InfoSteps, so the test controls each lifecycle step
        // itself.
        ActivityController<MailBoxActivity> box = Robolectric.buildActivity(MailBoxActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MailBoxActivity.class)).setup();
        TestApp.idle(500);
        box.pause().stop();
        // 16 minutes in the background: the time the screens last paused, moved back (the app reads the wall clock)
        Field paused = GenericActivity.class.getDeclaredField("sBackgroundTimestamp");
        paused.setAccessible(true);
        // The field is static, hence the null target; 16 * 60 * 1000 = 960000 ms before now.
        paused.setLong(null, System.currentTimeMillis() - 16 * 60 * 1000L);
        // back to the app: its session is reset (logged out) while the mailbox resumes
        box.restart().resume();
        // The resume itself must finish the mailbox and start the splash.
        assertTrue("the mailbox stayed open logged out", box.get().isFinishing());
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(box.get()).getNextStartedActivity().getComponent().getClassName());
        // finished, the screen is ended by the system
        box.pause().stop().destroy();
        TestApp.idle(500);
    }

    /** Sets the logged-in user's messages: id, label, content, isRead; the later ids are the newer ones. */
    static void messages(Object[]... rows) {
        // The user's rows are deleted first, so each call sets the whole mailbox rather than
        // adding to it.
        StandInBackend.peek().exec("DELETE FROM MailMessages WHERE userId = 1001");
        for (Object[] row : rows) {
            // startDate is 1700000000 plus 86400 per id: id 1 gets 1700086400 and id 2 gets
            // 1700172800, which makes higher ids the newer ones; ids must be Integers for the
            // cast.
            StandInBackend.peek().exec("INSERT INTO MailMessages (messageId, userId, label, content, startDate, isRead) VALUES (?, 1001, ?, ?, ?, ?)",
                    row[0], row[1], row[2], 1700000000L + 86400L * ((Integer) row[0]).intValue(), row[3]);
        }
        TestApp.idle(500);
    }

    static ExpandableListView list(Activity box) {
        // Messages are the children of group 0 of this list.
        return (ExpandableListView) box.findViewById(R.id.my_bets_expandablelist);
    }

    /** Taps the message row at this position of the mailbox list; returns the message screen. */
    static Activity open(Activity box, int position) {
        ExpandableListView list = list(box);
        // Same position arithmetic as above: the packed child position becomes a flat position,
        // then a visible child index.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, position));
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
        Activity message = InfoSteps.next(box);
        assertNotNull("the row opened no message", message);
        TestApp.idle(500);
        return message;
    }

    static String content(Activity message) {
        // Message bodies are loaded as data, not as URLs, so the shadow's last loaded data holds
        // the HTML.
        return shadowOf((WebView) message.findViewById(R.id.message_web_view_content)).getLastLoadData().data;
    }

    /** Taps OK in the confirmation dialog shown. */
    static void confirm() {
        // The latest dialog shown is taken as the delete confirmation; its positive button is OK.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no confirmation asked", dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(1000);
    }

    static View menu(Activity screen) {
        return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.sliding_menu_fragment).getView();
    }

    /** The unread count the side menu shows beside its messages entry. */
    static String unreadInMenu(Activity screen) {
        List<String> texts = TestApp.texts(menu(screen));
        // The count is the text right after the Messages label among the menu's texts.
        return texts.get(texts.indexOf("Messages") + 1);
    }

    /** The message rows of the mailbox list, the unread ones (label in bold) marked. */
    static List<String> rows(ExpandableListView list) {
        List<String> rows = new ArrayList<String>();
        // Rows come from the adapter's child views rather than the list's children, so rows that
        // are not laid out are counted too.
        for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(0); i++) {
            View row = list.getExpandableListAdapter().getChildView(0, i, false, null, list);
            TextView label = (TextView) row.findViewById(android.R.id.text1);
            // A label counts as unread only when its typeface style is exactly BOLD; a null
            // typeface or bold italic reads as read.
            rows.add(label.getText() + (label.getTypeface() != null && label.getTypeface().getStyle() == android.graphics.Typeface.BOLD ? " (unread)" : ""));
        }
        return rows;
    }
}
