// Part of the stand-in betting backend (no counterpart in the SDK): bet placement (betting,
// liveBetting, systemBetting), stake validation (validateStake) and the mailbox messages.
package com.motwin.android.standin;

import com.brabetor.android.model.Bet;
import com.brabetor.android.model.BettingRequestContent;
import com.brabetor.android.model.BettingResponseContent;
import com.brabetor.android.model.ComplexSuggestion;
import com.brabetor.android.model.ComplexSuggestionSelection;
import com.brabetor.android.model.LiveBettingRequestContent;
import com.brabetor.android.model.SystemBettingRequestContent;
import com.brabetor.android.model.ValidateStakeRequestContent;
import com.brabetor.android.model.ValidateStakeResponseContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class BettingHandlers
{
    static final float MIN_STAKE = 0.5f;
    /** Selections of a multiple bet from which the multiple bonus applies, and its rate per selection. */
    static final int BONUS_MIN_CHOICES = 3;
    static final int BONUS_PERCENT_PER_CHOICE = 5;
    static final int BONUS_MAX_PERCENT = 25;

    static final int CODE_ACCOUNT_CANNOT_BET = 3700;
    static final int CODE_UNKNOWN_SELECTION = 3710;
    static final int CODE_MARKET_CLOSED = 3720;
    static final int CODE_ODDS_CHANGED = 3730;
    static final int CODE_STAKE_TOO_SMALL = 3740;
    static final int CODE_NOT_COMBINABLE = 3750;
    static final int CODE_BALANCE_TOO_LOW = 3760;
    static final int CODE_LIMIT_REACHED = 3770;

    private BettingHandlers()
    {
    }

    static void register(StandInBackend aBackend)
    {
        aBackend.registerHandler("betting", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                BettingRequestContent content = (BettingRequestContent) aContent;
                return place(aBackend, content.getBetList(), content.getSimpleAmount(), content.getCombinedAmount(),
                        content.getCombinedOdds(), false);
            }
        });
        aBackend.registerHandler("liveBetting", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                LiveBettingRequestContent content = (LiveBettingRequestContent) aContent;
                return place(aBackend, content.getBetList(), content.getSimpleAmount(), content.getCombinedAmount(),
                        content.getCombinedOdds(), true);
            }
        });
        aBackend.registerHandler("systemBetting", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                SystemBettingRequestContent content = (SystemBettingRequestContent) aContent;
                return placeSystem(aBackend, content.getBetList(), content.getAmount(), content.getSystemType());
            }
        });
        aBackend.registerHandler("validateStake", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                List<Number> choices = ((ValidateStakeRequestContent) aContent).getChoiceIdList();
                for (Number choice : choices == null ? new ArrayList<Number>() : choices)
                {
                    if (selection(aBackend, Integer.valueOf(choice.intValue())) == null)
                    {
                        return Reply.code(CODE_UNKNOWN_SELECTION, new ValidateStakeResponseContent());
                    }
                }
                return Reply.ok(validate(aBackend, choices));
            }
        });
        aBackend.registerHandler("message:mailBoxMessageRead", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                aBackend.exec("UPDATE MailMessages SET isRead = 1 WHERE messageId = ? AND userId = ?", aContent,
                        aBackend.getSessionUserId());
                return null;
            }
        });
        aBackend.registerHandler("message:mailBoxMessageDelete", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                aBackend.exec("DELETE FROM MailMessages WHERE messageId = ? AND userId = ?", aContent, aBackend.getSessionUserId());
                return null;
            }
        });
    }

    /**
     * Places the simple amount on each selection and the combined amount on all of them together,
     * after checking the session, the selections, the odds, the stakes and the balance.
     */
    static Reply place(StandInBackend aBackend, List<? extends Bet> aBets, float aSimpleAmount, float aCombinedAmount,
            Float aCombinedOdds, boolean aLive)
    {
        BettingResponseContent response = new BettingResponseContent();
        Map<String, Object> user = Accounts.sessionUser(aBackend);
        Reply refusal = checkAccount(aBackend, user, response);
        if (refusal == null)
        {
            refusal = checkSelections(aBackend, aBets, aLive, response);
        }
        if (refusal != null)
        {
            return refusal;
        }
        if ((aSimpleAmount <= 0 && aCombinedAmount <= 0) || (aSimpleAmount > 0 && aSimpleAmount < MIN_STAKE)
                || (aCombinedAmount > 0 && aCombinedAmount < MIN_STAKE))
        {
            return refuse(response, CODE_STAKE_TOO_SMALL, String.format(Locale.US, "The minimum stake is %.2f", MIN_STAKE));
        }
        List<Double> odds = currentOdds(aBackend, aBets);
        double combinedOdds = product(odds);
        if (aCombinedAmount > 0)
        {
            if (!combinable(aBackend, aBets))
            {
                return refuse(response, CODE_NOT_COMBINABLE, "These selections cannot be combined");
            }
            if (aCombinedOdds != null && Math.abs(aCombinedOdds.doubleValue() - combinedOdds) > 0.01d)
            {
                return refuse(response, CODE_ODDS_CHANGED, String.format(Locale.US, "The combined odds changed to %.2f", combinedOdds));
            }
        }
        double total = (aSimpleAmount > 0 ? aSimpleAmount * aBets.size() : 0d) + (aCombinedAmount > 0 ? aCombinedAmount : 0d);
        if (Accounts.toDouble(user.get("balance")) < total - 0.0001d)
        {
            return refuse(response, CODE_BALANCE_TOO_LOW, "Your balance is too low for this bet");
        }
        if (overLimit(aBackend, user, total))
        {
            return refuse(response, CODE_LIMIT_REACHED, "This bet goes over your weekly bet limit");
        }
        Object userId = user.get("userId");
        if (aSimpleAmount > 0)
        {
            for (int i = 0; i < aBets.size(); i++)
            {
                List<Bet> single = new ArrayList<Bet>();
                single.add(aBets.get(i));
                record(aBackend, userId, aSimpleAmount, single, odds.subList(i, i + 1));
            }
        }
        if (aCombinedAmount > 0)
        {
            record(aBackend, userId, aCombinedAmount, new ArrayList<Bet>(aBets), odds);
        }
        Accounts.move(aBackend, userId, "Bet", 0d, total);
        response.setMessage("Your bet is accepted");
        response.setComplexSuggestion(suggestion(aBackend, aBets));
        return Reply.ok(response);
    }

    /**
     * Places the amount on each combination of the system's size ("System3": every 3 selections); a
     * two-digit type covers every size from its first digit to its second ("System23": the doubles
     * and the trebles).
     */
    static Reply placeSystem(StandInBackend aBackend, List<Bet> aBets, Float anAmount, String aSystemType)
    {
        BettingResponseContent response = new BettingResponseContent();
        Map<String, Object> user = Accounts.sessionUser(aBackend);
        Reply refusal = checkAccount(aBackend, user, response);
        if (refusal == null)
        {
            refusal = checkSelections(aBackend, aBets, false, response);
        }
        if (refusal != null)
        {
            return refusal;
        }
        int minSize;
        int size;
        try
        {
            String digits = aSystemType.replaceAll("\\D", "");
            minSize = Integer.parseInt(digits.substring(0, 1));
            size = Integer.parseInt(digits.substring(digits.length() > 1 ? 1 : 0, digits.length() > 1 ? 2 : 1));
        }
        catch (RuntimeException e)
        {
            minSize = 0;
            size = 0;
        }
        if (minSize < 1 || size < 2 || minSize > size || size > aBets.size() || !combinable(aBackend, aBets))
        {
            return refuse(response, CODE_NOT_COMBINABLE, "These selections cannot be combined in a " + aSystemType);
        }
        if (anAmount == null || anAmount.floatValue() < MIN_STAKE)
        {
            return refuse(response, CODE_STAKE_TOO_SMALL, String.format(Locale.US, "The minimum stake is %.2f", MIN_STAKE));
        }
        List<Double> odds = currentOdds(aBackend, aBets);
        List<int[]> combinations = new ArrayList<int[]>();
        for (int k = minSize; k <= size; k++)
        {
            combine(aBets.size(), k, 0, new int[k], 0, combinations);
        }
        double total = anAmount.floatValue() * combinations.size();
        if (Accounts.toDouble(user.get("balance")) < total - 0.0001d)
        {
            return refuse(response, CODE_BALANCE_TOO_LOW, "Your balance is too low for this bet");
        }
        if (overLimit(aBackend, user, total))
        {
            return refuse(response, CODE_LIMIT_REACHED, "This bet goes over your weekly bet limit");
        }
        for (int[] combination : combinations)
        {
            List<Bet> bets = new ArrayList<Bet>();
            List<Double> betOdds = new ArrayList<Double>();
            for (int index : combination)
            {
                bets.add(aBets.get(index));
                betOdds.add(odds.get(index));
            }
            record(aBackend, user.get("userId"), anAmount.floatValue(), bets, betOdds);
        }
        Accounts.move(aBackend, user.get("userId"), "Bet", 0d, total);
        response.setMessage(combinations.size() + " bets are accepted");
        return Reply.ok(response);
    }

    /** The multiple-bet bonus and the selections that cannot go together (the ids are known). */
    static ValidateStakeResponseContent validate(StandInBackend aBackend, List<Number> aChoiceIds)
    {
        ValidateStakeResponseContent response = new ValidateStakeResponseContent();
        List<Integer> incompatible = new ArrayList<Integer>();
        Map<Object, Integer> byMatch = new HashMap<Object, Integer>();
        List<Number> choices = aChoiceIds == null ? new ArrayList<Number>() : aChoiceIds;
        for (Number choice : choices)
        {
            Map<String, Object> row = aBackend.row("SELECT mk.matchId, mk.combinedBetAllowed FROM Selections s JOIN Markets mk"
                    + " ON mk.marketId = s.marketId WHERE s.selectionId = ?", choice);
            if (Accounts.toInteger(row.get("combinedBetAllowed")).intValue() == 0)
            {
                incompatible.add(Integer.valueOf(choice.intValue()));
                continue;
            }
            Integer other = byMatch.put(row.get("matchId"), Integer.valueOf(choice.intValue()));
            if (other != null)
            {
                if (!incompatible.contains(other))
                {
                    incompatible.add(other);
                }
                incompatible.add(Integer.valueOf(choice.intValue()));
            }
        }
        int count = choices.size() - incompatible.size();
        response.setIsMultipleBetBonusExist(Boolean.TRUE);
        response.setMinNbChoices(Integer.valueOf(BONUS_MIN_CHOICES));
        response.setBonusPercent(Float.valueOf(bonus(count)));
        response.setBonusPercentNext(Float.valueOf(bonus(Math.max(count, BONUS_MIN_CHOICES - 1) + 1)));
        response.setIncompatibleChoices(incompatible);
        return response;
    }

    private static float bonus(int aChoices)
    {
        return aChoices < BONUS_MIN_CHOICES ? 0f
                : Math.min(BONUS_MAX_PERCENT, (aChoices - BONUS_MIN_CHOICES + 1) * BONUS_PERCENT_PER_CHOICE);
    }

    /** The stakes of the last seven days and this one go over the user's weekly bet limit. */
    private static boolean overLimit(StandInBackend aBackend, Map<String, Object> aUser, double aTotal)
    {
        Object limit = aUser.get("weeklyBetLimit");
        if (limit == null)
        {
            return false;
        }
        Object staked = aBackend.queryValue("SELECT TOTAL(amount) FROM Stakes WHERE userId = ? AND insertedDate > ?", aUser.get("userId"),
                Accounts.now() - 7L * 86400L);
        return Accounts.toDouble(staked) + aTotal > Accounts.toDouble(limit) + 0.0001d;
    }

    private static Reply checkAccount(StandInBackend aBackend, Map<String, Object> aUser, BettingResponseContent aResponse)
    {
        if (aUser == null)
        {
            return refuse(aResponse, Accounts.CODE_NOT_LOGGED_IN, "Log in to bet");
        }
        if (Accounts.currentState(aBackend, aUser) != Accounts.STATE_LOGGED_IN)
        {
            return refuse(aResponse, CODE_ACCOUNT_CANNOT_BET, "Your account cannot bet at the moment");
        }
        return null;
    }

    /** Each selection exists, its market is open, its match is live or not as asked, and its odds are the bet's. */
    private static Reply checkSelections(StandInBackend aBackend, List<? extends Bet> aBets, boolean aLive,
            BettingResponseContent aResponse)
    {
        if (aBets == null || aBets.isEmpty())
        {
            return refuse(aResponse, CODE_UNKNOWN_SELECTION, "Your betting slip is empty");
        }
        for (Bet bet : aBets)
        {
            Map<String, Object> row = selection(aBackend, bet.getSelectionId());
            if (row == null)
            {
                return refuse(aResponse, CODE_UNKNOWN_SELECTION, "Unknown selection " + bet.getSelectionId());
            }
            boolean live = Accounts.toInteger(row.get("isLive")).intValue() == 1;
            boolean started = Accounts.toLong(row.get("dateTime")).longValue() <= Accounts.now();
            if (Accounts.toInteger(row.get("status")).intValue() != 2 || live != aLive || (!aLive && started))
            {
                return refuse(aResponse, CODE_MARKET_CLOSED, "The market " + row.get("marketCaption") + " of " + row.get("matchCaption")
                        + " is closed");
            }
            if (bet.getOdds() == null || Math.abs(bet.getOdds().doubleValue() - Accounts.toDouble(row.get("oddValue"))) > 0.005d)
            {
                return refuse(aResponse, CODE_ODDS_CHANGED, String.format(Locale.US, "The odds of %s changed to %.2f", row.get("caption"),
                        Accounts.toDouble(row.get("oddValue"))));
            }
        }
        return null;
    }

    private static Map<String, Object> selection(StandInBackend aBackend, Integer aSelectionId)
    {
        return aBackend.row("SELECT s.*, mk.status, mk.combinedBetAllowed, mk.caption AS marketCaption, m.matchId, m.isLive, m.dateTime,"
                + " m.caption AS matchCaption FROM Selections s JOIN Markets mk ON mk.marketId = s.marketId"
                + " JOIN Matches m ON m.matchId = mk.matchId WHERE s.selectionId = ?", aSelectionId);
    }

    private static List<Double> currentOdds(StandInBackend aBackend, List<? extends Bet> aBets)
    {
        List<Double> odds = new ArrayList<Double>();
        for (Bet bet : aBets)
        {
            odds.add(Double.valueOf(Accounts.toDouble(selection(aBackend, bet.getSelectionId()).get("oddValue"))));
        }
        return odds;
    }

    /** At least two selections, of different matches, on markets open to multiple bets. */
    private static boolean combinable(StandInBackend aBackend, List<? extends Bet> aBets)
    {
        Set<Object> matches = new HashSet<Object>();
        for (Bet bet : aBets)
        {
            Map<String, Object> row = selection(aBackend, bet.getSelectionId());
            if (Accounts.toInteger(row.get("combinedBetAllowed")).intValue() == 0 || !matches.add(row.get("matchId")))
            {
                return false;
            }
        }
        return aBets.size() >= 2;
    }

    private static double product(List<Double> anOdds)
    {
        double product = 1d;
        for (Double odd : anOdds)
        {
            product *= odd.doubleValue();
        }
        return Math.round(product * 100d) / 100d;
    }

    private static void record(StandInBackend aBackend, Object aUserId, float anAmount, List<Bet> aBets, List<Double> anOdds)
    {
        aBackend.exec("INSERT INTO Stakes (userId, amount, oddsValue, isMultiple, insertedDate, status, bonus) VALUES (?, ?, ?, ?, ?, 0, ?)",
                aUserId, Double.valueOf(anAmount), Double.valueOf(product(anOdds)), aBets.size() > 1 ? 1 : 0, Accounts.now(),
                Float.valueOf(bonus(aBets.size())));
        Object stakeId = aBackend.queryValue("SELECT MAX(stakeId) FROM Stakes WHERE userId = ?", aUserId);
        aBackend.exec("UPDATE Stakes SET ticketNumber = printf('T-%04d', stakeId) WHERE stakeId = ?", stakeId);
        for (int i = 0; i < aBets.size(); i++)
        {
            aBackend.exec("INSERT INTO StakeSelections (stakeId, selectionId, oddValue) VALUES (?, ?, ?)", stakeId,
                    aBets.get(i).getSelectionId(), anOdds.get(i));
        }
    }

    /** Another open market of the first selection's match, offered to complete the bet. */
    private static ComplexSuggestion suggestion(StandInBackend aBackend, List<? extends Bet> aBets)
    {
        Map<String, Object> first = selection(aBackend, aBets.get(0).getSelectionId());
        Map<String, Object> market = aBackend.row("SELECT * FROM Markets WHERE matchId = ? AND marketId <> ? AND status = 2"
                + " ORDER BY position LIMIT 1", first.get("matchId"), first.get("marketId"));
        if (market == null)
        {
            return null;
        }
        ComplexSuggestion suggestion = new ComplexSuggestion();
        suggestion.setMarketId(Accounts.toInteger(market.get("marketId")));
        suggestion.setMarketCaption((String) market.get("caption"));
        List<ComplexSuggestionSelection> selections = new ArrayList<ComplexSuggestionSelection>();
        for (Map<String, Object> row : aBackend.rows("SELECT * FROM Selections WHERE marketId = ? ORDER BY position", market.get("marketId")))
        {
            ComplexSuggestionSelection selection = new ComplexSuggestionSelection();
            selection.setId(Accounts.toInteger(row.get("selectionId")));
            selection.setCaption((String) row.get("caption"));
            selection.setOdds(String.format(Locale.US, "%.2f", Accounts.toDouble(row.get("oddValue"))));
            selections.add(selection);
        }
        suggestion.setSelections(selections);
        return suggestion;
    }

    private static void combine(int aCount, int aSize, int aStart, int[] aCurrent, int aDepth, List<int[]> aResult)
    {
        if (aDepth == aSize)
        {
            aResult.add(aCurrent.clone());
            return;
        }
        for (int i = aStart; i < aCount; i++)
        {
            aCurrent[aDepth] = i;
            combine(aCount, aSize, i + 1, aCurrent, aDepth + 1, aResult);
        }
    }

    private static Reply refuse(BettingResponseContent aResponse, int aCode, String aMessage)
    {
        aResponse.setMessage(aMessage);
        return Reply.code(aCode, aResponse);
    }
}
