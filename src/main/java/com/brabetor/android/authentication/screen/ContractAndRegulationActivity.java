/*
 * Shows up to two blocks a signed-in user must confirm, a contract and a regulation text, and
 * picks which ones to show from AuthenticationManager flags. The radio group and the checkbox keep
 * three boolean flags current. The confirm button checks those flags against the same
 * AuthenticationManager flags, then shows a waiting overlay and passes the choices to
 * UpdateMessageStatusRequestManager, whose callback hides the overlay again. The screen closes
 * itself when the authentication state becomes logged out, logged in, or logged in with documents
 * to send, and it detaches from the request manager when destroyed.
 */
package com.brabetor.android.authentication.screen;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.brabetor.android.R;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.AuthenticationManager.AuthenticationState;
import com.brabetor.android.authentication.UpdateMessageStatusRequestManager;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;

public class ContractAndRegulationActivity extends GenericActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener,
		UpdateMessageStatusRequestManager.UpdateMessageStatusListener {

	private static final String TAG = ContractAndRegulationActivity.class.getSimpleName();
	private LinearLayout mContractView;
	private LinearLayout mRegulationView;
	private RadioGroup mContractRadioButton;
	private CheckBox mRegulationChexBox;
	/**
	 * Every shown write keeps hasDeclineContract and hasAcceptedContract opposite. Validation
	 * reads the decline flag, while the request sends the accept flag.
	 */
	private boolean hasDeclineContract;
	private boolean hasAcceptedContract;
	private boolean hasRegulationChecked;
	private Button mConfirmationButton;
	private LinearLayout mWaitingView;
	private Button mContractButton;

	private UpdateMessageStatusRequestManager mUpdateMessageStatusRequestManager;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contract_and_regulation_screen);

		// user interaction
		mUpdateMessageStatusRequestManager = new UpdateMessageStatusRequestManager();
		mUpdateMessageStatusRequestManager.setListener(this);
		mUpdateMessageStatusRequestManager.setActivity(this);

		mActionBar = (ActionBar) this.findViewById(R.id.actionbar);

		mContractView = (LinearLayout) this.findViewById(R.id.contract_and_regulation_screen_contract_block);
		mRegulationView = (LinearLayout) this.findViewById(R.id.contract_and_regulation_screen_regulation_block);

		// fields
		mRegulationChexBox = (CheckBox) this.findViewById(R.id.regulation_checkbox);

		mContractButton = (Button) this.findViewById(R.id.contract_block_button);
		mContractButton.setOnClickListener(this);

		mContractRadioButton = (RadioGroup) this.findViewById(R.id.contract_radio_group);
		mContractRadioButton.setOnCheckedChangeListener(this);

		mRegulationChexBox = (CheckBox) this.findViewById(R.id.regulation_checkbox);
		mRegulationChexBox.setOnCheckedChangeListener(this);

		mWaitingView = (LinearLayout) this.findViewById(R.id.contract_and_regulation_screen_contract_overlay);
		// Must run after mWaitingView is looked up, because it hides that overlay.
		initViewContentAndVisibility();
		mWaitingView.setOnTouchListener(new ContractTouchListener(this));

		// submit button
		mConfirmationButton = (Button) this.findViewById(R.id.contract_and_regulation_screen_contract_button);
		mConfirmationButton.setOnClickListener(this);

	}

	private void initViewContentAndVisibility() {
		Preconditions.checkNotNull(mContractView, "ContractView cannot be null at this stage");
		Preconditions.checkNotNull(mRegulationView, "RegulationView cannot be null at this stage");

		// default state of checkbox
		hasRegulationChecked = false;
		hasAcceptedContract = false;
		// Starting as declined means a visible contract blocks confirmation until the user picks
		// the accepted radio button.
		hasDeclineContract = true;

		// Contract block
		final boolean hasContractToValidate = AuthenticationManager.getInstance().getHasContractToValidate();
		if (hasContractToValidate) {
			mContractView.setVisibility(View.VISIBLE);
		} else {
			mContractView.setVisibility(View.GONE);
			// With no contract to show, the flags read as accepted, so validation passes that part
			// and the request reports the contract as accepted.
			this.hasAcceptedContract = true;
			this.hasDeclineContract = false;
		}

		// Regulation block
		final boolean hasRegulationToValidate = AuthenticationManager.getInstance().getHasTncToValidate();
		if (hasRegulationToValidate) {
			mRegulationView.setVisibility(View.VISIBLE);
			final WebView wv = (WebView) findViewById(R.id.regulation_webview);
			// The regulation text is loaded as an HTML string rather than from a URL, and the null
			// base URL gives it about:blank as its origin.
			wv.loadDataWithBaseURL(null, AuthenticationManager.getInstance().getTandCMessage(), "text/html", "UTF-8",
					null);
			wv.getSettings().setDefaultFontSize(12);
		} else {
			mRegulationView.setVisibility(View.GONE);
			// A hidden regulation counts as checked, so both validation and the sent request treat
			// it as agreed.
			this.hasRegulationChecked = true;
		}

		mWaitingView.setVisibility(View.GONE);

		// global
		Preconditions
				.checkState(
						hasContractToValidate || hasRegulationToValidate,
						"IllegalState at least on view has to be shown, redirect screen error, this is a bug"
				);
	}

	@Override
	public void onCheckedChanged(final RadioGroup group, final int checkedId) {
		// Reads the id from the group field rather than from checkedId. When nothing is checked
		// (-1), the default branch leaves both flags unchanged.
		switch (mContractRadioButton.getCheckedRadioButtonId()) {
		case R.id.contract_block_radio_group_not_accepted: {
			hasDeclineContract = true;
			hasAcceptedContract = false;
		}
			break;
		case R.id.contract_block_radio_group_accepted: {
			hasDeclineContract = false;
			hasAcceptedContract = true;
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		switch (buttonView.getId()) {
		// Only the regulation checkbox is registered with this listener, so any other id falls
		// through untouched.
		case R.id.regulation_checkbox: {
			this.hasRegulationChecked = isChecked;
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.contract_block_button: {
			displayWebViewContent(null, AuthenticationManager.getInstance().getContractContent());
		}
			break;
		case R.id.contract_and_regulation_screen_contract_button: {
			// A failed check shows a toast and sends nothing.
			if (validateContractForm()) {
				startUserConfirmContract();
			}
		}
			break;
		default:
			break;
		}
	}

	private void startUserConfirmContract() {
		// The overlay stays up until onUpdateMessageStatusChange hides it.
		mWaitingView.setVisibility(View.VISIBLE);
		mUpdateMessageStatusRequestManager.sendConditionUpdate(getClientChannel(), hasRegulationChecked,
				hasAcceptedContract);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
			mActionBar.showItTopBanner();
		}
	}

	/**
	 * Validate input field according to what message the user will have to
	 * confirm. Update field if needed then return the validation status
	 * 
	 * @return true if all fields have been successfully validated, false
	 *         otherwise
	 */
	private boolean validateContractForm() {
		boolean isFullyValidated = false;

		// The flags are re-read from AuthenticationManager rather than from the views, so each
		// branch matches one combination of visible blocks. For example, with both blocks shown,
		// the checkbox ticked and the contract still declined, the third branch shows the combined
		// error and returns false. With both blocks hidden, every branch is skipped and the method
		// returns true.
		boolean hasRegulation = AuthenticationManager.getInstance().getHasTncToValidate();
		boolean hasContract = AuthenticationManager.getInstance().getHasContractToValidate();

		// only regulation and forget to click on agree button
		if (hasRegulation && !hasContract && !hasRegulationChecked) {
			showErrorToast(R.string.contract_and_regulation_accept_regulation_error_message);
		}  // Contract and forget to accept terms
		else if (!hasRegulation && hasContract && hasDeclineContract) {
			showErrorToast(R.string.contract_and_regulation_accept_contactto_error_message);
		} // Regulation and Contract not validated
		else if (hasRegulation && hasContract && (!hasRegulationChecked || hasDeclineContract)) {
			showErrorToast(R.string.contract_and_regulation_accept_contactto_and_regulation_error_message);
		} else {
			isFullyValidated = true;
		}

		return isFullyValidated;
	}

	private void showErrorToast(final int resId) {
		Toast.makeText(ContractAndRegulationActivity.this, this.getString(resId), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onAuthenticationStateChanged(final AuthenticationState newState) {
		super.onAuthenticationStateChanged(newState);
	}

	@Override
	public void onUpdateMessageStatusChange(final int status) {
		// Hides the overlay whatever status value arrives. The null check covers mWaitingView not
		// being set yet.
		if (mWaitingView != null) {
			mWaitingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onUpdateAuthentificationState(final AuthenticationState newState) {
		super.onUpdateAuthentificationState(newState);
		// Any of these three states closes this screen, and every other state leaves it open.
		switch (newState) {
		case AUTHENTICATION_STATE_LOGGED_OUT:
		case AUTHENTICATION_STATE_LOGGED_IN:
		case AUTHENTICATION_STATE_LOGGED_IN_SEND_DOCUMENTS: {
			this.finish();
		}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the setListener and setActivity calls made in onCreate.
		mUpdateMessageStatusRequestManager.setListener(null);
		mUpdateMessageStatusRequestManager.setActivity(null);
	}

}
