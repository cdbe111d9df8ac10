/*
 * Callback for ending the waiting state of a closure request; both closure activities implement
 * it.
 */
package com.brabetor.android.screen.account.closure;

public interface WaitingViewHandler {

    void hideWaitingView();

}
