/*
 * Carries one placed stake as a serializable value object: the staked amount, the odds both as a
 * float and as display text, optional winnings and bonus, and a list of StakeDetailsBean rows, one
 * per leg. Every field is plain get/set state with no validation or derived values, so callers
 * fill and read it directly and toString dumps it for logging.
 */
package com.brabetor.android.screen.ui.model;

import java.io.Serializable;
import java.util.List;

public class BetBean implements Serializable {

    private int stakeId;
    private float amount;
    private float oddsValue;
    private String odds;
    /**
     * Boxed so it can stay null; only getWinnings exposes it, and any caller that unboxes it must
     * check for null first.
     */
    private Float winnings;
    private boolean multiple;
    /**
     * Serializing a BetBean also serializes this list, which works because StakeDetailsBean is
     * Serializable, provided the List implementation assigned here is serializable too.
     */
    private List<StakeDetailsBean> stakeDetails;
    /**
     * Boxed, unlike stakeId, so it is null rather than 0 until setMatchId is called; insertedDate
     * and bonus behave the same way.
     */
    private Integer matchId;
    private boolean containsMultiple;
    private Long insertedDate;
    private String ticketNumber;
    private Float bonus;

    public int getStakeId() {
        return stakeId;
    }

    public void setStakeId(int stakeId) {
        this.stakeId = stakeId;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getOddsValue() {
        return oddsValue;
    }

    public void setOddsValue(float oddsValue) {
        this.oddsValue = oddsValue;
    }

    public String getOdds() {
        return odds;
    }

    public void setOdds(String odds) {
        this.odds = odds;
    }

    public Float getWinnings() {
        return winnings;
    }

    public void setWinnings(Float winnings) {
        this.winnings = winnings;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public List<StakeDetailsBean> getStakeDetails() {
        return stakeDetails;
    }

    public void setStakeDetails(List<StakeDetailsBean> stakeDetails) {
        this.stakeDetails = stakeDetails;
    }

    public Integer getMatchId() {
        return matchId;
    }

    public void setMatchId(Integer matchId) {
        this.matchId = matchId;
    }

    public boolean isContainsMultiple() {
        return containsMultiple;
    }

    public void setContainsMultiple(boolean containsMultiple) {
        this.containsMultiple = containsMultiple;
    }

    public Long getInsertedDate() {
        return insertedDate;
    }

    public void setInsertedDate(Long insertedDate) {
        this.insertedDate = insertedDate;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public Float getBonus() {
        return bonus;
    }

    public void setBonus(Float bonus) {
        this.bonus = bonus;
    }

    @Override
    public String toString() {
        // The labels isMultiple and stakeDetail differ from the field names, and the detail list
        // prints through List.toString, which calls each StakeDetailsBean.toString.
        return "BetBean [" +
                "stakeId=" + this.stakeId +
                ", amount=" + this.amount +
                ", oddsValue=" + this.oddsValue +
                ", odds=" + this.odds +
                ", winnings=" + this.winnings +
                ", isMultiple=" + this.multiple +
                ", matchId=" + this.matchId +
                ", containsMultiple=" + this.containsMultiple +
                ", ticketNumber=" + this.ticketNumber +
                ", bonus=" + this.bonus +
                ", insertedDate=" + this.insertedDate +
                ", stakeDetail=" + this.stakeDetails +
                "]";
    }
}
