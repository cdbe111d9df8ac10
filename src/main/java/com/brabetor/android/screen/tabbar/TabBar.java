package com.brabetor.android.screen.tabbar;

import android.view.View;
import android.view.ViewGroup;

import com.brabetor.android.screen.tabbar.TabNaviguationPreference.TAB;

/**
 * Controller of the bottom tab bar. The container's first children are the HOME, SPORT, LIVE and
 * CALENDAR tabs, in the order of TAB. The selected tab is taken from TabNaviguationPreference and
 * clicks are reported to the TabBarListener.
 */
public class TabBar implements View.OnClickListener {

    /**
     * Receives the tab clicks.
     */
    public interface TabBarListener {
        void onTabClicked(TAB tab);
    }

    private final View container;

    private TabBarListener listener;

    public TabBar(View tabBarContainer) {
        this.container = tabBarContainer;
        for (int i = 0; i < getTabCount(); i++) {
            View tab = getTabView(i);
            tab.setTag(TAB.values()[i]);
            tab.setOnClickListener(this);
        }
    }

    public void setTabBarListener(TabBarListener listener) {
        this.listener = listener;
    }

    /**
     * Highlights the selected tab of TabNaviguationPreference.
     */
    public void refresh() {
        highlight(TabNaviguationPreference.getInstance().getSelectedTab().ordinal());
    }

    /**
     * Highlights the tab at the given index.
     */
    public void selectTab(Integer index) {
        highlight(index == null ? -1 : index.intValue());
    }

    @Override
    public void onClick(View v) {
        if (listener != null && v.getTag() instanceof TAB) {
            listener.onTabClicked((TAB) v.getTag());
        }
    }

    private void highlight(int index) {
        for (int i = 0; i < getTabCount(); i++) {
            getTabView(i).setSelected(i == index);
        }
    }

    private int getTabCount() {
        if (!(container instanceof ViewGroup)) {
            return 0;
        }
        return Math.min(((ViewGroup) container).getChildCount(), TAB.OTHER.ordinal());
    }

    private View getTabView(int index) {
        return ((ViewGroup) container).getChildAt(index);
    }
}
