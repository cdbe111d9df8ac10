package com.brabetor.android.screen.bettingslip.calc;

import android.content.Context;

import com.brabetor.android.R;
import com.brabetor.android.screen.bettingslip.BetSlipSelection;
import com.brabetor.android.screen.bettingslip.SelectionManager;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

/**
 * Supplies the system bet choices for the spinner, keyed by how many selections the slip holds.
 * Each entry pairs a label resource with the system type code that SystemBetCalculator expands.
 */
public class SystemBetSpinnerOptions {

    /**
     * A one-digit code such as "System2" means every combination of that size. A two-digit code
     * covers every size from its first digit to its second. With 3 selections, "System23" gives 3
     * doubles + 1 treble = 4 bets, and "System13" gives 3 + 3 + 1 = 7 bets.
     */
    private static final List<BetSlipSelection> BETS_OF_3 = ImmutableList.<BetSlipSelection>builder()
            .add(new BetSlipSelection(R.string.system_bet_spinner_2_bet_on_3, "System2"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_trixie, "System23"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_patent, "System13"))
            .build();

    private static final List<BetSlipSelection> BETS_OF_4 = ImmutableList.<BetSlipSelection>builder()
            .add(new BetSlipSelection(R.string.system_bet_spinner_2_bet_on_4, "System2"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_3_bet_on_4, "System3"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_yankee, "System24"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_lucky_15, "System14"))
            .build();


    private static final List<BetSlipSelection> BETS_OF_5 = ImmutableList.<BetSlipSelection>builder()
            .add(new BetSlipSelection(R.string.system_bet_spinner_2_bet_on_5, "System2"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_3_bet_on_5, "System3"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_4_bet_on_5, "System4"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_canadian, "System25"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_lucky_31, "System15"))
            .build();


    private static final List<BetSlipSelection> BETS_OF_6 = ImmutableList.<BetSlipSelection>builder()
            .add(new BetSlipSelection(R.string.system_bet_spinner_2_bet_on_6, "System2"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_3_bet_on_6, "System3"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_4_bet_on_6, "System4"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_5_bet_on_6, "System5"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_heinz_57, "System26"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_lucky_63, "System16"))
            .build();

    private static final List<BetSlipSelection> BETS_OF_7 = ImmutableList.<BetSlipSelection>builder()
            .add(new BetSlipSelection(R.string.system_bet_spinner_2_bet_on_7, "System2"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_3_bet_on_7, "System3"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_4_bet_on_7, "System4"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_5_bet_on_7, "System5"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_6_bet_on_7, "System6"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_heinz_120, "System27"))
            .build();

    private static final List<BetSlipSelection> BETS_OF_8 = ImmutableList.<BetSlipSelection>builder()
            .add(new BetSlipSelection(R.string.system_bet_spinner_2_bet_on_8, "System2"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_3_bet_on_8, "System3"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_4_bet_on_8, "System4"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_5_bet_on_8, "System5"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_6_bet_on_8, "System6"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_7_bet_on_8, "System7"))
            .build();
    
    /**
     * This matches BETS_OF_8 except for the extra "System28" entry at the end.
     */
    private static final List<BetSlipSelection> BETS_OF_8_WITH_GOLIATH = ImmutableList.<BetSlipSelection>builder()
            .add(new BetSlipSelection(R.string.system_bet_spinner_2_bet_on_8, "System2"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_3_bet_on_8, "System3"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_4_bet_on_8, "System4"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_5_bet_on_8, "System5"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_6_bet_on_8, "System6"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_7_bet_on_8, "System7"))
            .add(new BetSlipSelection(R.string.system_bet_spinner_goliath, "System28"))
            .build();

    // The FR version offers no Goliath for 8 selections
    private static final Map<Integer, List<BetSlipSelection>> SPINNER_OPTIONS_FR = ImmutableMap.<Integer, List<BetSlipSelection>>builder()
            .put(3, BETS_OF_3)
            .put(4, BETS_OF_4)
            .put(5, BETS_OF_5)
            .put(6, BETS_OF_6)
            .put(7, BETS_OF_7)
            .put(8, BETS_OF_8)
            .build();
    
    /**
     * This map is used for every app version except FR.
     */
    private static final Map<Integer, List<BetSlipSelection>> SPINNER_OPTIONS = ImmutableMap.<Integer, List<BetSlipSelection>>builder()
            .put(3, BETS_OF_3)
            .put(4, BETS_OF_4)
            .put(5, BETS_OF_5)
            .put(6, BETS_OF_6)
            .put(7, BETS_OF_7)
            .put(8, BETS_OF_8_WITH_GOLIATH)
            .build();
    

    
    public static List<BetSlipSelection> getSpinnerOptions(Context context, Boolean isLiveCount) {
        int count = SelectionManager.getInstance().getCountByMode(isLiveCount);
        List<BetSlipSelection> out = null;
        // Outside this range the method returns null rather than an empty list.
        if (count >= 3 && count <= 8) {
            // The constant is on the left, so a null appVersion falls through to the default map.
            if (GlobalSettingsManager.AppVersion.FR.equals(GlobalSettingsManager.appVersion)) {
                // The list is a new ArrayList, but its BetSlipSelection objects are the shared
                // static ones. The display text set below therefore stays on them for later calls.
                out = Lists.newArrayList(SPINNER_OPTIONS_FR.get(count));
            }else {
                out = Lists.newArrayList(SPINNER_OPTIONS.get(count));
            }
            
            for (BetSlipSelection option: out) {
                // The text is resolved on every call, so it follows the resources of the context
                // passed in.
                option.setDisplayText(context.getResources().getString(option.getSelectionId()));
            }
        }
        return out;
    }


}
