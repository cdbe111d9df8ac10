/*
 * Converts betting-slip beans to and from Bet and LiveBet models and computes the slip's figures:
 * selection counts, returns, total odds, payouts and stake totals. All methods are static and keep
 * no state of their own. They read GlobalSettingsManager for the app version, the German tax flag
 * together with isTaxApplicable, and the decimal format. When that flag is true and tax applies,
 * 5% is taken off each odds-times-stake amount. Money results are floored to cents by roundDown,
 * and total odds are rounded by roundTo.
 */
package com.brabetor.android.screen.bettingslip.calc;

import com.brabetor.android.model.Bet;
import com.brabetor.android.model.LiveBet;
import com.brabetor.android.screen.bettingslip.SelectionManager;
import com.brabetor.android.screen.ui.model.BettingSlipBetBean;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.settings.model.I18nSettings;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.motwin.android.log.Logger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public final class BetSlipCalculator {
    private static final String TAG = BetSlipCalculator.class.getSimpleName();

    /**
     * Builds one Bet per bean, in order, copying selection, odds, market, match, sport, formatted
     * odds and market type. Every Bet gets the same push-alert flag. Unlike toLiveBets, a null
     * list throws NullPointerException in the loop.
     */
    public static ArrayList<Bet> toBets(List<BettingSlipBetBean> items, boolean pushAlert){
        ArrayList<Bet> list=Lists.newArrayList();
        Bet bet;
        Integer selectionid,marketId,matchId,sportType,avvId,palId;
        String selectionCaption,marketCaption,matchCaption,sportCaption;

        Float odds;
        Long datetime;
        for(BettingSlipBetBean betItem:items){
            bet=new Bet();
            bet.setHasPushAlert(pushAlert);
            selectionid=betItem.getSelectionId();
            selectionCaption=betItem.getSelectionCaption();
            odds= betItem.getSelectionOddsValue();
            bet.setSelectionId(selectionid);
            bet.setSelectionCaption(selectionCaption);
            bet.setOdds(odds);

            marketId=betItem.getMarketId();
            marketCaption=betItem.getMarketCaption();
            bet.setMarketId(marketId);
            bet.setMarketCaption(marketCaption);

            matchId=betItem.getMatchId();
            matchCaption=betItem.getMatchCaption();
            datetime=betItem.getMatchDateTime();
            bet.setMatchCaption(matchCaption);
            bet.setMatchId(matchId);
            bet.setMatchDateTime(datetime);
            bet.setCompetitionPhaseCaption(betItem.getCompetitionPhaseCaption());

            sportCaption=betItem.getSportCaption();
            sportType=betItem.getSportType();
            bet.setSportCaption(sportCaption);
            bet.setSportType(sportType);

            // Italian version only
            if(GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
                avvId = betItem.getAvvId();
                palId = betItem.getPalId();
                bet.setAvvId(avvId);
                bet.setPalId(palId);
            }
            bet.setFormattedOdds(betItem.getFormattedOdd());
            String marketType = betItem.getMarketType();
            Logger.i(TAG,"betItem is %s",betItem.toString());

            bet.setMarketType(marketType);

            list.add(bet);
        }
        return list;
    }

    /**
     * Same mapping as toBets plus the handicap; a null list gives an empty list.
     */
    public static ArrayList<LiveBet> toLiveBets(List<BettingSlipBetBean> items, boolean pushAlert){
        ArrayList<LiveBet> list=Lists.newArrayList();
        if(items!=null){
            LiveBet bet;
            Integer selectionid,marketId,matchId,sportType,avvId,palId;
            String selectionCaption,marketCaption,matchCaption,sportCaption;
            Float odds,handicap;
            Long datetime;
            for(BettingSlipBetBean betItem:items){
                Logger.i(TAG,"LiveBet is %s",betItem.toString());

                bet=new LiveBet();

                bet.setHasPushAlert(pushAlert);
                selectionid=betItem.getSelectionId();
                selectionCaption=betItem.getSelectionCaption();
                odds= betItem.getSelectionOddsValue();
                handicap= betItem.getHandicap();
                bet.setSelectionId(selectionid);
                bet.setSelectionCaption(selectionCaption);
                bet.setOdds(odds);
                bet.setHandicap(handicap);

                marketId=betItem.getMarketId();
                marketCaption=betItem.getMarketCaption();
                bet.setMarketId(marketId);
                bet.setMarketCaption(marketCaption);

                matchId=betItem.getMatchId();
                matchCaption=betItem.getMatchCaption();
                datetime=betItem.getMatchDateTime();
                bet.setMatchCaption(matchCaption);
                bet.setMatchId(matchId);
                bet.setMatchDateTime(datetime);
                bet.setCompetitionPhaseCaption(betItem.getCompetitionPhaseCaption());

                sportCaption=betItem.getSportCaption();
                sportType=betItem.getSportType();
                bet.setSportCaption(sportCaption);
                bet.setSportType(sportType);

                // Italian version only
                if(GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
                    avvId = betItem.getAvvId();
                    palId = betItem.getPalId();
                    bet.setAvvId(avvId);
                    bet.setPalId(palId);
                }
                bet.setFormattedOdds(betItem.getFormattedOdd());
                bet.setMarketType(betItem.getMarketType());
                list.add(bet);
            }
        }
        return list;
    }

    /**
     * Counts one per selection in the given mode when stake is positive, plus one when lineStake
     * is positive. Example: stake 1.5 with four selections in that mode and lineStake 2 gives 5. A
     * null or non-positive stake ignores the selections.
     */
    public static final int countSelections(final Boolean liveMode,final Float stake, final Float lineStake) {
        int countGameAndSystem = 0;
        int countLine = 0;
        if (stake != null  && stake > 0) {
            countGameAndSystem = SelectionManager.getInstance().getCountByMode(liveMode);
            // A positive stake with no selections in that mode throws IllegalStateException.
            Preconditions.checkState(countGameAndSystem > 0, "size of selections must be > 0");
        }
        if (lineStake != null  && lineStake > 0) {
            countLine += 1;
        }
        return countGameAndSystem + countLine;
    }

    /**
     * Passing 0 as lineStake makes countSelections count only the selections, so the result is
     * stake times that count plus lineStake. Example: stake 2, three selections and lineStake 5
     * give 11. A null stake or line stake counts as 0, and a stake not above 0 gives a zero game
     * part.
     */
    public static final Float calculateReturn(final Boolean liveMode,final Float stake,final Float lineStake) {
        Float countGame ;
        Float countLine ;
        if(stake != null ){
            countGame =(stake * countSelections(liveMode, stake, 0.0f));
        }else{
            countGame = 0.0f;
        }
        if(lineStake !=null ){
            countLine = lineStake;
        }else{
            countLine = 0.0f;
        }
        Float calculateReturn = countGame + countLine;
        return calculateReturn;
    }


    /**
     * Multiplies all odds and rounds to two decimals. Example: 1.5 and 2.25 give 3.375, which
     * becomes 3.38. An empty list gives 1.0.
     */
    public static final Float calculateTotalOdds(List<BettingSlipBetBean> selectedSelectionList) {
        float acc = 1;
        for (BettingSlipBetBean betItem : selectedSelectionList) {
            acc *= betItem.getSelectionOddsValue();
        }
        return roundTo(acc, 2);
    }

    /**
     * Without German tax, it sums odds times stake over the items. If lineOdd and lineStake are
     * both set, it adds lineOdd × lineStake and raises that total by taxRate percent. Example:
     * stake 2 with odds 1.5 and 3.0 gives 9, a 2.0 × 5.5 line adds 11, and taxRate 5 turns 20 into
     * 21. Under German tax each amount loses 5% and taxRate is not used. The result is floored to
     * cents.
     */
    public static final Float calculateTotalPayout(Float stake,Float lineOdd,Float lineStake,List<BettingSlipBetBean> items,float taxRate) {
        Float totalGameAndTax = 0.0f;
        Float totalGame = 0.0f;
        Float totalGameAmount,totalLineAmount;
        if(items!=null && stake!=null) {
            for (BettingSlipBetBean betItem : items) {
                float odd;
                odd = betItem.getSelectionOddsValue();
                totalGameAmount = odd * stake;
                I18nSettings setting = GlobalSettingsManager.getInstance().getI18nSettings();
                // The settings are fetched again for each item, and the flag is checked for null
                // before it is unboxed.
                if (setting.getIsGermanTax() != null && setting.getIsGermanTax() && GlobalSettingsManager.isTaxApplicable()) {
                    totalGameAndTax += totalGameAmount - (totalGameAmount*0.05f);
                }else{
                    // Keeps totalGame and totalGameAndTax equal, so with no line the result is the
                    // plain sum.
                    totalGameAndTax = totalGame += totalGameAmount;
                }
            }
        }
        if(lineOdd!=null&&lineStake!=null) {
            totalLineAmount = lineOdd * lineStake;
            I18nSettings setting = GlobalSettingsManager.getInstance().getI18nSettings();
            if (setting.getIsGermanTax() != null && setting.getIsGermanTax() && GlobalSettingsManager.isTaxApplicable()) {
                totalGameAndTax += totalLineAmount - (totalLineAmount*0.05f) ;
            }else{
                Float totalWithLine = totalGame + totalLineAmount;
                totalGameAndTax = totalWithLine + (totalWithLine*taxRate)/100;
            }
        }
        return roundDown(totalGameAndTax);
    }

    /**
     * Same sums as calculateTotalPayout, but with no taxRate and no rounding. Under German tax,
     * stake 2 with odds 1.5 and 3.0 gives 9 − 0.45 = 8.55.
     */
    public static final Float calculateTotalStake(Float stake,Float lineOdd,Float lineStake,List<BettingSlipBetBean> items) {
        Float totalGame = 0.0f;
        Float totalGameAndTax = 0.0f;
        Float totalGameAmount,totalLineAmount;
        // A null stake or null items skip the game part, and either line value being null skips
        // the line part. With neither part the result is 0.
        if(items!=null && stake!=null) {
            for (BettingSlipBetBean betItem : items) {
                float odd;
                odd = betItem.getSelectionOddsValue();
                totalGameAmount = odd * stake;
                I18nSettings setting = GlobalSettingsManager.getInstance().getI18nSettings();
                if (setting.getIsGermanTax() != null && setting.getIsGermanTax() && GlobalSettingsManager.isTaxApplicable()) {
                    totalGameAndTax += totalGameAmount - (totalGameAmount * 0.05f);
                }else{
                    totalGame += totalGameAmount;
                }

            }
        }
        if(lineOdd!=null&&lineStake!=null) {
            totalLineAmount = lineOdd * lineStake;
            I18nSettings setting = GlobalSettingsManager.getInstance().getI18nSettings();
            if (setting.getIsGermanTax() != null && setting.getIsGermanTax() && GlobalSettingsManager.isTaxApplicable()) {
                totalGameAndTax+= (totalLineAmount - (totalLineAmount*0.05f));
            }else{
                totalGame += totalLineAmount;
            }
        }
        // For each amount only one of the two totals grows, chosen by the tax check at that point;
        // their sum is returned as is.
        return totalGameAndTax + totalGame ;
    }

    /**
     * Takes the smallest single odds-times-stake amount, less 5% under German tax, and floors it
     * to cents. Example: stake 2 with odds 1.5 and 3.0 gives 3.0.
     */
    public static final Float calculateLowestReturn(Float stake,List<BettingSlipBetBean> items) {
        Float minGameAmount = Float.MAX_VALUE;
        if(items!=null && stake!=null) {
            for (BettingSlipBetBean betItem : items) {
                float odd;
                odd = betItem.getSelectionOddsValue();
                float gameAmount = odd * stake;
                I18nSettings setting = GlobalSettingsManager.getInstance().getI18nSettings();
                if (setting.getIsGermanTax() != null && setting.getIsGermanTax() && GlobalSettingsManager.isTaxApplicable()) {
                    minGameAmount = Math.min(minGameAmount, gameAmount - gameAmount * 0.05f);
                }else{
                    minGameAmount = Math.min(minGameAmount, gameAmount);
                }
            }
        }

        return roundDown(minGameAmount);
    }

    /**
     * Multiplies stake by total odds, takes 5% off under German tax and floors to cents. Example:
     * 10 × 2.5 = 25 becomes 23.75 with the tax, or 25 without it.
     */
    public static Float calculateSingleReturn(Float betAmount, Float totalOdds) {
        Float result = betAmount * totalOdds;
        Float oddTotal = 0f;
        I18nSettings setting = GlobalSettingsManager.getInstance().getI18nSettings();
        if (setting.getIsGermanTax() != null && setting.getIsGermanTax() && GlobalSettingsManager.isTaxApplicable()) {
            oddTotal += result-  ( result*0.05f);
        }else{
            oddTotal = result;
        }
        return roundDown(oddTotal);
    }


    /**
     * Floors to two decimals, toward negative infinity: 8.555 gives 8.55 and −1.234 gives −1.24. A
     * null argument throws NullPointerException on unboxing.
     */
    public static Float roundDown(Float f){
        f = (float) (Math.floor(f * 100) / 100);
        return f;
    }

    /**
     * Scales by 10 to the given power, applies Math.round, which rounds halves upward, and scales
     * back. Example: roundTo(2.345f, 2) gives 2.35.
     */
    public static float roundTo(float f, int noOfDecimal) {
        float pow = (float) Math.pow(10, noOfDecimal);
        return Math.round(f * pow) / pow;
    }

    /**
     * Parses with the decimal format from the i18n settings, so the separator follows that format.
     * Parsing starts at the beginning and may stop before the end, so trailing text is ignored.
     * Text that does not start with a number returns 0.
     */
    public static Float parseOdds(String oddsStr){
        Number num;
        try {
            num = GlobalSettingsManager.getInstance().getI18nSettings().getDecimalFormat().parse(oddsStr);
        } catch (ParseException e) {
            num = 0;
        }
        return num.floatValue();
    }

    /**
     * Reverses toBets for the shared fields plus market type; the avv and pal ids, push-alert flag
     * and formatted odds are not copied. A null list throws NullPointerException.
     */
    public static List<BettingSlipBetBean> toBetItems(List<Bet> list){
        List<BettingSlipBetBean> items=new ArrayList<BettingSlipBetBean>();
        BettingSlipBetBean item;
        Integer selectionid,marketId,matchId,sportType;
        String selectionCaption,marketCaption,matchCaption,sportCaption;
        Float odds;
        Long datetime;
        for(Bet betItem:list){
            item=new BettingSlipBetBean();
            selectionid=betItem.getSelectionId();
            selectionCaption=betItem.getSelectionCaption();
            odds= betItem.getOdds();
            item.setSelectionId(selectionid);
            item.setSelectionCaption(selectionCaption);
            item.setSelectionOddsValue(odds);

            marketId=betItem.getMarketId();
            marketCaption=betItem.getMarketCaption();
            item.setMarketId(marketId);
            item.setMarketCaption(marketCaption);

            matchId=betItem.getMatchId();
            matchCaption=betItem.getMatchCaption();
            datetime=betItem.getMatchDateTime();
            item.setMatchCaption(matchCaption);
            item.setMatchId(matchId);
            item.setMatchDateTime(datetime);
            item.setCompetitionPhaseCaption(betItem.getCompetitionPhaseCaption());
            sportCaption=betItem.getSportCaption();
            sportType=betItem.getSportType();
            item.setSportCaption(sportCaption);
            item.setSportType(sportType);


            item.setMarketType(betItem.getMarketType());
            items.add(item);
        }
        return items;
    }

    /**
     * Like toBetItems plus the handicap; a null list gives an empty list.
     */
    public static ArrayList<BettingSlipBetBean> toLiveBetItems(List<LiveBet> list){
        ArrayList<BettingSlipBetBean> items=Lists.newArrayList();
        if(list!=null){
            BettingSlipBetBean item;
            Integer selectionid,marketId,matchId,sportType;
            String selectionCaption,marketCaption,matchCaption,sportCaption;
            Float odds,handicap;
            Long datetime;
            for(LiveBet betItem:list){
                item=new BettingSlipBetBean();
                selectionid=betItem.getSelectionId();
                selectionCaption=betItem.getSelectionCaption();
                odds= betItem.getOdds();
                handicap= betItem.getHandicap();
                item.setSelectionId(selectionid);
                item.setSelectionCaption(selectionCaption);
                item.setSelectionOddsValue(odds);
                item.setHandicap(handicap);

                marketId=betItem.getMarketId();
                marketCaption=betItem.getMarketCaption();
                item.setMarketId(marketId);
                item.setMarketCaption(marketCaption);

                matchId=betItem.getMatchId();
                matchCaption=betItem.getMatchCaption();
                datetime=betItem.getMatchDateTime();
                item.setMatchCaption(matchCaption);
                item.setMatchId(matchId);
                item.setMatchDateTime(datetime);
                item.setCompetitionPhaseCaption(betItem.getCompetitionPhaseCaption());
                sportCaption=betItem.getSportCaption();
                sportType=betItem.getSportType();
                item.setSportCaption(sportCaption);
                item.setSportType(sportType);


                item.setMarketType(betItem.getMarketType());
                items.add(item);
            }
        }
        return items;
    }
}
