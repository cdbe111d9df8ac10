/*
 * Feeds an ExpandableListView that shows bet tickets after confirmation: each ticket is a group,
 * and each group holds one child row per stake detail plus a footer row. getChildrenCount adds
 * that extra slot, and getChildView uses the last index to build the footer with the total stake,
 * the possible gains, an optional bonus line and a share button. Every group header expands its
 * own group as soon as it is bound, so every ticket that is displayed shows its rows. The bean
 * list can be swapped through setChildList and is read directly on every call.
 */
package com.brabetor.android.screen.account;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import com.brabetor.android.screen.ui.model.BetBean;
import com.brabetor.android.screen.ui.model.StakeDetailsBean;
import com.brabetor.android.screen.ui.util.BetResultHelper;
import com.motwin.android.log.Logger;

import java.util.List;

public class ConfirmationBetListAdapter extends BaseExpandableListAdapter {
	/**
	 * Each BetBean is one group, and its getStakeDetails list supplies the non-footer children; a
	 * null list makes both count methods return zero.
	 */
	private List<BetBean> betBeanList;
	final ScreenNavigator context;
	private final LayoutInflater layoutInflater;
	private final ExpandableListView mExpandableListView;
	/**
	 * One listener instance is shared by every footer share button; each button carries its own
	 * SocialShare in its tag.
	 */
	private final View.OnClickListener mShareClickListener;

	public ConfirmationBetListAdapter(ScreenNavigator context, ExpandableListView expandableListView,
			List<BetBean> childData) {
		this.context = context;
		this.mExpandableListView = expandableListView;
		layoutInflater = LayoutInflater.from(context.getContext());
		this.betBeanList = childData;
		mShareClickListener = new ShareClickListener(this);
	}

	public void setChildList(List<BetBean> childData) {
		this.betBeanList = childData;
	}

	public Object getChild(int groupPosition, int childPosition) {
		// The footer index equals the list size, so it returns null here instead of a stake
		// detail.
		List<?> stakeDetails = betBeanList.get(groupPosition).getStakeDetails();
		return childPosition < stakeDetails.size() ? stakeDetails.get(childPosition) : null;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		StakeDetailHolder holder;
		TextView tvAvvNumber;
		TextView tvPalName;
		
		if (Build.VERSION.SDK_INT <= 7)
			convertView = null;

		View view = null;

		// A new layout is inflated on every call instead of reusing convertView; the last child
		// index, which is the size of the stake details, selects the footer layout.
		if (childPosition == getChildrenCount(groupPosition) - 1) {
			view = layoutInflater.inflate(R.layout.account_screen_bet_confirmation_stake_cell_footer, null);

			TextView totalBettingValue = (TextView) view.findViewById(R.id.total_betting_value);
			TextView possiblesGains = (TextView) view.findViewById(R.id.possibles_gains);
			TextView possiblesGainsValue = (TextView) view.findViewById(R.id.possibles_gains_value);
			ImageButton imageButton = (ImageButton) view.findViewById(R.id.account_screen_stake_cell_share_button);
			LinearLayout bonusLayout = (LinearLayout) view.findViewById(R.id.bonus_title_container);
			
			// The bonus container starts hidden and is shown further down only when the ticket has
			// a non-zero bonus.
			bonusLayout.setVisibility(View.GONE);
			
			SocialShare share = new SocialShare(SocialShare.SocialNetwork.ALL, null, null, null);
			imageButton.setTag(share);
			imageButton.setOnClickListener(mShareClickListener);
				
		    Float betAmount = betBeanList.get(groupPosition).getAmount();
		    String betAmountString = null;
		    
		    if(betAmount != null) {
		    	betAmountString = ValueFormatter.formatCurrency(betAmount);
		    }
		    
		    Float odds = betBeanList.get(groupPosition).getOddsValue();

			totalBettingValue.setText(betAmountString);
			
			Float possibleWinValue = betBeanList.get(groupPosition).getWinnings();
			// Uses the bean's stated winnings when present; otherwise it computes amount times
			// odds, e.g. 10 × 2.5 = 25.
			Float possiblesGainsValueNumber = (betBeanList.get(groupPosition).getWinnings() == null) ? betAmount * odds :  betBeanList.get(groupPosition).getWinnings();
			
			// Bonus calculation
			Logger.i("Tag", "bonus value is %s and gainsWithoutBonus %s ",betBeanList.get(groupPosition).getBonus(), possiblesGainsValueNumber);
			float bonus =  0;
			
			if (betBeanList.get(groupPosition).getBonus() != null) {
				bonus =  betBeanList.get(groupPosition).getBonus(); 
			}
			
			// The bonus is a percentage of the gains. For example, a bonus of 10 on gains of 25
			// gives 2.5, and the total shown is 27.5. A null bonus counts as 0, so the total
			// equals the gains.
			Float bonusValue = bonus *  possiblesGainsValueNumber /100;
			//Total calculation
			Float possiblesGainsValueNumberWithBonus =  bonusValue + possiblesGainsValueNumber;
			
			String possiblesGainsValueString = ValueFormatter.formatCurrency(possiblesGainsValueNumberWithBonus);

			// The title and the color are chosen from the bean's own winnings value, which may be
			// null, and not from the computed total.
			possiblesGains.setText(BetResultHelper.resolveResultTitle(view.getContext(), possibleWinValue));
			possiblesGainsValue.setText(possiblesGainsValueString);
			possiblesGainsValue.setTextColor(BetResultHelper.resolveResultColor(view.getContext(),
				possibleWinValue,
				odds));

			// The bonus row needs a non-null and non-zero bonus. Both numbers use two decimals in
			// the default locale, e.g. 10 and 2.5 become "10.00" and "2.50" in the format string.
			if(betBeanList.get(groupPosition).getBonus() != null && betBeanList.get(groupPosition).getBonus() != 0){
				bonusLayout.setVisibility(View.VISIBLE);
				
				TextView bonusValueTitle = (TextView) bonusLayout.findViewById(R.id.bonus_title);
				
				
				Float bonusGains = bonusValue;
				String bonusGainsString = String.format("%.2f", bonusGains);
				
				bonusValueTitle.setText(String.format(context.getContext().getResources().getString(R.string.advanced_betting_slip_screen_bonus_title) ,  String.format("%.2f",betBeanList.get(groupPosition).getBonus()),bonusGainsString ));
			}
			
			// Preparing stake detail for social share -
			SocialShare socialShare = (SocialShare) imageButton.getTag();
			// Fills the tag set above with a subject and a message built from this ticket's stake
			// details and match id, so that a later click can share them.
			socialShare.setSubject(SocialShare.generateSubjectWithStackDetailsCursor(view.getContext(),
					betBeanList.get(groupPosition).getStakeDetails()));
			socialShare.setMessage(SocialShare
					.generateMessageWithStakeDetailsCursor(view.getContext(),
							betBeanList.get(groupPosition).getStakeDetails(), betBeanList.get(groupPosition).getMatchId()));			
		} else {			
			view = layoutInflater.inflate(R.layout.bet_confirmation_stake_detail_block, null);
			
			holder = new StakeDetailHolder();
			
			holder.competitionPhaseLayout = (LinearLayout) view.findViewById(R.id.stake_detail_block_competition_phase_layout);
			holder.competitionPhaseImage = (ImageView) holder.competitionPhaseLayout.findViewById(R.id.competition_phase_image);
			holder.competitionPhaseText = (TextView) holder.competitionPhaseLayout.findViewById(R.id.competition_phase_text);			
			holder.matchText = (TextView) view.findViewById(R.id.stake_detail_block_match_text);
			holder.betTypeText = (TextView) view.findViewById(R.id.stake_detail_block_bet_type_text);
			holder.betResultText = (TextView) view.findViewById(R.id.stake_detail_block_bet_result_text);
			holder.quota = (TextView) view.findViewById(R.id.quota);		
			holder.avvNumber = (TextView) view.findViewById(R.id.avv_id);
			holder.palId = (TextView) view.findViewById(R.id.pal_id);
			
			holder.avvNumber.setVisibility(View.VISIBLE);
			holder.palId.setVisibility(View.VISIBLE);			
			holder.quota.setVisibility(View.VISIBLE);
			
			// Each element of the stake details list is cast to StakeDetailsBean; an element of
			// another type throws ClassCastException.
			StakeDetailsBean staeItm = (StakeDetailsBean) betBeanList.get(groupPosition).getStakeDetails().get(childPosition);		
			Logger.i("BetTiketAdapter", "BetTiketAdapter  position is %s and staeItm is %s", childPosition,staeItm);			
			tvAvvNumber =  holder.avvNumber;
			tvPalName =  holder.palId;
			
			final String avvFormat = "- %s"; // "Avv. 1234";

			// Prefixes the avv id with a dash, e.g. 1234 becomes "- 1234".
			String formattedAvvNumber = String.format(avvFormat, staeItm.getAvvId());
			tvAvvNumber.setText(formattedAvvNumber);

			tvPalName.setText(String.valueOf(staeItm.getPalId()));
			
			Drawable sportImage = M.Sport.iconDrawable(staeItm.getSportType(), M.Resolution.SMALL, context.getContext());
			
			StringBuffer competitionName = new StringBuffer();			
			
	
			if (staeItm.getSportCaption() != null){
				competitionName.append(staeItm.getSportCaption());
			}
			
			// isBlank treats null, empty and whitespace-only strings alike. A sport caption A with
			// a phase caption B gives "A, B"; a blank phase leaves just "A", and a missing sport
			// leaves just "B" with no comma.
			if (!org.apache.commons.lang.StringUtils.isBlank(staeItm.getCompetitionPhaseCaption())){
				if(competitionName.length() > 0) {
					competitionName.append(", ");
				}

				competitionName.append(staeItm.getCompetitionPhaseCaption());
			}

			StringBuffer matchName = new StringBuffer();			

			
			if (!org.apache.commons.lang.StringUtils.isBlank(staeItm.getMatchCaption())) {
				matchName.append("").append(staeItm.getMatchCaption().trim());
			}

			
			holder.competitionPhaseImage.setImageDrawable(sportImage);
			holder.competitionPhaseText.setText(competitionName);
			holder.matchText.setText(staeItm.getMatchCaption());
			holder.betTypeText.setText("Esito incontro");
			holder.betResultText.setText(staeItm.getSelectionCaption());
			holder.quota.setText(String.valueOf(staeItm.getOddsValue()));
			
			Boolean isWinner = null;
			int color = R.color.solid_black;
			
			// No winner flag keeps the result black; true turns it green and false red.
			if (staeItm.getIsWinner() != null) {
				isWinner = Boolean.valueOf(staeItm.getIsWinner());
			}

			if (isWinner != null) {
				if(isWinner.booleanValue()) {
					color = R.color.solid_green;
				} else {
					color = R.color.solid_red;
				}
			}
			
			Resources r = context.getContext().getResources();
			// Resolves the color resource id to an actual color value before it is applied to the
			// text.
			int correctColor = r.getColor(color);		

			holder.betResultText.setTextColor(correctColor);
		}

		return view;
	}	

	public int getChildrenCount(int groupPosition) {		
		// The extra 1 is the footer row, so a ticket with three stakes has four children.
		return betBeanList == null ? 0 : betBeanList.get(groupPosition).getStakeDetails()
				.size() + 1;
	}

	public Object getGroup(int groupPosition) {
		return null;
	}


	public int getGroupCount() {
		return betBeanList == null ? 0 : betBeanList.size();
	}


	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TextView tiketNumber;
		TextView betType;
		
		View view = convertView;

		if(view == null) {
			view = layoutInflater.inflate(R.layout.expandable_list_group_bet_ticket_white_cell, null);
		}
		
		tiketNumber = (TextView) view.findViewById(R.id.tiket_number);
		betType = (TextView) view.findViewById(R.id.bet_type);

		tiketNumber.setText(betBeanList.get(groupPosition).getTicketNumber());
		betType.setText(betBeanList.get(groupPosition).isMultiple() ? context.getContext().getString(R.string.account_screen_stake_cell_bet_type_multiple) : context.getContext().getString(R.string.account_screen_stake_cell_bet_type_simple));

		// Expanding from inside the bind keeps each group open whenever its header is drawn.
		mExpandableListView.expandGroup(groupPosition);

		return view;
	}

	public boolean hasStableIds() {
		return false;
	}


	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
	    super.onGroupExpanded(groupPosition);
	}

	/**
	 * Holds the views of one stake row. It is filled once per inflated view and used only inside
	 * that call.
	 */
	private static class StakeDetailHolder {
		private TextView quota;
		private TextView avvNumber;
		private TextView palId;
		private LinearLayout competitionPhaseLayout;
		private ImageView competitionPhaseImage;
		private TextView competitionPhaseText;
		private TextView matchText;
		private TextView betTypeText;
		private TextView betResultText;
		
	}

}
