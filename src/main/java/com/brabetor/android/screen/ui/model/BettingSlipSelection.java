/*
 * Identifies one slip selection by selection, market and match ids plus a live flag; the fields
 * are set once in the constructor and only read afterwards.
 */
package com.brabetor.android.screen.ui.model;

/**
 * Betting slip selection pojo.
 *
 */
public class BettingSlipSelection {
    private Integer selectionId;
    private Integer marketId;
    private Integer matchId;
    private boolean isLive;

    /**
     * isLive arrives as a Boolean and is unboxed into the primitive field, so passing null throws
     * NullPointerException; the three ids may be null.
     */
    public BettingSlipSelection(Integer selectionId, Integer marketId, Integer matchId, Boolean isLive) {
        this.selectionId = selectionId;
        this.marketId = marketId;
        this.matchId = matchId;
        this.isLive = isLive;
    }

    public Integer getSelectionId() {
        return selectionId;
    }

    public Integer getMarketId() {
        return marketId;
    }

    public Integer getMatchId() {
        return matchId;
    }

    public boolean isLive() {
        return isLive;
    }

    @Override public String toString() {
        return "BettingSlipSelection [mSelectionId=" + selectionId +
                ", mMarketId=" + marketId +
                ", mMatchId=" + matchId +
                ", mIsLive=" + isLive +
                "]";
        }
}
