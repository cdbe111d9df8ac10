/*
 * A dialog fragment that shows the platform date picker at a given start date and relays the
 * result to a DatePickerListener. newInstance stores year, month and day in the fragment's
 * arguments, and onCreateDialog reads them back to build the dialog. showDatePicker displays it
 * under the tag "dialog". The listener lives only in a field set by setDialogListener.
 */
package com.brabetor.android.screen.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.DatePicker;

import com.motwin.android.log.Logger;

public class DatePickerDialogFragment extends DialogFragment implements
	DatePickerDialog.OnDateSetListener {
    /**
     * DatePickerDialog listener
     */
    private DatePickerListener dialogListener;

    /**
     * New instance function.
     * Used to create a DatePickerDialogFragment.
     *
     * @param year  Represents the year
     * @param month Represents the month
     * @param day   Represents the day
     * @return the new fragment
     */
    public static DatePickerDialogFragment newInstance(final int year,
	    final int month, final int day) {

	final DatePickerDialogFragment frag = new DatePickerDialogFragment();

	final Bundle args = new Bundle();
	// Keys must match those read in onCreateDialog. Month is passed unchanged to DatePickerDialog,
	// which counts months from zero.
	args.putInt("year", year);
	args.putInt("month", month);
	args.putInt("day", day);
	frag.setArguments(args);

	return frag;
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, which is why the
     * date travels in the arguments bundle.
     */
    public DatePickerDialogFragment() {
	Log.i("DatePickerFragment", "DatePickerFragment constructor");
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
	final int year = getArguments().getInt("year");
	final int month = getArguments().getInt("month");
	final int day = getArguments().getInt("day");
	Logger.i("DatePickerFragment", "DatePickerDialogFragment onCreateDialog");
	// This fragment is passed as the OnDateSetListener, so the picker's result reaches onDateSet
	// below.
	return new DatePickerDialog(getActivity(), this, year, month, day);

    }

    @Override
    public void onDateSet(final DatePicker view, final int year,
	    final int month, final int day) {
	// Without a listener the chosen date is dropped.
	if (dialogListener != null) {
	    dialogListener.onDateSet(view, year, month, day);
	}
    }

    public void showDatePicker(FragmentActivity context) {
	show(context.getSupportFragmentManager(), "dialog");
	Logger.i("TEST", "DatePickerFragment: showDialog");
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including after a date is set, so the listener also receives
        // onDialogCancelled after onDateSet.
        super.onDismiss(dialog);
	    Logger.i("TEST","DatePickerFragment: onDismiss");
        if(dialogListener != null){
            dialogListener.onDialogCancelled();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
	    Logger.i("TEST", "DatePickerDialog: onCancel");

    }

    public void setDialogListener(DatePickerListener dialogListener) {
	this.dialogListener = dialogListener;

    }
     public void clearDialogListener(){
     	// After this call, both the date result and the dismissal go unreported.
     	dialogListener = null;
     }
}
