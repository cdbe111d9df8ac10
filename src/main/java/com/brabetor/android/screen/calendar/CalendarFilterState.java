package com.brabetor.android.screen.calendar;

/**
 * One shared holder of the calendar tab and filter choices. It outlives a single activity until
 * clearInstance() is called.
 */
public class CalendarFilterState {

    private static CalendarFilterState instance;

    /**
     * CalendarTabCheckListener stores 0 for by day, 1 for by sport and 2 for special event.
     */
    private int tabIndex;
    private int sportFilter;
    private int eventFilter;
    private long lastUpdate;

    public static CalendarFilterState getInstance() {
        if (instance == null) {
            instance = new CalendarFilterState();
        }
        return instance;
    }

    private CalendarFilterState() {
        reset();
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getSportFilter() {
        return sportFilter;
    }

    public void setSportFilter(int sportFilter) {
        this.sportFilter = sportFilter;
    }

    public int getEventFilter() {
        return eventFilter;
    }

    public void setEventFilter(int eventFilter) {
        this.eventFilter = eventFilter;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Every field goes back to 0, so a fresh instance opens on tab 0.
     */
    public void reset() {
        lastUpdate = 0;
        eventFilter = 0;
        tabIndex = 0;
        sportFilter = 0;
    }
    
    // Drops the shared instance; the next getInstance() creates a fresh one
    public static void clearInstance() {
        instance = null;
    }
}
