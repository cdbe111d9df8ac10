/*
 * Screen for closing an account until a chosen date. It has the same kind of reason list, filled
 * with "TEMP" reasons, plus a date field that opens a DatePickerDialogFragment when focused or
 * touched. Picked date parts go into the selected fields, and updateDateField turns them into
 * midnight GMT in the shared calendar and shows them as dd/MM/yyyy. TemporaryConfirmListener then
 * reads that calendar. canShowDatePicker is shared with the focus and touch listeners, is cleared
 * when a picker opens, and after onCreate is set back to true only by onDialogCancelled.
 */
package com.brabetor.android.screen.account.closure;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brabetor.android.R;
import com.brabetor.android.analytics.AnalyticsTracker;
import com.brabetor.android.authentication.AccountDisablingRequestManager;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.screen.ui.DatePickerDialogFragment;
import com.brabetor.android.screen.ui.DatePickerListener;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.ScrollingTextView;
import com.motwin.android.log.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TemporaryClosureActivity extends GenericActivity implements
        ClosureReasonManager.ClosureReasonListener,
        WaitingViewHandler,
        DatePickerListener {

    private ListView reasonList;
    private ClosureReasonCursorAdapter adapter;
    private ClosureReasonManager reasonManager;
    private EditText dateField;
    private DatePickerDialogFragment datePicker;
    /**
     * Static, so it is shared by every instance; its time zone is set to GMT before each format.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Read by TemporaryConfirmListener. It holds the chosen date at 00:00:00 GMT once one is
     * picked, otherwise the time it was created.
     */
    Calendar calendar;
    AccountDisablingRequestManager closureRequester;
    View waitingView;
    /**
     * year, month and day hold today's date as the picker default; the selected fields stay -1
     * until a date is picked. Months are 0-based, as in Calendar.
     */
    private int year, month, day, selectedYear, selectedMonth, selectedDay;
    /**
     * Gate that stops a second picker from opening; the focus and touch listeners read and clear
     * it.
     */
    boolean canShowDatePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        canShowDatePicker = true;
        setContentView(R.layout.account_temporary_closure_screen);
        final LayoutInflater inflater = LayoutInflater.from(this);

        // User reasons
        reasonManager = ClosureReasonManager.getInstance();

        // ActionBar
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        if (GlobalSettingsManager.AppVersion.BRABETOR == GlobalSettingsManager.appVersion) {
            ((ScrollingTextView) mActionBar.findViewById(R.id.actionbar_title)).
                    setTextColor(this.getResources().getColor(R.color.solid_black));
        }

        waitingView = findViewById(R.id.waiting_view);
        reasonList = (ListView) findViewById(R.id.account_temporary_closure_screen_reasonlist);
        reasonList.setHeaderDividersEnabled(false);
        reasonList.setDividerHeight(0);

        // header
        View reasonListHeader = inflater.inflate(R.layout.account_temporary_closure_screen_header, null);
        TextView reactvationDate = (TextView) reasonListHeader.findViewById(R.id.reactivation_date);
        TextView closureHeader = (TextView) reasonListHeader.findViewById(R.id.account_temporary_closure_screen_header);
        TextView reasonListHeaderTitle = (TextView) reasonListHeader.findViewById(R.id.reason_choice);
        View viewSep = reasonListHeader.findViewById(R.id.separator_view);
        if (GlobalSettingsManager.AppVersion.COM == GlobalSettingsManager.appVersion) {
            closureHeader.setText(getString(R.string.account_definitive_closure_header_text_com));
            reactvationDate.setText(getString(R.string.account_temporary_closure_reactivation_text_com));
            reasonListHeaderTitle.setText(getString(R.string.account_closure_reason_choice_title_com));
        }
        else if (GlobalSettingsManager.AppVersion.IT == GlobalSettingsManager.appVersion) {
            reasonListHeaderTitle.setVisibility(View.INVISIBLE);
            viewSep.setVisibility(View.GONE);
        }

        reasonList.addHeaderView(reasonListHeader);

        // footer
        View reasonListFooter = inflater.inflate(R.layout.account_temporary_closure_screen_footer, null);
        reasonList.addFooterView(reasonListFooter);

        // adapter
        adapter = new ClosureReasonCursorAdapter(this, null);
        reasonList.setAdapter(adapter);
        reasonList.setItemsCanFocus(false);
        reasonList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        calendar = new GregorianCalendar();

        // date picker
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // -1 marks "nothing picked" for the checks in updateDateField and showDatePicker.
        selectedYear=selectedMonth=selectedDay=-1;

        dateField = (EditText) findViewById(R.id.account_closure_datepicker);
        // The error text doubles as the empty-field hint.
        dateField.setHint(getString(R.string.account_temporary_closure_no_date_error));
        // Both focus and touch can open the picker; canShowDatePicker keeps them from opening two.
        dateField.setOnFocusChangeListener(new TemporaryFocusListener(this));
        dateField.setOnTouchListener(new TemporaryTouchListener(this));
        closureRequester = new AccountDisablingRequestManager();
        closureRequester.setActivity(this);
        ((Button) findViewById(R.id.account_temporary_closure_confirm_button)).setOnClickListener(new TemporaryConfirmListener(this));
    }

    @Override
    protected void onResume() {

        super.onResume();
        adapter.changeCursor(reasonManager.getCursor());

        AnalyticsTracker.trackCloseAccount();

        reasonManager.startQuery("TEMP");
        reasonManager.registerListener(this);

        closureRequester.setClosureView(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        reasonManager.stopQuery();
        reasonManager.unregisterListener();
        closureRequester.clearClosureView();
    }

    private void updateDateField() {
        // The month is tested with >= 0 because January is 0. Until a date is picked the -1 values
        // skip this block and the field stays empty.
        if (selectedYear > 0 && selectedMonth >= 0 && selectedDay > 0) {
            // The zone is set before set() so the fields are read as GMT midnight.
            calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
            // set() leaves the millisecond field unchanged from when the calendar was created.
            calendar.set(selectedYear, selectedMonth, selectedDay, 0, 0, 0);
            DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
            String dateText = DATE_FORMAT.format(calendar.getTime());
            Logger.i("TEST", "TimePickerFragment: updateClosureDate %s", dateText);
            dateField.setText(dateText);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (GlobalSettingsManager.appVersion ==  GlobalSettingsManager.AppVersion.IT) {
            mActionBar.showItTopBanner();
        }
    }

    final boolean validateInput() {
        boolean valid = true;
        // An empty field means no date has been picked yet.
        if (dateField.getText().toString().length() == 0) {
            Toast.makeText(this, R.string.account_temporary_closure_no_date_error, Toast.LENGTH_SHORT).show();
            valid = false;
        }

        // Both checks run with no early return, so both toasts can appear.
        if (getSelectedReasonId() < 0 && GlobalSettingsManager.AppVersion.IT != GlobalSettingsManager.appVersion) {
            Toast.makeText(this, R.string.account_closure_no_reason_choice_error, Toast.LENGTH_LONG).show();
            valid = false;
        }

        return valid;
    }

    protected long getSelectedReasonId() {
        final long[] checkItemIds = reasonList.getCheckItemIds();
        return checkItemIds.length > 0 ? checkItemIds[0] : -1;
    }

    @Override
    public void onAccountClosureReasonDataChanged(final Cursor cursor) {
        adapter.changeCursor(cursor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reasonManager.destroy();
        adapter.changeCursor(null);
        // Detaches the picker's callbacks from this finished activity.
        if (datePicker != null) datePicker.clearDialogListener();
    }

    @Override
    public void hideWaitingView() {
        waitingView.setVisibility(View.GONE);
        setProgressBarInActionBar(false);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is 0-based, matching the selected month field.
        selectedYear=year;
        selectedMonth=monthOfYear;
        selectedDay=dayOfMonth;
        updateDateField();
    }

    @Override
    public void onDialogCancelled() {
        // Cancelling re-arms the gate so a later focus or touch can open the picker again.
        canShowDatePicker=true;
    }

    final void showDatePicker() {
        canShowDatePicker=false;
        Logger.i("TEST", "TimePickerFragment: Temporary closure onFocusChange");
        // Opens on the previous choice when there is one, otherwise on today's date; for example,
        // with no pick yet, today's date is used.
        datePicker = DatePickerDialogFragment.newInstance(selectedYear>0?selectedYear:year, selectedMonth>=0?selectedMonth:month, selectedDay>0?selectedDay:day);
        datePicker.setDialogListener(this);
        datePicker.showDatePicker(this);
        // Shows the existing selection again; this does nothing if no date was picked yet.
        updateDateField();
    }
}
