/*
 * Wraps a map from event id to a list of ids so that the whole argument compares and hashes by its
 * map contents; the map starts as an empty HashMap.
 */
package com.brabetor.android.screen.bettingslip;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Query argument holding id lists keyed by an event id. Equality and hash both depend on the
 * map.
 */
public class BettingSlipContinuousQueryArgument {
    private Map<Integer, List<Integer>> idsByEvent;

    public BettingSlipContinuousQueryArgument() {
        this.idsByEvent = new HashMap();
    }

    /**
     * Hash is 31 plus the map's hash, or 31 plus 0 for a null map; an empty map also gives 31, so
     * two fresh instances hash alike, as equals requires.
     */
    public int hashCode() {
        int i = 31;
        Object obj = this.idsByEvent == null ? 0 : this.idsByEvent;
        return i + obj.hashCode();
    }

    /**
     * Equal only for the exact same runtime class, so a subclass never equals this class, and for
     * equal maps, with two null maps counting as equal.
     */
    public boolean equals(Object obj) {
        boolean z = true;
        if (this != obj) {
            if (obj == null) {
                z = false;
            } else if (getClass() != obj.getClass()) {
                z = false;
            } else {
                BettingSlipContinuousQueryArgument bettingSlipContinuousQueryArgument = (BettingSlipContinuousQueryArgument) obj;
                if (this.idsByEvent == null) {
                    if (bettingSlipContinuousQueryArgument.idsByEvent != null) {
                        z = false;
                    }
                } else if (!this.idsByEvent.equals(bettingSlipContinuousQueryArgument.idsByEvent)) {
                    z = false;
                }
            }
        }
        return z;
    }
}
