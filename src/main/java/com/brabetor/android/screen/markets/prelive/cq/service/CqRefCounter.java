/*
 * Reference-counts the users of one continuous query controller so several screens can share one
 * live query. The first acquire starts the controller, and the release that brings the count back
 * to zero stops it.
 */
package com.brabetor.android.screen.markets.prelive.cq.service;

import com.brabetor.android.screen.markets.query.NoDataSyncCallback;
import com.google.common.base.Preconditions;
import com.motwin.android.streamdata.ContinuousQueryController;

import java.util.concurrent.atomic.AtomicInteger;

public class CqRefCounter {
    
    private final ContinuousQueryController controller;
    private final AtomicInteger refCount;
    
    public CqRefCounter(ContinuousQueryController aCq) {
        Preconditions.checkNotNull(aCq, "ContinuousQueryController cannot be null");
        this.controller = aCq;
        this.refCount = new AtomicInteger(0);
    }

    public void acquire() {
    	// Only the 0-to-1 transition starts the controller. For example, two acquires and then one
    	// release leave the count at 1 and the query running.
    	if (refCount.incrementAndGet() == 1) { 
	    	if (controller.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
	    		controller.start();
	    	}
		}
    }
    
    public boolean release() {
    	boolean stopped = false;
    	if (refCount.decrementAndGet() == 0) {
	    	if (controller.getStatus() != ContinuousQueryController.SyncStatus.STOPPED)
	    		controller.stop();
	    	// Returns true once the count reaches zero, even if the controller was already
	    	// stopped. PreliveCqService relies on this to drop its map entry for the match.
	    	stopped = true;
    	}
    	return stopped;
    }
    
    public void addListener(NoDataSyncCallback aPreliveCqListener) {
        controller.addListener(aPreliveCqListener);
    }
}
