package com.brabetor.android.screen.bettingslip.advanced;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.model.M;
import com.brabetor.android.screen.ui.model.BettingSlipBetBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one cell per bet of the floating betting slip: sport and competition phase, match,
 * market, selection and odds. A selection that cannot be combined with the others shows in red.
 */
class BettingSlipCellAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater layoutInflater;
    private List<BettingSlipBetBean> items = new ArrayList<BettingSlipBetBean>();

    BettingSlipCellAdapter(Context aContext) {
        context = aContext;
        layoutInflater = LayoutInflater.from(aContext);
    }

    void setItems(List<BettingSlipBetBean> aItems) {
        items = aItems != null ? aItems : new ArrayList<BettingSlipBetBean>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getSelectionId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.advanced_betting_slip_summary_bet_cell, parent, false);
        }
        final BettingSlipBetBean bet = items.get(position);

        // Sport and phase captions, joined by ", " when both are present.
        final StringBuffer competitionName = new StringBuffer();
        if (bet.getSportCaption() != null) {
            competitionName.append(bet.getSportCaption());
        }
        if (bet.getCompetitionPhaseCaption() != null && bet.getCompetitionPhaseCaption().trim().length() > 0) {
            if (competitionName.length() > 0) {
                competitionName.append(", ");
            }
            competitionName.append(bet.getCompetitionPhaseCaption());
        }
        ((ImageView) view.findViewById(R.id.competition_phase_image)).setImageDrawable(
                M.Sport.iconDrawable(bet.getSportType(), M.Resolution.SMALL, context));
        ((TextView) view.findViewById(R.id.competition_phase_text)).setText(competitionName);
        ((TextView) view.findViewById(R.id.stake_detail_block_match_text)).setText(bet.getMatchCaption());
        ((TextView) view.findViewById(R.id.market_text)).setText(bet.getMarketCaption());
        final TextView selectionText = (TextView) view.findViewById(R.id.stake_detail_block_bet_result_text);
        selectionText.setText(bet.getSelectionCaption());
        selectionText.setTextColor(context.getResources().getColor(bet.isCompatible() ? R.color.solid_black : R.color.solid_red));
        // The odds as the backend formats them for the user's odds format (the bean's formatted
        // odd holds the format code).
        ((TextView) view.findViewById(R.id.quota)).setText(bet.getSelectionOdds());

        return view;
    }
}
