/*
 * Shows the activation screen, wires an ActivationRequestManager to this activity as both host and
 * callback, and hands the OK button to a click listener built with this activity. Request results
 * come back through the three callback methods, while leaving the screen is driven by
 * authentication state changes.
 */
package com.brabetor.android.authentication.screen;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.brabetor.android.R;
import com.brabetor.android.authentication.ActivationCallback;
import com.brabetor.android.authentication.ActivationRequestManager;
import com.brabetor.android.authentication.AuthenticationManager.AuthenticationState;
import com.brabetor.android.screen.GenericActivity;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;

/**
 * Screen of an account not yet activated: the user enters the activation code received by mail.
 */
public class ActivationCodeActivity extends GenericActivity implements ActivationCallback {

    private static final String TAG = "ActivationCodeActivity";

    /** Sends the activation code. */
    ActivationRequestManager activationRequest;

    /**
     * Kept as a package-visible field rather than a local, so code in this package holding the
     * activity can read the entered code.
     */
    EditText codeField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activation_code_screen);

        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        mActionBar.setTitle(getString(R.string.activation_code_screen_title));

        // The manager is created and given its activity and callback before the button listener is
        // attached, so a click never finds it unconfigured.
        activationRequest = new ActivationRequestManager();
        activationRequest.setActivity(this);
        activationRequest.setCallback(this);

        codeField = (EditText) findViewById(R.id.activation_code_screen_code_field);
        findViewById(R.id.activation_code_screen_ok_button).setOnClickListener(new ActivationCodeClickListener(this));
    }

    @Override
    public void onAuthenticationStateChanged(AuthenticationState newState) {
        // The base class handles the change first; finish() runs only afterwards.
        super.onAuthenticationStateChanged(newState);
        // Leaves the screen once the account is activated, or on logout.
        switch (newState) {
        case AUTHENTICATION_STATE_LOGGED_IN:
        case AUTHENTICATION_STATE_LOGGED_OUT:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void activationCodeRequestSucceeded() {
        // Only logs: the screen closes through onAuthenticationStateChanged, not here.
        Logger.i(TAG, "Activation code request succeeded");
    }

    @Override
    public void activationCodeRequestDidFailed() {
        // Failure and timeout show the same empty-code message and keep the screen open for
        // another try.
        Toast.makeText(this, R.string.activation_code_screen_empty_code, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void activationCodeRequestDidTimeOut() {
        Toast.makeText(this, R.string.activation_code_screen_empty_code, Toast.LENGTH_SHORT).show();
    }
}
