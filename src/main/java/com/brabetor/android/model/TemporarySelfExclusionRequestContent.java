/*
 * Serializable request body holding a single reactivationDate, typed as Number so any numeric kind
 * fits, plus a toString for logging.
 */
package com.brabetor.android.model;

import java.io.Serializable;

public class TemporarySelfExclusionRequestContent implements Serializable {
    private static final long serialVersionUID = -8045205149523897740L;

    private Number reactivationDate;

    public void setReactivationDate(Number reactivationDate) {
	this.reactivationDate = reactivationDate;
    }

    public Number getReactivationDate() {
	return reactivationDate;
    }

    @Override
    public String toString() {
	return new StringBuilder("TemporarySelfExclusionRequestContent").append(" [reactivationDate=").append(reactivationDate).append("]")
		.toString();
    }
}
