/*
 * Builds a form with one CompletionRecoveryViewImpl row per mandatory field from
 * AuthenticationManager and, when the conditions are not yet validated, a terms block with a
 * checkbox. A click on the validation button checks the rows in order. It then sends the field
 * objects, which validation has filled with the trimmed input, together with the checkbox state as
 * a "saveMissingData" request. The waiting view is shown while the request runs; each of the three
 * callbacks hides it and hands a response to AuthenticationManager. recoverySubmitted is set by
 * success code 1000 and cleared by failure or timeout, and a click only sends while it is false.
 */
package com.brabetor.android.screen.account.completion.recovery;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brabetor.android.R;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.model.AuthenticationResponseContent;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.screen.account.completion.recovery.model.MandatoryFieldContent;
import com.brabetor.android.screen.account.completion.recovery.model.SaveMissingDataRequestContent;
import com.brabetor.android.screen.account.completion.recovery.model.SaveMissingDataResponseContent;
import com.brabetor.android.screen.account.completion.recovery.model.ValidationField;
import com.brabetor.android.screen.account.completion.recovery.ui.CompletionRecoveryViewImpl;
import com.motwin.android.log.Logger;
import com.motwin.android.network.request.Request;
import com.motwin.android.network.request.RequestError;
import com.motwin.android.network.request.RequestImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity to retrieve user's completion recovery
 * */
public class CompletionRecoveryActivity extends GenericActivity implements View.OnClickListener, Request.Callback<SaveMissingDataRequestContent, SaveMissingDataResponseContent> {

	private static final String logTag = CompletionRecoveryActivity.class.getSimpleName();

	private LinearLayout rootContainer;
	private View waitingView;

	private CheckBox termsCheckBox;
	/**
	 * True means the conditions are already validated: the terms block stays hidden and onClick
	 * sends without looking at the checkbox.
	 */
	private Boolean termsRequired;

    private boolean recoverySubmitted ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_screen_completion_recovery);

        recoverySubmitted = false ;

		List<MandatoryFieldContent> mandatoryFieldsContent = AuthenticationManager.getInstance().getMandatoryFields();

		rootContainer = (LinearLayout) findViewById(R.id.completion_root_container);

		waitingView = (View) findViewById(R.id.completion_recovery_waiting_view);
		// The waiting view consumes every touch on itself, so while visible it stops input to the
		// views it covers.
		waitingView.setOnTouchListener(new TouchBlocker(this));

		// A null list from the manager gives a form with no rows.
		if (mandatoryFieldsContent != null) {
			for (MandatoryFieldContent completionRecoveryForm : mandatoryFieldsContent) {
				CompletionRecoveryViewImpl recoveryForm = new CompletionRecoveryViewImpl(this, completionRecoveryForm);
				rootContainer.addView(recoveryForm);
			}
		}

		Button validationButton = (Button) findViewById(R.id.completion_validation_button);
		validationButton.setOnClickListener(this);

		// A null flag from the manager becomes true, which keeps the terms block hidden.
		termsRequired = AuthenticationManager.getInstance().getHasValidatedConditions();
		if (termsRequired == null)
			termsRequired = true;

		LinearLayout termsConditionContainer = (LinearLayout) findViewById(R.id.term_and_conditions_container);
		termsCheckBox = (CheckBox) findViewById(R.id.term_and_conditions_chekbox);
		// After the default above, the null test can no longer pass, so only a false flag shows
		// the block; the HTML message is loaded with no base URL.
		if (termsRequired == null || (!termsRequired)) {
			WebView tandCWebView = (WebView) findViewById(R.id.term_and_conditions);
			tandCWebView.loadDataWithBaseURL(null, AuthenticationManager.getInstance().getTandCMessage(), "text/html",
					"UTF-8", null);
			tandCWebView.getSettings().setDefaultFontSize(12);
			termsConditionContainer.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {

		// validateFields must run before collectFieldValues, because each row's validation is what
		// writes its trimmed input into the field object collected next.
		ValidationField ret = validateFields();
		if (ret.isValidated()) {

			List<MandatoryFieldContent> completedRecovery = collectFieldValues();

			Logger.i(logTag, "CompletionRecoveryActivity collectFieldValues %s ", completedRecovery.toString());

			// Example: with termsRequired false and the box unchecked, nothing is sent and the
			// manager's terms error message is shown instead.
			if (termsRequired || termsCheckBox.isChecked()) {
                if ( ! recoverySubmitted ) {
				waitingView.setVisibility(View.VISIBLE);
				submitMissingData(completedRecovery, termsCheckBox.isChecked());
                }
			}
			else {
				Toast.makeText(getBaseContext(), AuthenticationManager.getInstance().getTandCErrorMessage(),
						Toast.LENGTH_LONG).show();
			}

		}
		else {
			String errorMessage = ret.getErrorMessage();
			Logger.i(logTag, "CompletionRecoveryActivity  errorMessage %s ", errorMessage);
			showErrorDialog(errorMessage);
		}

	}

	/**
	 * Cancelable dialog with a single OK button whose listener only dismisses it.
	 */
	private void showErrorDialog(String message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		// Ajout du message et des boutons à l'AlertDialog
		alertDialog.setMessage(message)
				.setCancelable(true)
				.setPositiveButton(getString(R.string.button_ok), new DismissDialogListener(this));
		// Et affichage de l'AlertDialog
		alertDialog.create().show();
	}

	/**
	 * conditionValidated carries the checkbox state even when the terms block is hidden.
	 */
	private void submitMissingData(List<MandatoryFieldContent> mandatoryFieldContents, Boolean conditionValidated) {

		SaveMissingDataRequestContent missingData = new SaveMissingDataRequestContent();

		missingData.setMandatoryFields(mandatoryFieldContents);
		missingData.setConditionValidated(conditionValidated);

		Logger.i(logTag, "CompletionRecoveryActivity missingData %s ", missingData.toString());

		RequestImpl<SaveMissingDataRequestContent, SaveMissingDataResponseContent> request = new RequestImpl<SaveMissingDataRequestContent, SaveMissingDataResponseContent>(
				"saveMissingData", missingData);
		// The activity is registered as the callback, so the channel's result arrives in
		// requestDidSucceed, requestDidFailWithError or requestDidTimeout; 5000L is passed as the
		// time argument.
		getClientChannel().sendRequest(request, this, 5000L);
	}

	/**
	 * Every child of rootContainer is cast to CompletionRecoveryViewImpl, so the container must
	 * hold only such rows; the list holds the rows' own field objects.
	 */
	private List<MandatoryFieldContent> collectFieldValues() {
		List<MandatoryFieldContent> ret = new ArrayList<MandatoryFieldContent>();
		for (int i = 0; i < rootContainer.getChildCount(); i++) {
			CompletionRecoveryViewImpl child = (CompletionRecoveryViewImpl) rootContainer.getChildAt(i);
			ret.add(child.getRecoveryFromOrNull());
		}
		return ret;
	}

	/**
	 * Stops at the first row whose input fails, and the result then carries false and that row's
	 * message. When every row passes, it carries true and the last row's message. With no rows,
	 * the new ValidationField is returned untouched.
	 */
	private ValidationField validateFields() {
		boolean validated = true;
		ValidationField validationField = new ValidationField();
		for (int i = 0; i < rootContainer.getChildCount() && validated; i++) {
			CompletionRecoveryViewImpl child = (CompletionRecoveryViewImpl) rootContainer.getChildAt(i);

			validated = child.isValidUserInput();
			validationField.setValidated(validated);
			validationField.setErrorMessage(child.getErrorMessageOrNull());
		}
		return validationField;
	}

	@Override
	public void requestDidSucceed(Request<SaveMissingDataRequestContent, SaveMissingDataResponseContent> request) {
		// Hidden first so the form is usable again whatever the response code.
		waitingView.setVisibility(View.GONE);
		AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
		SaveMissingDataResponseContent missingDataResponse = request.getResponseContent();

		Logger.i(logTag, " CompletionRecoveryActivity --> requestDidSucceed with request %s ", request.getContent().toString());
		Logger.i(logTag, " CompletionRecoveryActivity --> requestDidSucceed %s hasValidated : %s - %s",
				request.getCodeResponse(), termsRequired, missingDataResponse);

		switch (request.getCodeResponse()) {
		// Code 1000 marks the data submitted, so a later click sends nothing, and closes the
		// screen. Any other code shows the server's message and keeps the form open to be sent again.
		case 1000:
            recoverySubmitted = true ;
            finish();
			break;
		default:
			Log.d(logTag, "failed compeltion recovery failed");
			String errorMessage = missingDataResponse.getAuthenticationMessage();
			Toast.makeText(getBaseContext(), errorMessage, Toast.LENGTH_LONG).show();

		}
		// Runs for every code with the server's response, including code 1000 after finish() has
		// been called.
		authenticationManager.handleAuthenticationResponse(missingDataResponse, true);
	}

	@Override
	public void requestDidFailWithError(Request<SaveMissingDataRequestContent, SaveMissingDataResponseContent> request,
			RequestError error) {
        // Cleared so a later click can send again.
        recoverySubmitted = false ;
        waitingView.setVisibility(View.GONE);
		Toast.makeText(getBaseContext(), R.string.authentication_login_message_error, Toast.LENGTH_SHORT).show();
		Logger.i(logTag, " CompletionRecoveryActivity --> requestDidFailWithError : %s - %s ==> %s  ", error.getCode(),
				error.getMessage(), request.getContent().toString());

		// No server response exists here, so a new response carrying the manager's last
		// authentication state code is built and handled, making the manager process its last
		// known state again.
		AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
		AuthenticationManager.AuthenticationState lastState = authenticationManager.getLastState();
		AuthenticationResponseContent loginResponse = new AuthenticationResponseContent();
		loginResponse.setAuthenticationState(lastState.code);
		authenticationManager.handleAuthenticationResponse(loginResponse, true);

	}

	@Override
	public void requestDidTimeout(Request<SaveMissingDataRequestContent, SaveMissingDataResponseContent> request) {
        // Same recovery as the failure callback: the flag is cleared, the overlay hidden and the
        // last authentication state handed back to the manager.
        recoverySubmitted = false ;
        waitingView.setVisibility(View.GONE);
		Toast.makeText(getBaseContext(), R.string.authentication_login_message_error, Toast.LENGTH_SHORT).show();
		Logger.i(logTag, " CompletionRecoveryActivity --> requestDidTimeout ");

		AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
		AuthenticationManager.AuthenticationState lastState = authenticationManager.getLastState();
		AuthenticationResponseContent loginResponse = new AuthenticationResponseContent();
		loginResponse.setAuthenticationState(lastState.code);
		authenticationManager.handleAuthenticationResponse(loginResponse, true);
	}
}
