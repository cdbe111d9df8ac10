/*
 * Screen for permanent self-exclusion. The confirm button opens a yes/no dialog through
 * ConfirmClickListener. A positive answer shows the waiting view and sends the request through
 * PermanentSelfExclusionRequestManager on the client channel. onSelfExclusionSuccess closes the
 * screen. The activity is set as the manager's listener and closure view in onStart, and both are
 * set back to null in onStop, so it is attached only while started. Two app variants change the
 * screen: BRABETOR restyles the action-bar title, and FR swaps in message texts formatted with an
 * argument taken from the global settings.
 */
package com.brabetor.android.screen.account.exclusion;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.analytics.AnalyticsTracker;
import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.authentication.PermanentSelfExclusionRequestManager;
import com.brabetor.android.authentication.PermanentSelfExclusionRequestManager.SelfExclusionListener;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.screen.account.closure.WaitingViewHandler;
import com.brabetor.android.screen.ui.AlertDialogFragment;
import com.brabetor.android.screen.ui.DialogFragmentListener;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.settings.GlobalSettingsManager.AppVersion;
import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.ScrollingTextView;
import com.motwin.android.network.clientchannel.ClientChannel;

public class PermanentExclusionActivity extends GenericActivity implements
        SelfExclusionListener, WaitingViewHandler, DialogFragmentListener {
	
	/**
	 * Created once in onCreate and bound to this activity with setActivity. It is used for the
	 * request in onDialogFragmentPositiveClick.
	 */
	private PermanentSelfExclusionRequestManager authenticator;
	/**
	 * Can be null when the layout has no waiting_view. Every use checks for null first, and the
	 * action-bar progress bar is switched only together with it.
	 */
	private RelativeLayout waitingView;

    /**
     * Null until showConfirmDialog first runs. Each call replaces it, and onDestroy dismisses only
     * the latest one.
     */
    private AlertDialogFragment confirmDialog;
	
    /**
     * {@inheritDoc}
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_definitive_exclusion_screen);
        
        // mActionBar is inherited from GenericActivity. It is set here before the title view is
        // looked up inside it.
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        
        // Only the BRABETOR variant gets a black title at size 13. TextView.setTextSize(float)
        // reads that size in scaled pixels.
        if (AppVersion.BRABETOR == GlobalSettingsManager.appVersion) {
        	ScrollingTextView titleView = ((ScrollingTextView) mActionBar.findViewById(R.id.actionbar_title));
        	titleView.setTextColor(getResources().getColor(R.color.solid_black));
        	titleView.setTextSize(13);
        }
        
        waitingView = (RelativeLayout) findViewById(R.id.waiting_view);
        authenticator = new PermanentSelfExclusionRequestManager();
        authenticator.setActivity(this);
        
        Button confirmExclusionButton = (Button) findViewById(R.id.account_definitive_exclusion_confirm_button);
        confirmExclusionButton.setOnClickListener(new ConfirmClickListener(this));

        // For the FR variant, the static layout text is replaced by a formatted string that uses
        // the exclusion argument from the settings. Other variants keep the layout text.
        if (AppVersion.FR == GlobalSettingsManager.appVersion) {
        	TextView messageView = (TextView) findViewById(R.id.auto_exclusion_text_message);
        	messageView.setText(getString(R.string.auto_exclusion_message_fr,
        			GlobalSettingsManager.getInstance().getExclusionMessageArgument()));
        }
    }

	/**
     * {@inheritDoc}
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The null check matters only if onStart could run before onCreate set the manager. In the
        // normal lifecycle the manager is always set by this point.
        if (authenticator != null) {
			authenticator.setSelfExclusionListener(this);
			authenticator.setClosureView(this);
		}
    }

    /**
     * {@inheritDoc}
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
		// Runs on every resume, so each return to this screen is tracked again.
		AnalyticsTracker.trackCloseAccountAutoExclusion();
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
     * {@inheritDoc}
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
        // This clears both references set in onStart, so the manager keeps nothing pointing to a
        // stopped activity.
        if (authenticator != null) {
			authenticator.setSelfExclusionListener(null);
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
        
        // Only the latest dialog is dismissed, and only if one was ever shown.
        if (confirmDialog != null) {
            confirmDialog.dismissDialog();
        }
    }

    /**
     * {@inheritDoc}
     * @see com.brabetor.android.screen.account.closure.WaitingViewHandler#hideWaitingView()
     */
    public void hideWaitingView() {
        // This undoes the two steps done in onDialogFragmentPositiveClick, and like that method it
        // acts only when the view exists.
        if (waitingView != null) {
            setProgressBarInActionBar(false);
        	waitingView.setVisibility(View.GONE);
        }
    }

    /**
     * Callback for a successful self-exclusion: closes the screen.
     * @see com.brabetor.android.authentication.PermanentSelfExclusionRequestManager.SelfExclusionListener#onSelfExclusionSuccess()
     */
    public void onSelfExclusionSuccess() {
        finish();
    }
    
    /**
     * Shows the dialog asking the user to confirm the permanent exclusion.
     */
    final void showConfirmDialog() {
        // The FR variant formats its text with the same settings argument used in onCreate. Other
        // variants use the fixed confirmation string.
        String message = AppVersion.FR == GlobalSettingsManager.appVersion
                ? getString(R.string.confirm_auto_exclusion_message_fr,
                        GlobalSettingsManager.getInstance().getExclusionMessageArgument())
                : getString(R.string.confirm_auto_exclusion_message);
        // The dialog gets the confirmation title and message with yes/no labels. Setting this
        // activity as listener brings the choice back through the onDialogFragment callbacks.
        // Negative, neutral and cancel do nothing, so the screen stays open.
        confirmDialog = AlertDialogFragment.newInstance(
                getString(R.string.confirmation), message,
                getString(R.string.confirmation_yes), getString(R.string.confirmation_no),
                null, -1, true, false, false);
        confirmDialog.setListener(this);
        confirmDialog.show(this);
    }

    /**
     * {@inheritDoc}
     *
     * @see com.brabetor.android.screen.ui.DialogFragmentListener#onDialogFragmentPositiveClick()
     */
    public void onDialogFragmentPositiveClick() {
        // The waiting view is shown before sending, so it is already visible when the request goes
        // out.
        if (waitingView != null) {
            waitingView.setVisibility(View.VISIBLE);
            setProgressBarInActionBar(true);
        }

        // The channel is fetched at click time, not kept from onCreate.
        ClientChannel channel = MotwinFacade.getClientChannel();
        authenticator.sendPermanentSelfExclusion(channel);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.brabetor.android.screen.ui.DialogFragmentListener#onDialogFragmentNegativeClick()
     */
    @Override
    public void onDialogFragmentNegativeClick() { }

    /**
     * {@inheritDoc}
     * 
     * @see com.brabetor.android.screen.ui.DialogFragmentListener#onDialogFragmentNeutralClick()
     */
    @Override
    public void onDialogFragmentNeutralClick() { }

    /**
     * {@inheritDoc}
     * 
     * @see com.brabetor.android.screen.ui.DialogFragmentListener#onDialogFragmentCancelled()
     */
    @Override
    public void onDialogFragmentCancelled() { }
}
