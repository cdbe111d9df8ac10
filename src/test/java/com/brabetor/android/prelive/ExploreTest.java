package com.brabetor.android.prelive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h2000dp")
public class ExploreTest {

    static void click(AbsListView list, String text) {
        View v = TestApp.withText(list, text);
        if (v == null) throw new AssertionError("no row " + text + " in " + TestApp.texts(list));
        while (v.getParent() != list) v = (View) v.getParent();
        int pos = list.getPositionForView(v);
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        TestApp.idle(500);
    }

    static void dump(String label, Activity a) {
        System.out.println("== " + label + " " + a);
        for (String t : TestApp.texts(a)) System.out.println("  " + t.replace('\n', ' '));
    }

    @Test
    public void explore() {
        Activity home = TestApp.startApp();
        shadowOf(home).clickMenuItem(R.id.global_menu_item_sports);
        Activity sports = TestApp.next(home);
        TestApp.idle(2000);
        ExpandableListView lv = (ExpandableListView) sports.findViewById(R.id.sports_screen_expandablelist);
        click(lv, "Football");
        dump("sports", sports);
        click(lv, "Premier League");
        Activity phase = TestApp.next(sports);
        TestApp.idle(3000);
        dump("phase", phase);
        View bet = phase.findViewById(R.id.live_screen_footer_competition_bet_button);
        System.out.println("BET visible " + (bet.getVisibility() == View.VISIBLE));
        ExpandableListView pl = (ExpandableListView) phase.findViewById(R.id.live_screen_expandablelist);
        click(pl, "Chelsea - Liverpool");
        Activity mm = TestApp.next(phase);
        TestApp.idle(3000);
        dump("matchmarkets", mm);
        bet.performClick();
        Activity out = TestApp.next(phase);
        TestApp.idle(3000);
        dump("outright", out);
    }
}
