/*
 * Lets the user confirm their name before the account is updated. The three fields are prefilled
 * from AuthenticationManager, and input filters control the letter case. The terms container stays
 * hidden unless the conditions flag is explicitly false, in which case the stored HTML message is
 * loaded into a WebView. The submit button hands off to a click listener that holds this activity,
 * and the PatronymicRequestManager created here is detached in onDestroy.
 */
package com.brabetor.android.screen.account;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brabetor.android.R;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.PatronymicRequestManager;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.screen.ui.util.InputFilters;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;

public class PatronymicActivity extends GenericActivity {

	EditText firstNameField;
	EditText lastNameField;
	EditText usualNameField;
	View waitingView;
	PatronymicRequestManager authSession;
	private Button validationButton;
	Boolean cguRequired;
    CheckBox acceptationCheckbox;
	/**
	 * Set back to false at each creation; hideUpdateUserWaitingScreen stores whatever state it is
	 * given.
	 */
	boolean updateUserWaiting;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patronymic_screen);
	
		updateUserWaiting = false;
		
		InputFilters.UpperCaseFilter upperCaseFilter = new InputFilters.UpperCaseFilter();
		InputFilters.LetterPrefixFilter letterPrefixFilter = new InputFilters.LetterPrefixFilter();		

		InputFilter[] upperCase = new InputFilter[]{upperCaseFilter};
		InputFilter[] firstlettersToLower = new InputFilter[]{letterPrefixFilter};

		firstNameField =(EditText) findViewById(R.id.first_name_value);
		lastNameField =(EditText) findViewById(R.id.last_name_value);
		usualNameField =(EditText) findViewById(R.id.usual_name_value);
						
		// Guava throws NullPointerException with the given message if either name is missing, so
		// the screen stops before it fills any field.
		Preconditions.checkNotNull(AuthenticationManager.getInstance().getFirstName(), "FirstNamee cannot be null at this stage.");
		Preconditions.checkNotNull(AuthenticationManager.getInstance().getLastName(), "LastName value cannot be null at this stage.");
				
		firstNameField.setText(AuthenticationManager.getInstance().getFirstName());
		lastNameField.setText(AuthenticationManager.getInstance().getLastName());
		usualNameField.setText(AuthenticationManager.getInstance().getUsualName());
				
		// The first name uses the letter-prefix filter, while the last and usual names are forced
		// to upper case.
		firstNameField.setFilters(firstlettersToLower);
		lastNameField.setFilters(upperCase);
		usualNameField.setFilters(upperCase);

		validationButton = (Button) findViewById(R.id.patronomyc_validation_button);

		cguRequired = AuthenticationManager.getInstance().getHasValidatedConditions();			
		
		// A missing flag is treated as true, which keeps the terms hidden.
		if(cguRequired == null) {
			cguRequired = true ;
		}						
		
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.term_and_conditions_container); 
	    acceptationCheckbox = (CheckBox)linearLayout.findViewById(R.id.acceptation_chekbox);			

		// The terms are only shown when the flag is explicitly false
		if(cguRequired != null && !cguRequired){
			
			 WebView webView = (WebView) findViewById(R.id.patronymic_cgu_and_last_transactions_text);
		     // The null base URL makes the WebView load the terms string as inline HTML in UTF-8.
		     webView.loadDataWithBaseURL(null, AuthenticationManager.getInstance().getTandCMessage(), "text/html", "UTF-8", null);
				
			 Logger.i("Test", "PatronomycActivity webView text is: %s", AuthenticationManager.getInstance().getTandCMessage());
				
		     webView.getSettings().setDefaultFontSize(12);			
		     linearLayout.setVisibility(View.VISIBLE);
		}
		
        waitingView = findViewById(R.id.update_user_screen_waiting_view);
        waitingView.setVisibility(View.GONE);
				
		// Created after every view lookup; onDestroy depends on this field being set.
		authSession = new PatronymicRequestManager(this);

		validationButton.setOnClickListener(new PatronymicSubmitClickListener(this));
	}
	
	/**
	 * Hides the waiting view whatever the state is; the argument only updates the flag.
	 */
	public void hideUpdateUserWaitingScreen(boolean state) {
		updateUserWaiting = state;
		if(waitingView != null) {
			waitingView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Releases the activity reference held by the request manager created in onCreate.
		authSession.detachActivities();
	}
	
	
}
