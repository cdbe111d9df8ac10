/*
 * Holds the single, lazily created service instance that PreliveCqListener picks for query type 0,
 * with its own query and listener maps inherited from PreliveCqService.
 */
package com.brabetor.android.screen.markets.prelive.cq.service;

public final class AllMatchMarketCqService extends PreliveCqService {
    
    private AllMatchMarketCqService() {
    }
    
    private static AllMatchMarketCqService instance;
    
    public static AllMatchMarketCqService getInstance() {
        if (instance == null) {
            instance = new AllMatchMarketCqService();
        }
        return instance;
    }
}
