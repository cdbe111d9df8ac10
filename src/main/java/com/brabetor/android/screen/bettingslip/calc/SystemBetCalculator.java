package com.brabetor.android.screen.bettingslip.calc;

import com.brabetor.android.model.Bet;
import com.brabetor.android.model.BettingRequestContent;
import com.brabetor.android.model.SystemBettingRequestContent;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.settings.model.I18nSettings;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.motwin.android.log.Logger;

import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Expands a system bet into its individual combination bets and computes their odds and payouts.
 */
public class SystemBetCalculator {

    private static final String TAG = SystemBetCalculator.class.getSimpleName();

    // Display labels of the system types
    public static final Map<String, String> SYSTEM_TYPE_LABELS = ImmutableMap.<String, String>builder()
            .put("System2", "System2")
            .put("System3", "System3")
            .put("System4", "System4")
            .put("System5", "System5")
            .put("System6", "System6")
            .put("System7", "System7")
            .put("System8", "System8")
            .put("System13", "Patent")
            .put("System14", "Lucky 15")
            .put("System15", "Lucky 31")
            .put("System16", "Lucky 63")
            .put("System17", "Lucky 127")
            .put("System18", "Super Goliath")
            .put("System23", "Trixie")
            .put("System24", "Yankee")
            .put("System25", "Canadian")
            .put("System26", "Heinz")
            .put("System27", "Super Heinz")
            .put("System28", "Goliath")
            .build();

    // Simple systems are bets that can be calculated simply from
    // simple combinations
    private final static List<String> SIMPLE_SYSTEM_TYPES =
            new ImmutableList.Builder<String>()
                    .add("System2")
                    .add("System3")
                    .add("System4")
                    .add("System5")
                    .add("System6")
                    .add("System7")
                    .add("System8")
                    .build();

    // Compound systems are uses as short-hand for several system
    // bets of multiples
    private final static List<String> COMPOUND_SYSTEM_TYPES =
            new ImmutableList.Builder<String>()
                    .add("System13")
                    .add("System14")
                    .add("System15")
                    .add("System16")
                    .add("System17")
                    .add("System18")
                    .add("System23")
                    .add("System24")
                    .add("System25")
                    .add("System26")
                    .add("System27")
                    .add("System28")
                    .build();

    /**
     * Convert a system bet request content into mulitple
     * bet request contents, i.e. one for each actual desired
     * bet.
     */
    public static List<BettingRequestContent> splitIntoBets(SystemBettingRequestContent systemBet) {
        List<BettingRequestContent> bets = new Vector<BettingRequestContent>();
        int systemNumberInt;
        int minSelections;
        int maxSelections;

        if (systemBet != null) {
            Logger.i(TAG, "System type is %s ", systemBet.getSystemType());

            if (SIMPLE_SYSTEM_TYPES.contains(systemBet.getSystemType())) {
                // Simple codes are "System" plus one digit, and substring(6, 7) reads that digit.
                // For example, "System3" gives one bet per 3-selection combination.
                systemNumberInt = Integer.parseInt(systemBet.getSystemType().substring(6, 7), 10);
                List<BettingRequestContent> generatedBets = buildCombinations(systemBet, systemNumberInt);
                bets.addAll(generatedBets);
            } else if (COMPOUND_SYSTEM_TYPES.contains(systemBet.getSystemType())) {
                // Compound codes carry two digits: the smallest combination size, then the
                // largest. "System24" gives 24, so sizes 2 to 4. With 4 selections that is 6 + 4 +
                // 1 = 11 bets.
                systemNumberInt = Integer.parseInt(systemBet.getSystemType().substring(6, 8), 10);
                minSelections = systemNumberInt / 10;
                maxSelections = systemNumberInt % 10;
                for (int i = minSelections; i <= maxSelections; i++) {
                    List<BettingRequestContent> generatedBets = buildCombinations(systemBet, i);

                    bets.addAll(generatedBets);
                }
            }
        }
        // A null systemBet, or a type in neither list, yields an empty list.
        return bets;
    }

    /**
     * Builds one bet for each combination of numToSelect bets
     * out of the bet list of the system bet.
     */
    private static List<BettingRequestContent> buildCombinations(SystemBettingRequestContent systemBet,
                                                                 int numToSelect) {
        List<BettingRequestContent> combinations = new Vector<BettingRequestContent>();
        // k is the last position in indexes, where advanceIndexes starts incrementing.
        int k = numToSelect - 1;

        int n = systemBet.getBetList().size();
        // This is n! / (r! (n - r)!). For n = 5, r = 2 it gives 120 / (2 * 6) = 10. It stays exact
        // only while n is at most 20, since 21! exceeds the range of long.
        long numberOfCombinations = factorial(n) / (factorial(numToSelect) * factorial(n - numToSelect));

        // The indexes start as 0..r-1, the first combination in order.
        int indexes[] = new int[numToSelect];
        for (int i = 0; i < numToSelect; i++) {
            indexes[i] = i;
        }

        // Add first round of indexes
        BettingRequestContent newBet = createBet(systemBet, indexes);
        combinations.add(newBet);

        // The loop is bounded by numberOfCombinations, so it never creates more bets than that.
        for (int i = 1; i < numberOfCombinations; i++) {
            if (advanceIndexes(indexes, n, k)) {
                break;
            } else {
                newBet = createBet(systemBet, indexes);
                combinations.add(newBet);

                Boolean allComponentsAtTheirMissions = false;
                for (int j = 0; j < numToSelect; j++) {
                    // In the last combination, index j equals n - (r - j); for n = 5, r = 3 that
                    // is {2, 3, 4}. The flag turns true as soon as one index is short of that
                    // position.
                    if (indexes[j] != (n - (numToSelect - j))) {
                        allComponentsAtTheirMissions = true;
                        break;
                    }
                }

                // Stop once every index has reached its last position
                if (!allComponentsAtTheirMissions) {
                    break;
                }
            }
        }

        return combinations;
    }

    // Simple (positive) factorial calculation
    private static long factorial(int x) {
        // For 0, 1 or negative input the loop does not run and the result is 1.
        long factorial = 1;
        for (int f = x; f > 1; f--) {
            factorial *= f;
        }

        return factorial;
    }

    private static BettingRequestContent createBet(
            SystemBettingRequestContent systemBet,
            int[] indexes) {
        BettingRequestContent simpleBet = new BettingRequestContent();

        Logger.i(TAG, "indexes are %s", indexes.toString());

        // Every generated bet gets the system's amount unchanged.
        simpleBet.setCombinedAmount(systemBet.getAmount());

        List<Bet> simpleBetList = systemBet.getBetList();
        for (int i = 0; i < indexes.length; i++) {
            // An index at or beyond the bet list size is skipped, leaving that bet with fewer
            // legs.
            if (indexes[i] < simpleBetList.size()) {
                simpleBet.getBetList().add(simpleBetList.get(indexes[i]));
            }
        }

        simpleBet.setCombinedOdds(SystemBetCalculator.calculateCombinedOdds(simpleBet.getBetList()));

        return simpleBet;
    }

    /**
     * Moves the indexes on to the next combination; returns true
     * when no further combination exists.
     */
    private static Boolean advanceIndexes(int[] indexes, int maxIndex, int currentIndex) {
        // This caps the loop at 99 passes.
        final int maxRetry = 100;
        int retryCounter = 1;

        Boolean isFinished = false;
        Boolean indexFound = false;

        while ((!isFinished) && (retryCounter < maxRetry)) {
            indexes[currentIndex]++;

            Boolean needsNextIndex = false;

            // Position i may reach at most maxIndex - (length - i). With maxIndex 5 and length 3,
            // position 2 may reach 4 and position 0 may reach 2.
            if (indexes[currentIndex] > (maxIndex - (indexes.length - currentIndex))) {
                needsNextIndex = true;
                // When the first index overflows, no combination remains.
                if (currentIndex - 1 < 0) {
                    isFinished = true;
                    break;
                } else {
                    currentIndex--;
                    indexes[currentIndex]++;
                    // After the earlier index is bumped, the later ones become consecutive, e.g.
                    // {0, 3, 4} becomes {1, 2, 3}.
                    for (int i = currentIndex + 1; i < indexes.length; i++) {
                        indexes[i] = indexes[i - 1] + 1;
                    }
                }

                // Searches from the right for the index to move on the next pass.
                for (int i = indexes.length - 1; i >= currentIndex; i--) {
                    if (indexes[i] < (maxIndex - (indexes.length - i) + 1)) {
                        indexFound = true;
                        currentIndex = i;
                        break;
                    }
                }
            }

            // Stops after a single step unless an overflow found no index to carry into.
            if (indexFound || !needsNextIndex) {
                break;
            }

            retryCounter++;
        }

        // True means all combinations are used; false means indexes hold a new one.
        return isFinished;
    }

    public static Float calculateCombinedOdds(List<Bet> bets) {
        // An empty list gives odds of 1.
        Float combinedOdds = 1f;

        for (Bet n : bets) {
            combinedOdds *= n.getOdds();
        }

        // Each combination is rounded to two decimals before calculateTotalOdds sums them.
        return BetSlipCalculator.roundTo(combinedOdds, 2);
    }

    public static Float calculateTotalOdds(List<BettingRequestContent> bets) {
        I18nSettings globalI18nSettings = GlobalSettingsManager.getInstance().getI18nSettings();
        Float totalOdds = 0f;
        for (BettingRequestContent b : bets) {
            // getIsGermanTax is a Boolean, so the null check avoids unboxing null. When it
            // applies, 5% is removed per bet, e.g. 4.00 becomes 3.80.
            if (globalI18nSettings.getIsGermanTax() != null
                    && globalI18nSettings.getIsGermanTax() && GlobalSettingsManager.isTaxApplicable()) {
                totalOdds += b.getCombinedOdds() - (b.getCombinedOdds() * 0.05f);
            } else {
                totalOdds += b.getCombinedOdds();
            }
        }

        return totalOdds;
    }

    // Minimum expected payout for a system bet: the stake times
    // the lowest combined odds
    public static Float calculateMinimumPayout(List<BettingRequestContent> bets, Float amountBet) {

        // Either null argument throws NullPointerException with the given message.
        Preconditions.checkNotNull(amountBet, "AmountBet cannot be null");
        Preconditions.checkNotNull(bets, "System cannot be null");

        // An empty bet list leaves Float.MAX_VALUE as the value passed to roundTo.
        Float potentialWin = Float.MAX_VALUE;
        for (BettingRequestContent bet : bets) {
            potentialWin = Math.min(potentialWin, bet.getCombinedOdds() * amountBet);
        }

        return BetSlipCalculator.roundTo(potentialWin, 2);
    }
}
