/*
 * Holds the single, lazily created service instance that PreliveCqListener picks for every
 * non-zero query type, separate from the type-0 instance and its maps.
 */
package com.brabetor.android.screen.markets.prelive.cq.service;

public final class MatchMarketCqService extends PreliveCqService{
    
    private static MatchMarketCqService instance;

    public static MatchMarketCqService getInstance() {
        if (instance == null) {
            instance = new MatchMarketCqService();
        }
        return instance;
    }

    private MatchMarketCqService() {

    }
}
