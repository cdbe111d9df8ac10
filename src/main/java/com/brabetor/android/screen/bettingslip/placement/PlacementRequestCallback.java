/*
 * The manager creates one instance for each betting request it sends and passes it to the client
 * channel. The instance maps the request's three possible outcomes onto the manager's two entry
 * points: answered, or failed.
 */
package com.brabetor.android.screen.bettingslip.placement;

import com.brabetor.android.model.BettingResponseContent;
import com.motwin.android.network.request.Request;
import com.motwin.android.network.request.RequestError;

/**
 * Hands the answer of one betting request back to the placement manager.
 */
class PlacementRequestCallback<Q> implements Request.Callback<Q, BettingResponseContent> {
    final BetPlacementManager manager;

    PlacementRequestCallback(BetPlacementManager manager) {
        this.manager = manager;
    }

    @Override
    public void requestDidSucceed(Request<Q, BettingResponseContent> request) {
        // The response code and content are passed through unchanged; the manager treats 1000 as
        // accepted and any other code as a refusal.
        manager.onPlacementAnswered(request.getCodeResponse(), request.getResponseContent());
    }

    @Override
    public void requestDidFailWithError(Request<Q, BettingResponseContent> request, RequestError error) {
        // The error text is only logged; the user sees the generic placing error.
        manager.onPlacementFailed(String.valueOf(error));
    }

    @Override
    public void requestDidTimeout(Request<Q, BettingResponseContent> request) {
        // Fires after the manager's 60000 ms timeout with no answer.
        manager.onPlacementFailed("timeout");
    }
}
