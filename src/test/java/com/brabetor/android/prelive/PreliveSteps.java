package com.brabetor.android.prelive;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.analytics.IntentFactory;
import com.brabetor.android.screen.HorizontalListView;
import com.brabetor.android.screen.sports.SportsActivity;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;
import com.motwin.android.standin.StandInBackend;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;


/**
 * What a user does on the pre-live screens: the sports page from the app's menu, rows of the
 * grouped lists (scrolled to), the category strip, odds buttons.
 */
final class PreliveSteps {

    /** The screens opened by the test, and those of them still resumed. */
    private static final List<Activity> opened = new ArrayList<Activity>();
    private static final List<Activity> resumed = new ArrayList<Activity>();

    private PreliveSteps() {
    }

    /** The sports page, reached from the home screen's menu. */
    static Activity sportsScreen() {
        Activity home = TestApp.startApp();
        assertNotNull("the app did not start", home);
        resumed.add(home);
        opened.add(home);
        shadowOf(home).clickMenuItem(R.id.global_menu_item_sports);
        Activity sports = next(home);
        assertNotNull("the menu opened no screen", sports);
        TestApp.idle(1000);
        return sports;
    }

    /** The sports page, launched as the app's menu and tab bar start it. */
    static Activity sportsPage() {
        Activity sports = launch(SportsActivity.class, IntentFactory.getSportsIntent(RuntimeEnvironment.getApplication()));
        TestApp.idle(1000);
        return sports;
    }

    /** From the sports page: opens the sport's group and taps the competition phase. */
    static Activity openPhase(Activity sports, String sport, String phase) {
        ExpandableListView list = (ExpandableListView) sports.findViewById(R.id.sports_screen_expandablelist);
        tapRow(list, sport);
        tapRow(list, phase);
        Activity screen = next(sports);
        assertNotNull("no screen for " + phase, screen);
        TestApp.idle(1000);
        return screen;
    }

    /**
     * The screen the given one started, launched; the given one is paused and stopped, as it is
     * when the user moves on. Null when it started none.
     */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        new Instrumentation().callActivityOnPause(from);
        Activity screen = launch(TestApp.activityClass(intent), intent);
        new Instrumentation().callActivityOnStop(from);
        resumed.remove(from);
        return screen;
    }

    /** Launches a screen, as its intent starts it. */
    static <T extends Activity> T launch(Class<T> screenClass, Intent intent) {
        T screen = TestApp.launch(screenClass, intent);
        resumed.add(screen);
        opened.add(screen);
        return screen;
    }

    /** Leaves the screens the test opened (their queries stop, their listeners go), as leaving the app does. */
    static void closeAll() {
        Instrumentation instrumentation = new Instrumentation();
        for (int i = opened.size() - 1; i >= 0; i--) {
            Activity screen = opened.get(i);
            if (resumed.remove(screen)) {
                instrumentation.callActivityOnPause(screen);
                instrumentation.callActivityOnStop(screen);
            }
        }
        opened.clear();
        TestApp.idle(500);
    }

    static ExpandableListView list(Activity screen) {
        return (ExpandableListView) screen.findViewById(R.id.live_screen_expandablelist);
    }

    /** The row of the list that shows the text, scrolled into view; null when none shows it. */
    static View row(AbsListView list, String text) {
        for (int position = 0; position < list.getCount(); position++) {
            View candidate = list.getAdapter().getView(position, null, list);
            if (TestApp.withText(candidate, text) != null) {
                list.setSelection(position);
                TestApp.idle(300);
                View shown = list.getChildAt(position - list.getFirstVisiblePosition());
                if (shown != null && TestApp.withText(shown, text) != null) {
                    return shown;
                }
            }
        }
        return null;
    }

    /** The texts of all the rows of the list, the ones out of view included. */
    static List<String> rowTexts(AbsListView list) {
        List<String> texts = new ArrayList<String>();
        for (int position = 0; position < list.getCount(); position++) {
            View row = list.getAdapter().getView(position, null, list);
            if (row.getLayoutParams() == null || row.getLayoutParams().height != 1) {
                texts.addAll(TestApp.texts(row));
            }
        }
        return texts;
    }

    /** Taps the row (group header or child) that shows the text. */
    static void tapRow(AbsListView list, String text) {
        View row = row(list, text);
        if (row == null) {
            throw new AssertionError("no row \"" + text + "\" in " + rowTexts(list));
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        TestApp.idle(500);
    }

    /** Taps a cell of the category strip. */
    static void tapCategory(View root, String caption) {
        // the strip heads the list: back to its top
        AbsListView list = (AbsListView) findView(root, AbsListView.class);
        if (list != null) {
            list.setSelection(0);
            TestApp.idle(300);
        }
        HorizontalListView strip = (HorizontalListView) findView(root, HorizontalListView.class);
        assertNotNull("no category strip", strip);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View cell = strip.getChildAt(i);
            if (TestApp.withText(cell, caption) != null) {
                float x = cell.getLeft() + cell.getWidth() / 2f;
                float y = cell.getTop() + cell.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                TestApp.idle(1000);
                return;
            }
        }
        throw new AssertionError("no category " + caption + " in " + TestApp.texts(strip));
    }

    /** The odds button of the selection under root, or null. */
    static View oddsButton(View root, int selectionId) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getTag() instanceof BettingSlipSelection
                && ((BettingSlipSelection) root.getTag()).getSelectionId().intValue() == selectionId) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = oddsButton(group.getChildAt(i), selectionId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View findView(View root, Class<?> type) {
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findView(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The stand-in backend the app runs against. */
    static StandInBackend backend() {
        return StandInBackend.getInstance(RuntimeEnvironment.getApplication());
    }
}
