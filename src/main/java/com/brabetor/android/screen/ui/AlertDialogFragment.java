package com.brabetor.android.screen.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.motwin.android.log.Logger;

/**
 * Alert dialog with up to three buttons (positive, negative, neutral) shown as a fragment. Clicks
 * and cancellation go to an optional DialogFragmentListener.
 */
public class AlertDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private static final String TAG = AlertDialogFragment.class.getSimpleName();

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE = "positive";
    private static final String ARG_NEGATIVE = "negative";
    private static final String ARG_NEUTRAL = "neutral";
    private static final String ARG_ICON = "icon";
    private static final String ARG_CENTERED_MESSAGE = "centeredMessage";
    private static final String ARG_KEEP_OPEN = "keepOpen";

    /**
     * Dialog listener
     */
    private DialogFragmentListener listener;

    /**
     * Creates the dialog fragment. A null button text leaves the button out.
     *
     * @param title          the title, or null
     * @param message        the message
     * @param positiveText   the positive button text
     * @param negativeText   the negative button text
     * @param neutralText    the neutral button text
     * @param iconResId      the icon drawable, -1 for none
     * @param cancelable     the dialog can be cancelled by the back key
     * @param centeredMessage center the message text
     * @param keepOpen       the buttons do not close the dialog; its owner dismisses it
     * @return the new fragment
     */
    public static AlertDialogFragment newInstance(String title, String message, String positiveText, String negativeText,
            String neutralText, int iconResId, boolean cancelable, boolean centeredMessage, boolean keepOpen) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_POSITIVE, positiveText);
        args.putString(ARG_NEGATIVE, negativeText);
        args.putString(ARG_NEUTRAL, neutralText);
        args.putInt(ARG_ICON, iconResId);
        args.putBoolean(ARG_CENTERED_MESSAGE, centeredMessage);
        args.putBoolean(ARG_KEEP_OPEN, keepOpen);
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        return fragment;
    }

    /**
     * The framework needs this public no-argument constructor to recreate the fragment.
     */
    public AlertDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (args.getString(ARG_TITLE) != null) {
            builder.setTitle(args.getString(ARG_TITLE));
        }
        builder.setMessage(args.getString(ARG_MESSAGE));
        if (args.getInt(ARG_ICON) != -1) {
            builder.setIcon(args.getInt(ARG_ICON));
        }
        if (args.getString(ARG_POSITIVE) != null) {
            builder.setPositiveButton(args.getString(ARG_POSITIVE), this);
        }
        if (args.getString(ARG_NEGATIVE) != null) {
            builder.setNegativeButton(args.getString(ARG_NEGATIVE), this);
        }
        if (args.getString(ARG_NEUTRAL) != null) {
            builder.setNeutralButton(args.getString(ARG_NEUTRAL), this);
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog == null) {
            return;
        }
        if (getArguments().getBoolean(ARG_CENTERED_MESSAGE)) {
            TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
            if (messageView != null) {
                messageView.setGravity(Gravity.CENTER);
            }
        }
        if (getArguments().getBoolean(ARG_KEEP_OPEN)) {
            // Replaces the buttons' own listeners, which close the dialog.
            int[] buttons = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL };
            for (int which : buttons) {
                Button button = dialog.getButton(which);
                if (button != null) {
                    button.setOnClickListener(new KeepOpenClickListener(this, which));
                }
            }
        }
    }

    /**
     * Reports a button click without closing the dialog.
     */
    private static class KeepOpenClickListener implements View.OnClickListener {
        private final AlertDialogFragment fragment;
        private final int which;

        KeepOpenClickListener(AlertDialogFragment fragment, int which) {
            this.fragment = fragment;
            this.which = which;
        }

        @Override
        public void onClick(View v) {
            fragment.onClick(fragment.getDialog(), which);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    listener.onDialogFragmentPositiveClick();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    listener.onDialogFragmentNegativeClick();
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    listener.onDialogFragmentNeutralClick();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onDialogFragmentCancelled();
        }
    }

    /**
     * Sets the listener of the dialog buttons.
     */
    public void setListener(DialogFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the dialog on the given activity.
     */
    public void show(FragmentActivity activity) {
        Logger.i(TAG, "show dialog");
        show(activity.getSupportFragmentManager(), TAG);
    }

    /**
     * Dismisses the dialog if it is shown.
     */
    public void dismissDialog() {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }
}
