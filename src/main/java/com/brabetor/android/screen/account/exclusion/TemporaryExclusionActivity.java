/*
 * Screen for temporary self-exclusion by date. Touching or focusing the date field calls
 * openDatePicker, which shows a DatePickerDialogFragment set to the chosen date or today.
 * onDateSet stores the choice, and updateDateField sets the shared calendar to midnight GMT and
 * writes dd/MM/yyyy into the field. ConfirmButtonListener then reads calendar, waitingView and
 * authenticator directly, which is why those fields are package-private. onStart sends the user id
 * and i18n settings on the client channel before the manager is given this activity as its closure
 * view.
 */
package com.brabetor.android.screen.account.exclusion;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brabetor.android.R;
import com.brabetor.android.analytics.AnalyticsTracker;
import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.TemporarySelfExclusionRequestManager;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.screen.account.closure.WaitingViewHandler;
import com.brabetor.android.screen.ui.DatePickerDialogFragment;
import com.brabetor.android.screen.ui.DatePickerListener;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.settings.GlobalSettingsManager.AppVersion;
import com.brabetor.android.settings.model.I18nConfiguration;
import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.ScrollingTextView;
import com.motwin.android.log.Logger;
import com.motwin.android.network.clientchannel.ClientChannel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class TemporaryExclusionActivity extends GenericActivity implements
WaitingViewHandler, DatePickerListener {
	/**
	 * Static, so all instances share it. updateDateField sets its time zone to GMT before
	 * formatting, so the text shows the calendar's GMT date.
	 */
	private final static DateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");
	
	private EditText dateInput;
	
	/**
	 * Read by ConfirmButtonListener. It holds the chosen date only after updateDateField has
	 * passed its guard at least once.
	 */
	Calendar calendar;
	/**
	 * Today's date, taken once in onCreate in the default time zone. It is used as the picker's
	 * default for any part not yet chosen.
	 */
	private int year;
	private int month;
	private int day;
	
	/**
	 * -1 means nothing has been chosen. The month is 0-based as in Calendar and DatePicker, so
	 * January is 0, which is why its checks use < 0 rather than <= 0.
	 */
	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;
	/**
	 * Cleared by openDatePicker. It is set to true only in onCreate and onDialogCancelled.
	 */
	boolean canOpenDatePicker;

	TemporarySelfExclusionRequestManager authenticator;
	RelativeLayout waitingView;

	/**
	 * Kept so onDestroy can detach this activity from the last dialog that was opened.
	 */
	private DatePickerDialogFragment datePickerDialog;

	/**
	 * {@inheritDoc}
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_temporary_exclusion_screen);

		canOpenDatePicker = true;

		mActionBar = (ActionBar) findViewById(R.id.actionbar);
		
        if (AppVersion.BRABETOR == GlobalSettingsManager.appVersion) {
        	ScrollingTextView titleView = ((ScrollingTextView) mActionBar.findViewById(R.id.actionbar_title));
        	titleView.setTextColor(getResources().getColor(R.color.solid_black));
        }
		
		waitingView = (RelativeLayout) findViewById(R.id.waiting_view);

		// Starts at the current time in the default zone. Its zone becomes GMT the first time a
		// date is applied.
		calendar = new GregorianCalendar();
		Calendar actualDate = Calendar.getInstance();
		year = actualDate.get(Calendar.YEAR);
		month = actualDate.get(Calendar.MONTH);
        day = actualDate.get(Calendar.DATE);
		// Sentinels that keep updateDateField from running until the picker reports a date.
		selectedYear = -1;
		selectedMonth = -1;
		selectedDay = -1;

		dateInput = (EditText) findViewById(R.id.account_closure_datepicker);
		// The hint reuses the same string as the empty-field toast in isDateValid.
		dateInput.setHint(getString(R.string.account_temporary_closure_no_date_error));
		dateInput.setOnFocusChangeListener(new DateFocusListener(this));
		dateInput.setOnTouchListener(new DateTouchListener(this));

		authenticator = new TemporarySelfExclusionRequestManager();
		authenticator.setActivity(this);

		Button confirmExclusionButton = (Button) findViewById(R.id.account_temporary_closure_confirm_button);
		confirmExclusionButton.setOnClickListener(new ConfirmButtonListener(this));

	}

	/**
	 * {@inheritDoc}
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();

		I18nConfiguration i18n = GlobalSettingsManager.getInstance().getI18nSettings().getConfiguration();
		ClientChannel channel = MotwinFacade.getClientChannel();

		Map<String, String> clientInfos = new HashMap<String, String>();
		// If the user id is null, this throws NullPointerException with the given message before
		// any info is added to the channel.
		Preconditions.checkNotNull(AuthenticationManager.getInstance().getUserId(), "UserId cannot be null at this stage");
		clientInfos.put(
				"userId",
				String.valueOf(AuthenticationManager.getInstance().getUserId()));
		channel.addUserInfos(clientInfos);

		I18nConfiguration.sendI18nConfiguration(i18n, channel);

		// The log argument parses the id's text as an int. An id that is not a valid int makes
		// parseInt throw NumberFormatException out of onStart.
		Logger.i("Cast", "Interger cast %s", Integer.parseInt(String.valueOf(
				AuthenticationManager.getInstance().getUserId())));

		// Set again on each start and cleared in onStop, so the manager holds this activity only
		// while it is started.
		authenticator.setClosureView(this);
	}

	/**
	 * {@inheritDoc}
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so each return to this screen is tracked again.
		AnalyticsTracker.trackCloseAccount();
	}

	/**
	 * {@inheritDoc}
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Sets the date field from the current date set.
	 * 
	 */
	private void updateDateField() {
		// openDatePicker calls this before any date is chosen, and this guard makes that call do
		// nothing. Month 0 passes the guard because it is January.
		if (selectedYear <= 0
                || selectedMonth < 0
                || selectedDay <= 0) {
            return;
        }
        
		// The zone must be set before set(), so the fields are read as GMT. For example, (y, 2, 5)
		// becomes 00:00:00 GMT on 5 March y and shows as 05/03/y.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
		calendar.set(selectedYear, selectedMonth, selectedDay, 0, 0, 0);

		// If the format used the default zone instead, midnight GMT would show as the previous day
		// anywhere west of GMT.
		DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
		String dateString = DATE_FORMAT.format(calendar.getTime());
		dateInput.setText(dateString);
	}

	/**
	 * Check if user has entered a non-empty date.
	 * 
	 * @return true if a date has been entered
	 */
	final boolean isDateValid() {
	    boolean dateValid = false;
		// Only emptiness is checked. The text itself is not parsed or compared with the calendar.
		if (dateInput.getText().toString().length() == 0) {
			Toast.makeText(getBaseContext(),
			        R.string.account_temporary_closure_no_date_error,
			        Toast.LENGTH_SHORT).show();
		} else {
            dateValid = true;
		}

		return dateValid; 
	}

	/**
	 * {@inheritDoc}
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// This undoes only the closure-view registration made in onStart. The channel user info is
		// left as it was.
		if (authenticator != null) {
			authenticator.setClosureView(null);
		}
	}

	/**
	 * {@inheritDoc}
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Detaches this activity from the last picker so that picker does not call back into the
		// destroyed activity.
		if (datePickerDialog != null) {
			datePickerDialog.clearDialogListener();
		}
	}

	/**
	 * Hide waiting view.
	 */
	public void hideWaitingView() {
		// Shown and hidden together with the action-bar progress bar, and only when the layout has
		// the view.
		if (waitingView != null) {
			waitingView.setVisibility(View.GONE);
			setProgressBarInActionBar(false);
		}
	}

	/**
	 * {@inheritDoc}
	 * @see com.brabetor.android.screen.ui.DatePickerListener#onDateSet(android.widget.DatePicker, int, int, int)
	 */
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Stores the picker values unchanged, with the month 0-based, then refreshes the calendar
		// and the text. canOpenDatePicker is not reset here.
		selectedYear = year;
		selectedMonth = monthOfYear;
		selectedDay = dayOfMonth;
		updateDateField();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.brabetor.android.screen.ui.DatePickerListener#onDialogCancelled()
	 */
	@Override
	public void onDialogCancelled() {
		// Only a cancelled picker makes the field able to open it again.
		canOpenDatePicker = true;
	}
	
	/**
	 * Opens the date picker, preset with the selected date or else today.
	 */
	final void openDatePicker() {
	    // Cleared first, so a focus change caused by the same touch does not open a second picker.
	    canOpenDatePicker = false;
	    Logger.i("TEST", "TimePickerFragment: Temprary exclusion onFocusChange");
        // Each part falls back to today on its own. If nothing has been chosen, the picker opens
        // on today's year, month and day.
        datePickerDialog = DatePickerDialogFragment.newInstance(
                selectedYear > 0 ? selectedYear : year,
                selectedMonth >= 0 ? selectedMonth : month,
                selectedDay > 0 ? selectedDay : day);
        datePickerDialog.setDialogListener(this);
        datePickerDialog.showDatePicker(this);
        // Does nothing until a date has been chosen, because of the guard in updateDateField.
        updateDateField();
	}

}
