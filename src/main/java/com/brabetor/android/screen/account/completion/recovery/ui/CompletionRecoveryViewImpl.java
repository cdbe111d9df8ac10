/*
 * One labelled text field for a MandatoryFieldContent. Construction inflates the layout, sets the
 * label and installs input filters taken from the field's validation rules. isValidUserInput
 * checks the trimmed text against each rule's regex in order and keeps the message of the last
 * rule it checked for getErrorMessageOrNull. It also writes the text into the field object, which
 * getRecoveryFromOrNull then returns.
 */
package com.brabetor.android.screen.account.completion.recovery.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.screen.account.completion.recovery.model.MandatoryFieldContent;
import com.brabetor.android.screen.account.completion.recovery.model.ValidationRule;
import com.brabetor.android.screen.account.completion.recovery.ui.FilterForValidationRulesFactory.RecoveryFormType;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CompletionRecoveryViewImpl extends LinearLayout {

	protected MandatoryFieldContent completionRecoveryForm;
	private TextView filedLabel;
	private EditText userInput;
	private String errorMessage;

	public CompletionRecoveryViewImpl(Context context, AttributeSet attrs,
			MandatoryFieldContent completionRecoveryForm) {
		super(context, attrs);
		inflate(context, R.layout.completion_recovery, this);
		Preconditions.checkNotNull(completionRecoveryForm, "CompletionRecoveryForm cannot be null");
		this.completionRecoveryForm = completionRecoveryForm;
		initView();
	}

	public void initView() {

		filedLabel = (TextView) findViewById(R.id.field_label);
		filedLabel.setText(completionRecoveryForm.getFieldLabel());
		userInput = (EditText) findViewById(R.id.field_value);
		userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		addFilterForValidationRules();
	}

	public CompletionRecoveryViewImpl(Context context, MandatoryFieldContent completionRecoveryForm) {
		super(context);
		Preconditions.checkNotNull(completionRecoveryForm, "CompletionRecoveryForm cannot be null");
		inflate(context, R.layout.completion_recovery, this);
		this.completionRecoveryForm = completionRecoveryForm;
		initView();
	}

	public MandatoryFieldContent getRecoveryFromOrNull() {
		return completionRecoveryForm;
	}

	/**
	 * Example: with rules A and B and input " 42 ", "42" is tested against A; if it fails, the
	 * loop stops, B is never tried and A's message is kept. If all rules pass, the last rule's
	 * message remains, so the message only explains a false result.
	 */
	public boolean isValidUserInput() {
		String input = userInput.getText().toString().trim();
		List<ValidationRule> validationRules = completionRecoveryForm.getValidationRules();
		boolean ret = true;

		for (int i = 0; i < validationRules.size() && ret; i++) {
			ret = IsMatch(input,validationRules.get(i).getValidationRegex());
			errorMessage = validationRules.get(i).getValidationMessage();
		}
		
		// The value is stored whether or not the rules pass.
		completionRecoveryForm.setFieldValue(input);
		
		return ret;
	}

	/**
	 * matches() requires the whole string to fit the pattern; a pattern that fails to compile
	 * yields false instead of throwing.
	 */
	private boolean IsMatch(String s, String pattern) {
		try {
			Pattern patt = Pattern.compile(pattern);
			Matcher matcher = patt.matcher(s);
			return matcher.matches();
		} catch (RuntimeException e) {
			return false;
		}
	}

	public String getErrorMessageOrNull() {
		return errorMessage;
	}
	
	/**
	 * An unknown validation type code makes fromCode throw InvalidParameterException out of
	 * construction. The first numeric range rule switches the keyboard to numbers, and setFilters
	 * replaces any filters already on the field.
	 */
	private void addFilterForValidationRules(){
		List<InputFilter> allFilters = new ArrayList<InputFilter>();
		boolean digitsOnly = false;
		for(ValidationRule validationRule : completionRecoveryForm.getValidationRules()){
			RecoveryFormType type = RecoveryFormType.fromCode(validationRule.getValidationType());
			allFilters.addAll(FilterForValidationRulesFactory.createFilters(type));
			if ((!digitsOnly) &&
					((type == RecoveryFormType.RANGE_0_TO_9999999) || (type == RecoveryFormType.RANGE_10_TO_9999999) || (type == RecoveryFormType.RANGE_1_TO_9999999))){
				updateUnserInputType(type);
				digitsOnly = true;
			}
		}
		userInput.setFilters(allFilters.toArray((new InputFilter[allFilters.size()])));
	}
	
	/**
	 * Only the three range types change the input type; the others keep the text type set in
	 * initView.
	 */
	private void updateUnserInputType(RecoveryFormType type) {
		switch (type) {
		case NO_BLANK_OR_EMPTY:
		case NO_NUMBERS:
		case NO_SPECIAL_CHARACTERS:
			break;
		case RANGE_0_TO_9999999:
		case RANGE_1_TO_9999999:
		case RANGE_10_TO_9999999:
			userInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		default:
			break;
		}
	}
}
