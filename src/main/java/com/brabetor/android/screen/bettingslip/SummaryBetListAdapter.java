/*
 * Expandable list adapter for a bet confirmation summary: each group is one SummaryBet, and its
 * children are one row per BetDetails followed by a footer row with the stake total, possible
 * gains and a share button. getChildrenCount adds one for the footer and getChildView uses that
 * extra index to pick the footer layout, so the two must change together. getGroupView expands
 * each group as it is drawn. Child rows are inflated on every call; the ViewHolder only groups the
 * view lookups within one call.
 */
package com.brabetor.android.screen.bettingslip;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.analytics.ValueFormatter;
import com.brabetor.android.model.M;
import com.brabetor.android.model.SocialShare;
import com.brabetor.android.screen.base.ScreenNavigator;
import com.brabetor.android.screen.bettingslip.calc.BetSlipCalculator;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;

import java.util.List;

public class SummaryBetListAdapter extends BaseExpandableListAdapter {
    final ScreenNavigator context;
    private final ExpandableListView mExpandableListView;
    private final LayoutInflater layoutInflater;
    /**
     * The caller's list, kept without copying; it may be null, which both count methods handle.
     */
    private final List<SummaryBet> betBeanList;
    /**
     * One listener shared by every footer share button; each button carries its own SocialShare in
     * its tag.
     */
    private final View.OnClickListener mShareClickListener;

    /**
     * Holds the views of one regular bet row.
     */
    private static class ViewHolder {
        private LinearLayout competitionPhaseLayout;
        private ImageView competitionPhaseImage;
        private TextView competitionPhaseText;
        private TextView matchText;
        private TextView marketText;
        private TextView betResultText;
        private TextView quota;
    }

    public SummaryBetListAdapter(ScreenNavigator screenNavigator, ExpandableListView expandableListView, List<SummaryBet> list) {
        this.context = screenNavigator;
        this.mExpandableListView = expandableListView;
        this.layoutInflater = LayoutInflater.from(screenNavigator.getContext());
        this.betBeanList = list;
        this.mShareClickListener = new ShareClickListener(this);
    }

    /**
     * The footer position, one past the last bet, returns the SummaryBet itself; e.g. with 2 bets
     * children 0 and 1 are BetDetails and child 2 is the group.
     */
    public Object getChild(int i, int i2) {
        List<BetDetails> bets = this.betBeanList.get(i).getBets();
        return i2 < bets.size() ? bets.get(i2) : this.betBeanList.get(i);
    }

    /**
     * The child index serves as its id; hasStableIds reports false.
     */
    public long getChildId(int i, int i2) {
        return (long) i2;
    }

    public View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
        BetDetails betDetails;
        View inflate;
        List<BetDetails> bets = this.betBeanList.get(i).getBets();
        SummaryBet summaryBet = this.betBeanList.get(i);
        Preconditions.checkNotNull(bets, " Bet cannot be null at this stage");
        // The last child is the footer with the totals and the share button.
        if (i2 == getChildrenCount(i) - 1) {
            // The footer's index equals bets.size(), so i2 - 1 is the last bet; e.g. 3 bets give
            // rows 0 to 2 and footer 3, which reads bets.get(2) for stake and odds.
            betDetails = bets.get(i2 - 1);
            Logger.i("SummaryBetListAdapter", ",betDetails is %s", new Object[]{betDetails});
            inflate = this.layoutInflater.inflate(R.layout.account_screen_bet_confirmation_stake_cell_footer, null);
            TextView textView = (TextView) inflate.findViewById(R.id.total_betting_value);
            TextView textView2 = (TextView) inflate.findViewById(R.id.possibles_gains_value);
            // The footer also hides its bonus title container with GONE (8).
            ImageButton imageButton = (ImageButton) inflate.findViewById(R.id.account_screen_stake_cell_share_button);
            ((LinearLayout) inflate.findViewById(R.id.bonus_title_container)).setVisibility(8);
            // A null amount gives null text, leaving the total empty.
            String formatCurrency = betDetails.getAmount() != null ? ValueFormatter.formatCurrency(betDetails.getAmount()) : null;
            // A selected summary shows its own possible gains; otherwise the gains are the single
            // return from the last bet's stake and odds.
            Float calculateSingleReturn = Float.valueOf(summaryBet.selected ? summaryBet.getPossibleGains() : BetSlipCalculator.calculateSingleReturn(betDetails.getAmount(), betDetails.getOdds()).floatValue());
            textView.setText(formatCurrency);
            textView2.setText(ValueFormatter.formatCurrency(calculateSingleReturn));
            // The SocialShare is stored in the tag first, then read back and completed with a
            // subject from all the group's bets and a message that also takes the last bet's match
            // id.
            imageButton.setTag(new SocialShare(SocialShare.SocialNetwork.ALL, null, null, null));
            imageButton.setOnClickListener(this.mShareClickListener);
            SocialShare socialShare = (SocialShare) imageButton.getTag();
            socialShare.setSubject(SocialShare.generateSubjectWithSummaryDetailsCursor(inflate.getContext(), bets));
            socialShare.setMessage(SocialShare.generateMessageWithSummarDetailsCursor(inflate.getContext(), bets, bets.get(i2 - 1).getMatchId()));
        } else {
            // Regular bet row: icon, caption line, market, match, selection and odds.
            betDetails = bets.get(i2);
            inflate = this.layoutInflater.inflate(R.layout.advanced_betting_slip_summary_bet_cell, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.competitionPhaseLayout = (LinearLayout) inflate.findViewById(R.id.stake_detail_block_competition_phase_layout);
            viewHolder.competitionPhaseImage = (ImageView) viewHolder.competitionPhaseLayout.findViewById(R.id.competition_phase_image);
            viewHolder.competitionPhaseText = (TextView) viewHolder.competitionPhaseLayout.findViewById(R.id.competition_phase_text);
            viewHolder.matchText = (TextView) inflate.findViewById(R.id.stake_detail_block_match_text);
            viewHolder.marketText = (TextView) inflate.findViewById(R.id.market_text);
            viewHolder.betResultText = (TextView) inflate.findViewById(R.id.stake_detail_block_bet_result_text);
            viewHolder.quota = (TextView) inflate.findViewById(R.id.quota);
            Logger.i("BetTiketAdapter", "BetTiketAdapter  position is %s and betDetails is %s", new Object[]{Integer.valueOf(i2), betDetails});
            // Icon chosen by sport type at SMALL resolution.
            Drawable iconDrawable = M.Sport.iconDrawable(betDetails.getSportType(), M.Resolution.SMALL, this.context.getContext());
            // Caption joins sport and competition phase; "Football" and "Group A" give "Football,
            // Group A", and a missing sport gives just "Group A".
            StringBuffer stringBuffer = new StringBuffer();
            if (betDetails.getSportCaption() != null) {
                stringBuffer.append(betDetails.getSportCaption());
            }
            // isBlank skips a null, empty or whitespace-only phase caption.
            if (!org.apache.commons.lang.StringUtils.isBlank(betDetails.getCompetitionPhaseCaption())) {
                if (stringBuffer.length() > 0) {
                    stringBuffer.append(", ");
                }
                stringBuffer.append(betDetails.getCompetitionPhaseCaption());
            }
            StringBuffer stringBuffer2 = new StringBuffer();
            String str = "";
            if (!org.apache.commons.lang.StringUtils.isBlank(betDetails.getMatchCaption())) {
                stringBuffer2.append(str).append(betDetails.getMatchCaption().trim());
            }
            viewHolder.competitionPhaseImage.setImageDrawable(iconDrawable);
            viewHolder.competitionPhaseText.setText(stringBuffer);
            viewHolder.marketText.setText(betDetails.getMarketCaption());
            viewHolder.matchText.setText(betDetails.getMatchCaption());
            viewHolder.betResultText.setText(betDetails.getSelectionCaption());
            viewHolder.quota.setText(String.valueOf(betDetails.getOdds()));
        }
        return inflate;
    }

    /**
     * A null or empty list gives 0 children; otherwise bets plus one footer, e.g. 2 bets give 3.
     */
    public int getChildrenCount(int i) {
        return (this.betBeanList == null || (this.betBeanList != null && this.betBeanList.size() == 0)) ? 0 : this.betBeanList.get(i).getBets().size() + 1;
    }

    public Object getGroup(int i) {
        return this.betBeanList.get(i);
    }

    /**
     * A null or empty list still reports one group, which then has no children.
     */
    public int getGroupCount() {
        return (this.betBeanList == null || (this.betBeanList != null && this.betBeanList.size() == 0)) ? 1 : this.betBeanList.size();
    }

    public long getGroupId(int i) {
        return (long) i;
    }

    /**
     * Reuses the recycled view when one is given; the group cell has no data bound to it.
     */
    public View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.layoutInflater.inflate(R.layout.expandable_list_group_comments_cell, null);
        }
        // Called on every draw, so any group is expanded again whenever it is drawn.
        this.mExpandableListView.expandGroup(i);
        return view;
    }

    public boolean hasStableIds() {
        return false;
    }

    public void onGroupExpanded(int i) {
        super.onGroupExpanded(i);
    }

    /**
     * Every child, the footer included, is selectable.
     */
    public boolean isChildSelectable(int i, int i2) {
        return true;
    }
}
