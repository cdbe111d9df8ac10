/*
 * Holds a count and up to three selection slots, each replaceable through its setter.
 */
package com.brabetor.android.screen.markets.selections.model;

public class SelectionState {

    /**
     * Set independently of the slots; nothing here keeps it equal to the number of non-null slots.
     */
    private int count;

    private SelectionData first;

    private SelectionData second;

    private SelectionData third;

    public SelectionState() {
        this.count = 0;
        this.first = null;
        this.second = null;
        this.third = null;
    }

    /**
     * Copies references, so the new state shares the same SelectionData objects and a change to
     * one shows in both; a null argument throws NullPointerException.
     */
    public SelectionState(SelectionState selectionState) {
        this.count = selectionState.getCount();
        this.first = selectionState.getFirst();
        this.second = selectionState.getSecond();
        this.third = selectionState.getThird();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public SelectionData getFirst() {
        return first;
    }

    public void setFirst(SelectionData first) {
        this.first = first;
    }

    public SelectionData getSecond() {
        return second;
    }

    public void setSecond(SelectionData second) {
        this.second = second;
    }

    public SelectionData getThird() {
        return third;
    }

    public void setThird(SelectionData third) {
        this.third = third;
    }

}
