package com.brabetor.android.screen.tutorial;

/**
 * Origins of the tutorial screen, passed as its "tutorial_key" extra.
 */
public final class TutorialScreens {

    /** The betting slip tutorial. */
    public static final int BETTING_SLIP = 0;

    private TutorialScreens() {
    }
}
