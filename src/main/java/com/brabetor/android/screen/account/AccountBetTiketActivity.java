/*
 * Shows a bet ticket from a serialized BetBean list passed in the intent. onCreate reads the
 * betConfirmation flag and the list, then setupTicket fills a header with concessionaire and user
 * identity and picks one of two modes. The confirmation mode lists every bet with group clicks
 * blocked. The simple mode builds a footer from the first bean's stake, odds, winnings and bonus,
 * and uses the last bean only for the single/multiple label.
 */
package com.brabetor.android.screen.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.analytics.ValueFormatter;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.screen.account.bets.AccountManager;
import com.brabetor.android.screen.ui.model.BetBean;
import com.brabetor.android.screen.ui.model.UserInfo;
import com.brabetor.android.screen.ui.util.BetResultHelper;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AccountBetTiketActivity extends GenericActivity {

	private boolean betConfirmation = false;
	
	private TextView stakeAmountView;
	private TextView oddsView;
	private TextView gainsTitleView;
	private TextView gainsValueView;
	
	private ExpandableListView ticketList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.account_screen_tiket_view);
		
		/**
		 * Header init.
		 */
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
		
		betConfirmation = false;
		// Defaults to the simple ticket when the extra is absent.
		if (getIntent().getExtras().containsKey("betConfirmation")) {
        	betConfirmation = getIntent().getExtras().getBoolean("betConfirmation");
        	getIntent().getExtras().remove("betConfirmation");
        }
		
		/**
		 * Read the bet list from the bundle.
		 */
		@SuppressWarnings("unchecked")
		List<BetBean> betBean = (List<BetBean>) getIntent().getExtras().getSerializable("bettingTiket");
		
		// With no list in the extras nothing is set up, and the screen keeps only its inflated
		// layout.
		if (betBean != null) 
			setupTicket(betBean);
		
	}

	private void setupTicket(List<BetBean> betBean) {


        /**
         * Add the header on the top with basic information data.
         */
        
        View header = LayoutInflater.from(this).inflate(R.layout.account_screen_tiket_view_header, null);
        
		// User fields stay empty when the account manager has no user info; the timestamp comes
		// from the first bean.
		UserInfo user = AccountManager.getInstance().getUserInfo();
		
		Logger.i("bettingTiket", "betBean is %s and user is %s ", betBean.toString(), user);
		
		TextView fiscal_game_code = (TextView) header.findViewById(R.id.codice_fiscal_gioco);
		TextView user_id = (TextView) header.findViewById(R.id.conto_di_gioco);
		TextView concessionaire_name = (TextView) header.findViewById(R.id.concessionario);
		TextView name = (TextView) header.findViewById(R.id.nome);
		TextView lastName = (TextView) header.findViewById(R.id.cognome);
		TextView userFiscalCode = (TextView) header.findViewById(R.id.codice_fiscale);
		
		TextView timeStamp = (TextView) header.findViewById(R.id.timestamp);
		
		fiscal_game_code.setText(String.valueOf(GlobalSettingsManager.getInstance().getFiscalGameCode()));
		concessionaire_name.setText(String.valueOf(GlobalSettingsManager.getInstance().getConcessionaireName()));
		
		if (user != null) {
			user_id.setText(String.valueOf(user.getUserId()));
			name.setText(user.getFirstName());
			lastName.setText(user.getLastName());
			userFiscalCode.setText(user.getCodeFiscal());
		}
		
		String currentDate = formatDate(betBean.get(0).getInsertedDate());
		if(currentDate != null) {
			timeStamp.setText(currentDate);
		}
		
		/**
		 * Expandable list initialization.
		 */
        ticketList = (ExpandableListView) findViewById(R.id.tiket_expandablelist);
        
        ticketList.setHeaderDividersEnabled(false);
        ticketList.setDividerHeight(0);
        // The header is added before an adapter is set by either show method.
        ticketList.addHeaderView(header);
       
		/**
		 * The Button 
		 */
        Button confirmation =(Button) findViewById(R.id.bet_confirmation_button);
        confirmation.setOnClickListener(new BetTicketCloseClickListener(this));
        
        if(betConfirmation) {
	        showConfirmationTicket(betBean);
        } else {
        	showSimpleTicket(betBean);
        }
	}
	
	private void showSimpleTicket(List<BetBean> betBean) {

        // The single/multiple label comes from the last bean, while every other value shown comes
        // from the first.
        String betType = betBean.get(betBean.size()-1).isMultiple() ? getString(R.string.account_screen_stake_cell_bet_type_multiple) : getString(R.string.account_screen_stake_cell_bet_type_simple);
		Float amount = betBean.get(0).getAmount();
		String amountText = null;
		if (amount != null) {
			amountText = ValueFormatter.formatCurrency(amount);
		}
		Float odd = null;
		odd = betBean.get(0).getOddsValue();

	    LayoutInflater inflater =  LayoutInflater.from(this);
		View footer = inflater.inflate(R.layout.account_screen_tiket_view_footer, null);

        stakeAmountView = (TextView) footer.findViewById(R.id.account_screen_stake_cell_amount_value);
        oddsView = (TextView) footer.findViewById(R.id.account_screen_stake_cell_odds_value);
        gainsTitleView = (TextView) footer.findViewById(R.id.account_screen_stake_cell_gains_title);
        gainsValueView = (TextView) footer.findViewById(R.id.account_screen_stake_cell_gains_value);
        LinearLayout bonusTitleContainer = (LinearLayout)footer.findViewById(R.id.bonus_title_container);
        bonusTitleContainer.setVisibility(View.GONE);
        stakeAmountView.setText(amountText);
        
        String odds = betBean.get(0).getOdds();
        oddsView.setText(odds);

		Float gains = betBean.get(0).getWinnings();
		Float minStakeGain;
		// Missing winnings are estimated as stake times odds, e.g. 10 × 2.5 = 25.
		if (betBean.get(0).getWinnings() == null) {
			minStakeGain = amount * odd;
		} else {
			minStakeGain = betBean.get(0).getWinnings();
		}
		
		// The bonus is a percentage of the gain: 25 with a bonus of 10 adds 2.5, so the shown
		// total is 27.5; a null bonus counts as 0.
		float bonusValue = betBean.get(0).getBonus() != null ? betBean.get(0).getBonus() : 0.0f;
				
		float bonusGains = minStakeGain * bonusValue / 100.0f;

		String text = ValueFormatter.formatCurrency(minStakeGain + bonusGains);     

		// The bonus line appears only for a non-null, non-zero bonus, and its values are formatted
		// with two decimals.
		if(betBean.get(0).getBonus() != null && betBean.get(0).getBonus() != 0) {
		    
    		bonusTitleContainer.setVisibility(View.VISIBLE);
    		TextView bonusTitle = (TextView) bonusTitleContainer.findViewById(R.id.bonus_title);
		
    		String bonustext = String.format("%.2f", minStakeGain * betBean.get(0).getBonus() / 100.0f) ;
    		
    		bonusTitle.setText(String.format(getContext().getResources().getString(R.string.advanced_betting_slip_screen_bonus_title), String.format("%.2f", betBean.get(0).getBonus()), bonustext));
		}
        
		// Title and colour are based on the raw winnings, which may be null, not on the estimated
		// gain shown as the value.
		String gainsTitleText = BetResultHelper.resolveResultTitle(this, gains);
        gainsTitleView.setText(gainsTitleText);
        gainsValueView.setText(text);
        int color = BetResultHelper.resolveResultColor (this, gains, odd);
        gainsValueView.setTextColor(color);

		ticketList.setOnGroupClickListener(new BetTicketGroupClickListener(this));
		BetTiketListAdapter betTicketList = new BetTiketListAdapter(this, ticketList, betBean.get(0).getTicketNumber(), betType, betBean.get(0).getStakeDetails());
		
		ticketList.setAdapter(betTicketList);
		ticketList.addFooterView(footer);
	}
	
	private void showConfirmationTicket(List<BetBean> betBean) {
		
		View footer = LayoutInflater.from(this).inflate(R.layout.account_screen_bet_confirmation_footer, null);
		
		// Group clicks are blocked in confirmation mode, and the adapter receives the whole bet
		// list instead of the first bean only.
		ticketList.setOnGroupClickListener(new BetTicketGroupClickBlocker(this));
		
		ConfirmationBetListAdapter betTicketList = new ConfirmationBetListAdapter(this,ticketList, betBean);
		
		ticketList.setAdapter(betTicketList);
		
		ticketList.addFooterView(footer);
	}
		
	/**
	 * Takes seconds, not milliseconds: 90 becomes 90000 ms. It returns null for a null timestamp,
	 * and the caller then leaves the timestamp view unchanged.
	 */
	private String formatDate(Long timestamp) {
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		String currentDate = null;
		if(timestamp != null) {
			Date date = new Date(timestamp * 1000L);
			currentDate = dateFormat.format(date);
			Logger.i("bettingTiket", "currentDate String %s ", currentDate);
		}
		return currentDate;
	}
}
