/*
 * Converts database cursors of account bets and bet details into bean objects. mapBets turns each
 * bet row into a BetBean in an insertion-ordered map keyed by stake id, and gives each single bet
 * a one-element detail list built from the same row. mapStakeDetails turns each row of a details
 * cursor into a StakeDetailsBean list. Both methods look up column indexes by name once, before
 * the rows are read, and read the extra avvId, palId, ticketNumber and bonus columns only when the
 * global app version is IT. Both close the cursor they are given, so a caller must not read it
 * afterwards.
 */
package com.brabetor.android.screen.account.myaccount.data;

import android.database.Cursor;

import com.brabetor.android.screen.ui.model.BetBean;
import com.brabetor.android.screen.ui.model.StakeDetailsBean;
import com.brabetor.android.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BetCursorMapper {

  /**
   * Rows are read in cursor order, and the LinkedHashMap keeps that order when iterated. If two
   * rows share a stakeId, the later bean replaces the earlier value, but the key keeps its first
   * position.
   */
  public static Map<Integer, BetBean> mapBets(Cursor betsCursor) {
    // A null cursor yields an empty map and nothing is closed.
    if (betsCursor == null) return new LinkedHashMap<Integer, BetBean>();
    // Indexes are resolved once per cursor, not once per row, and each read below reuses them.
    int stakeIdIndex = betsCursor.getColumnIndex("stakeId");
    int amountIndex = betsCursor.getColumnIndex("amount");
    int oddsIndex = betsCursor.getColumnIndex("odds");
    int oddValueIndex = betsCursor.getColumnIndex("oddsValue");
    int winningsIndex = betsCursor.getColumnIndex("winnings");
    int isMultipleIndex = betsCursor.getColumnIndex("isMultiple");

    int sportTypeIndex = betsCursor.getColumnIndex("sportType");
    int sportCaptionIndex = betsCursor.getColumnIndex("sportCaption");
    int competitionPhaseCaptionIndex = betsCursor.getColumnIndex("competitionPhaseCaption");
    int matchCaptionIndex = betsCursor.getColumnIndex("matchCaption");
    int marketCaptionIndex = betsCursor.getColumnIndex("marketCaption");
    int selectionCaptionIndex = betsCursor.getColumnIndex("selectionCaption");
    int isWinnerIndex = betsCursor.getColumnIndex("isWinner");
    int matchIdIndex = betsCursor.getColumnIndex("matchId");
    int insertedDateIndex = betsCursor.getColumnIndex("insertedDate");

    Map<Integer, BetBean> betBeans = new LinkedHashMap<Integer, BetBean>();

    BetBean currentBet;
    StakeDetailsBean currentStakeDetails;

    // isMultipleBet builds up across all rows. i is a 1-based row counter that is compared with
    // getCount to detect the last row.
    boolean isMultipleBet = false;
    int i = 1;

    if (betsCursor != null && betsCursor.moveToFirst()) {

      int cursorSize = betsCursor.getCount();

      do {
        int stakeId = betsCursor.getInt(stakeIdIndex);
        float amount = betsCursor.getFloat(amountIndex);
        float oddValue = betsCursor.getFloat(oddValueIndex);
        String odds = betsCursor.getString(oddsIndex);
        // Only winnings and matchId are checked with isNull, so these two alone can be stored as
        // Java null.
        Float winnings = betsCursor.isNull(winningsIndex) ? null : betsCursor.getFloat(winningsIndex);
        boolean isMultiple = betsCursor.getInt(isMultipleIndex) == 1;
        Integer matchId = betsCursor.isNull(matchIdIndex) ? null : betsCursor.getInt(matchIdIndex);
        // Autoboxed from getLong, so insertedDate is never null here.
        Long insertedDate = betsCursor.getLong(insertedDateIndex);

        currentBet = new BetBean();
        currentBet.setAmount(amount);
        currentBet.setStakeId(stakeId); //key
        currentBet.setOdds(odds);
        currentBet.setOddsValue(oddValue);
        currentBet.setWinnings(winnings);
        currentBet.setMultiple(isMultiple);
        currentBet.setMatchId(matchId);
        currentBet.setInsertedDate(insertedDate);

        //only for italy
        if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
          // These indexes are looked up on every row, and only for the IT version. In other
          // versions ticketNumber and bonus stay unset on the bean.
          int ticketNumberCaptionIndex = betsCursor.getColumnIndex("ticketNumber");
          int bonusCaptionIndex = betsCursor.getColumnIndex("bonus");
          Float bonus = betsCursor.getFloat(bonusCaptionIndex);
          String ticketNumber = betsCursor.getString(ticketNumberCaptionIndex);
          currentBet.setTicketNumber(ticketNumber);
          currentBet.setBonus(bonus);
        }

        // A single bet carries its one selection on the same row, so its detail list is built
        // here. A multiple bet gets no details in this method and only raises the flag.
        if (!isMultiple) { //singola

          currentBet.setContainsMultiple(false);

          List<StakeDetailsBean> singleStakeDetails = new ArrayList<StakeDetailsBean>();
          int sportType = betsCursor.getInt(sportTypeIndex);
          String sportCaption = betsCursor.getString(sportCaptionIndex);
          String competitionPhaseCaption = betsCursor.getString(competitionPhaseCaptionIndex);
          String matchCaption = betsCursor.getString(matchCaptionIndex);
          String marketCaption = betsCursor.getString(marketCaptionIndex);
          String selectionCaption = betsCursor.getString(selectionCaptionIndex);
          String isWinner = betsCursor.getString(isWinnerIndex);

          currentStakeDetails = new StakeDetailsBean();
          currentStakeDetails.setSportType(sportType);
          currentStakeDetails.setSportCaption(sportCaption);
          currentStakeDetails.setCompetitionPhaseCaption(competitionPhaseCaption);
          currentStakeDetails.setMatchCaption(matchCaption);
          currentStakeDetails.setMarketCaption(marketCaption);
          currentStakeDetails.setSelectionCaption(selectionCaption);
          currentStakeDetails.setIsWinner(isWinner);

          // The bet's own odds and oddsValue are copied onto its only detail.
          currentStakeDetails.setOddsValue(oddValue);
          currentStakeDetails.setOdds(odds);

          //only for italy
          if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
            // avvId and palId are read only for the IT version and are boxed from getInt.
            int avvIdDetailsIndex = betsCursor.getColumnIndex("avvId");
            int palIdDetailsIndex = betsCursor.getColumnIndex("palId");
            Integer avvId = betsCursor.getInt(avvIdDetailsIndex);
            Integer palId = betsCursor.getInt(palIdDetailsIndex);
            currentStakeDetails.setAvvId(avvId);
            currentStakeDetails.setPalId(palId);
          }

          // The list always holds exactly one element for a single bet.
          singleStakeDetails.add(currentStakeDetails);

          currentBet.setStakeDetails(singleStakeDetails);

        } else {
          isMultipleBet = true;
        }

        // The last bet tells whether any multiple bet was found
        if (cursorSize == i) {
          // Example: rows single, multiple, single give cursorSize 3. At i = 3 isMultipleBet is
          // already true, so the third bet's containsMultiple changes from the false set above to
          // true. All other multiple bets keep the bean's default.
          currentBet.setContainsMultiple(isMultipleBet);
        }

        // The bean is stored under its stakeId, the same value set as its key field.
        betBeans.put(stakeId, currentBet);
        i++;
      } while (betsCursor.moveToNext());
    }

    if (betsCursor != null) {
      // The cursor is closed here after all rows have been consumed.
      betsCursor.close();
    }

    return betBeans;
  }

  /**
   * Each row becomes one StakeDetailsBean, in row order. A cursor with no rows gives an empty
   * list, and a null cursor gives one without closing anything.
   */
  public static List<StakeDetailsBean> mapStakeDetails(Cursor detailsCursor) {
    if (detailsCursor == null) return new ArrayList<StakeDetailsBean>();
    int sportTypeIndex = detailsCursor.getColumnIndex("sportType");
    int sportCaptionIndex = detailsCursor.getColumnIndex("sportCaption");
    int competitionPhaseCaptionIndex = detailsCursor.getColumnIndex("competitionPhaseCaption");
    int matchCaptionIndex = detailsCursor.getColumnIndex("matchCaption");
    int marketCaptionIndex = detailsCursor.getColumnIndex("marketCaption");
    int selectionCaptionIndex = detailsCursor.getColumnIndex("selectionCaption");
    int isWinnerIndex = detailsCursor.getColumnIndex("isWinner");
    int oddIndex = detailsCursor.getColumnIndex("odds");
    int oddValueIndex = detailsCursor.getColumnIndex("oddsValue");

    List<StakeDetailsBean> stakeDetailsBeans = new ArrayList<StakeDetailsBean>();
    StakeDetailsBean currentStakeDetails;

    if (detailsCursor != null && detailsCursor.moveToFirst()) {

      do {
        int sportType = detailsCursor.getInt(sportTypeIndex);
        String sportCaption = detailsCursor.getString(sportCaptionIndex);
        String competitionPhaseCaption = detailsCursor.getString(competitionPhaseCaptionIndex);
        String matchCaption = detailsCursor.getString(matchCaptionIndex);
        String marketCaption = detailsCursor.getString(marketCaptionIndex);
        String selectionCaption = detailsCursor.getString(selectionCaptionIndex);
        String isWinner = detailsCursor.getString(isWinnerIndex);

        currentStakeDetails = new StakeDetailsBean();
        // getColumnIndex returns -1 when a column is absent, so odds and oddsValue are optional.
        // If they are missing, the bean keeps its defaults. The other columns are read without
        // this check.
        if (oddValueIndex != -1) {
          currentStakeDetails.setOddsValue(detailsCursor.getFloat(oddValueIndex));
        }
        if (oddIndex != -1) {
          currentStakeDetails.setOdds(detailsCursor.getString(oddIndex));
        }

        currentStakeDetails.setSportType(sportType);
        currentStakeDetails.setSportCaption(sportCaption);
        currentStakeDetails.setCompetitionPhaseCaption(competitionPhaseCaption);
        currentStakeDetails.setMatchCaption(matchCaption);
        currentStakeDetails.setMarketCaption(marketCaption);
        currentStakeDetails.setSelectionCaption(selectionCaption);
        currentStakeDetails.setIsWinner(isWinner);

        //only for italy
        if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
          // As in mapBets, these columns are read only when the app version is IT.
          int avvIdDetailsIndex = detailsCursor.getColumnIndex("avvId");
          int palIdDetailsIndex = detailsCursor.getColumnIndex("palId");
          Integer avvId = detailsCursor.getInt(avvIdDetailsIndex);
          Integer palId = detailsCursor.getInt(palIdDetailsIndex);
          currentStakeDetails.setAvvId(avvId);
          currentStakeDetails.setPalId(palId);
        }

        stakeDetailsBeans.add(currentStakeDetails);

      } while (detailsCursor.moveToNext());
    }

    if (detailsCursor != null) {
      // The cursor is closed even when it has no rows.
      detailsCursor.close();
    }

    return stakeDetailsBeans;
  }

}
