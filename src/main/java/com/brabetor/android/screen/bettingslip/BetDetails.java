/*
 * Mutable holder for one bet selection in the slip summary: captions for sport, competition phase,
 * match, market and selection, plus odds, stake and ids. Every field is a boxed number or a string
 * that starts null, and no setter validates its input, so readers must cope with missing values,
 * as SummaryBetListAdapter does for the amount.
 */
package com.brabetor.android.screen.bettingslip;

public class BetDetails {
    /**
     * avvId, palId and formattedOdds have setters but no getters, so in this class they are read
     * only by toString.
     */
    private Integer avvId;
    private String formattedOdds;
    /**
     * Numeric odds; SummaryBetListAdapter prints them with String.valueOf, so 2.5 shows as "2.5"
     * and an unset value as "null".
     */
    private Float odds;
    /**
     * Stake; SummaryBetListAdapter formats it for the footer total only when non-null, otherwise
     * that text is left empty.
     */
    private Float amount;
    /**
     * Passed to M.Sport.iconDrawable to choose the sport icon of a summary row.
     */
    private Integer sportType;
    private String sportCaption;
    private String competitionPhaseCaption;
    private String matchCaption;
    private String marketCaption;
    private String selectionCaption;
    private Integer palId;
    private Integer matchId;

    public Float getOdds() {
        return odds;
    }

    public void setOdds(Float aOdds) {
        this.odds = aOdds;
    }

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float aAmount) {
        this.amount = aAmount;
    }

    public Integer getSportType() {
        return sportType;
    }

    public void setSportType(Integer aSportType) {
        this.sportType = aSportType;
    }

    public String getSportCaption() {
        return sportCaption;
    }

    public void setSportCaption(String aSportCaption) {
        this.sportCaption = aSportCaption;
    }

    public String getCompetitionPhaseCaption() {
        return competitionPhaseCaption;
    }

    public void setCompetitionPhaseCaption(String aCompetitionPhaseCaption) {
        this.competitionPhaseCaption = aCompetitionPhaseCaption;
    }

    public String getMatchCaption() {
        return matchCaption;
    }

    public void setMatchCaption(String aMatchCaption) {
        this.matchCaption = aMatchCaption;
    }

    public String getMarketCaption() {
        return marketCaption;
    }

    public void setMarketCaption(String aMarketCaption) {
        this.marketCaption = aMarketCaption;
    }

    public String getSelectionCaption() {
        return selectionCaption;
    }

    public void setSelectionCaption(String aSelectionCaption) {
        this.selectionCaption = aSelectionCaption;
    }

    public void setFormattedOdds(String aFormattedOdds) {
        this.formattedOdds = aFormattedOdds;
    }

    public void setAvvId(Integer aAvvId) {
        this.avvId = aAvvId;
    }

    public void setPalId(Integer aPalId) {
        this.palId = aPalId;
    }

    public Integer getMatchId() {
        return matchId;
    }

    public void setMatchId(Integer matchId) {
        this.matchId = matchId;
    }

    @Override
    public String toString() {
        // Lists every field whether set or not; String.format writes unset ones as null, e.g.
        // "mOdds=null" when setOdds was never called.
        return String.format("BetDetails [mOdds=%s, mAmount=%s, mSportType=%s, mSportCaption=%s, mCompetitionPhaseCaption=%s, mMatchCaption=%s, mMarketCaption=%s, mSelectionCaption=%s, avvId=%s, palId=%s, formattedOdds=%s, matchId=%s]", new Object[]{this.odds, this.amount, this.sportType, this.sportCaption, this.competitionPhaseCaption, this.matchCaption, this.marketCaption, this.selectionCaption, this.avvId, this.palId, this.formattedOdds, this.matchId});
    }
}
