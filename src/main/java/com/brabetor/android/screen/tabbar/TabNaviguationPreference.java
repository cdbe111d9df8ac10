package com.brabetor.android.screen.tabbar;

/**
 * Process-wide state of the bottom tab bar: the tab of the screen on display and the last real tab
 * (HOME, SPORT, LIVE or CALENDAR) the user was on.
 */
public class TabNaviguationPreference {

    /**
     * The tabs, in the order of the tab bar. The ordinal is the tab index.
     */
    public enum TAB {
        HOME, SPORT, LIVE, CALENDAR, OTHER
    }

    private static TabNaviguationPreference instance;

    private TAB selectedTab = TAB.HOME;

    private TAB lastSelectedTab = TAB.HOME;

    private TabNaviguationPreference() {
    }

    public static synchronized TabNaviguationPreference getInstance() {
        if (instance == null) {
            instance = new TabNaviguationPreference();
        }
        return instance;
    }

    /**
     * Sets the tab of the screen on display (OTHER for screens outside the tab bar).
     */
    public synchronized void setSelectedTab(TAB tab) {
        this.selectedTab = tab;
    }

    /**
     * Sets the selected tab from its index in the tab bar. An unknown index selects OTHER.
     */
    public synchronized void setSelectedTabIndex(Integer index) {
        if (index != null && index.intValue() >= 0 && index.intValue() < TAB.values().length) {
            setSelectedTab(TAB.values()[index.intValue()]);
        } else {
            setSelectedTab(TAB.OTHER);
        }
    }

    public synchronized TAB getSelectedTab() {
        return selectedTab;
    }

    /**
     * Records the last tab of the tab bar the user was on.
     */
    public synchronized void setLastSelectedTab(TAB tab) {
        this.lastSelectedTab = tab;
    }

    public synchronized TAB getLastSelectedTab() {
        return lastSelectedTab;
    }
}
