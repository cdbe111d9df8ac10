package com.brabetor.android.screen.account.betlimit;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brabetor.android.R;
import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.authentication.AccountBetLimitRequestManager;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;

import java.util.Arrays;

/**
 * Screen for changing the betting limits. The current limits come in the "betLimitsId" extra: in
 * the IT version the monthly deposit limit alone, otherwise the weekly bets limit, the weekly
 * deposit limit, the turnover already played this week and the known-account flag (-1 for none).
 * The IT version sends the new limit with the stored password; the others send the bet, losses
 * and validity limits with the password typed here.
 */
public class BetLimitActivity extends GenericActivity implements AccountBetLimitRequestManager.BetLimitListener {

	private static final String LOG_TAG = BetLimitActivity.class.getSimpleName();

	private EditText betLimitInput;
	private EditText lossesLimitInput;
	private EditText validityInput;
	private EditText passwordInput;
	private RelativeLayout waitingView;

	private AccountBetLimitRequestManager betLimitRequestManager;

	private boolean itVersion;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_bet_limit_screen);

		mActionBar = (ActionBar) findViewById(R.id.actionbar);
		waitingView = (RelativeLayout) findViewById(R.id.waiting_view);

		itVersion = GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT;

		betLimitInput = (EditText) findViewById(R.id.account_bet_limit_bet_value);
		lossesLimitInput = (EditText) findViewById(R.id.account_bet_limit_losses_value);
		validityInput = (EditText) findViewById(R.id.account_bet_limit_validity_value);
		passwordInput = (EditText) findViewById(R.id.account_bet_limit_password);
		if (itVersion) {
			lossesLimitInput.setVisibility(View.GONE);
			validityInput.setVisibility(View.GONE);
			passwordInput.setVisibility(View.GONE);
		}

		showCurrentLimits(getIntent().getIntArrayExtra("betLimitsId"));

		betLimitRequestManager = new AccountBetLimitRequestManager();
		betLimitRequestManager.setListener(this);

		Button confirmButton = (Button) findViewById(R.id.account_bet_limit_confirm_button);
		confirmButton.setOnClickListener(new ConfirmLimitsClickListener(this));
	}

	/**
	 * Prefills the fields with the limits in force; -1 leaves a field empty.
	 */
	private void showCurrentLimits(int[] betLimits) {
		if (betLimits == null) {
			return;
		}
		Logger.i(LOG_TAG, "current limits %s", Arrays.toString(betLimits));
		if (betLimits.length > 0 && betLimits[0] >= 0) {
			betLimitInput.setText(String.valueOf(betLimits[0]));
		}
		if (betLimits.length > 1 && betLimits[1] >= 0) {
			lossesLimitInput.setText(String.valueOf(betLimits[1]));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		betLimitRequestManager.setActivity(this);
	}

	@Override
	protected void onPause() {
		betLimitRequestManager.setActivity(null);
		super.onPause();
	}

	/**
	 * Sends the typed limits. An empty bet limit is refused with a toast and nothing is sent.
	 */
	final void submitLimits() {
		final Integer betLimit = readValue(betLimitInput);
		if (betLimit == null) {
			Toast.makeText(getBaseContext(), R.string.account_bet_limit_no_value_error, Toast.LENGTH_SHORT).show();
			return;
		}
		waitingView.setVisibility(View.VISIBLE);
		setProgressBarInActionBar(true);
		if (itVersion) {
			betLimitRequestManager.sendUserLimitsWithPassword(MotwinFacade.getClientChannel(),
					AuthenticationManager.getInstance().getPassword(), betLimit);
		} else {
			betLimitRequestManager.sendUserLimits(MotwinFacade.getClientChannel(), readValue(passwordInput), betLimit,
					readValue(lossesLimitInput), readValue(validityInput));
		}
	}

	/**
	 * The field's whole number, or null when it is empty or not a number.
	 */
	private static Integer readValue(EditText input) {
		final String text = input.getText().toString().trim();
		try {
			return text.length() == 0 ? null : Integer.valueOf(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public void onRequestBetLimitDidSentAndReceivedCallback() {
		waitingView.setVisibility(View.GONE);
		setProgressBarInActionBar(false);
	}
}
