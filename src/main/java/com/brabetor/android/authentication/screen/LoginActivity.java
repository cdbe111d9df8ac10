package com.brabetor.android.authentication.screen;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.brabetor.android.R;
import com.brabetor.android.analytics.ValueFormatter;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.AuthenticationManager.AuthenticationState;
import com.brabetor.android.authentication.LoginRequestManager;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.screen.webview.InteractiveWebViewActivity;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.settings.GlobalSettingsManager.AppVersion;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;

import org.apache.commons.lang.StringUtils;

import java.util.Calendar;

/**
 * Login screen: username, password, "remember me" and, in the FR version, the date of birth.
 * Started with an optional "intent" extra, the screen to open once logged in.
 */
public class LoginActivity extends GenericActivity {

    private static final String TAG = "LoginActivity";

    /** Sends the login request. */
    LoginRequestManager loginRequest;

    EditText usernameField;

    EditText passwordField;

    CheckBox rememberCheckBox;

    /** Date of birth (FR version only), null until chosen. */
    Calendar birthDate;

    /** Whether touching or focusing a field clears the field errors. */
    boolean clearOnFocus;

    /** Set while a submit is being handed to the channel, so a second click is ignored. */
    boolean submitting;

    private Button birthDateButton;

    private View waitingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        refreshOrientationForHardKeyboardState(getResources().getConfiguration().hardKeyboardHidden);
        setContentView(R.layout.login_screen);

        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        mActionBar.setTitle(getString(R.string.login_screen_title));

        loginRequest = new LoginRequestManager();
        loginRequest.setActivity(this);

        usernameField = (EditText) findViewById(R.id.login_screen_username_field);
        passwordField = (EditText) findViewById(R.id.login_screen_password_field);
        rememberCheckBox = (CheckBox) findViewById(R.id.login_screen_remember_checkbox);
        waitingView = findViewById(R.id.login_screen_waiting_view);

        // The stored credentials are shown again; the password only when the user asked to keep it.
        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
        if (authenticationManager.getUsername() != null) {
            usernameField.setText(authenticationManager.getUsername());
        }
        boolean retainCredentials = Boolean.TRUE.equals(authenticationManager.getRetainCredentials());
        rememberCheckBox.setChecked(retainCredentials);
        if (retainCredentials && authenticationManager.getPassword() != null) {
            passwordField.setText(authenticationManager.getPassword());
        }

        LoginFocusChangeListener focusChangeListener = new LoginFocusChangeListener(this);
        LoginTouchListener touchListener = new LoginTouchListener(this);
        usernameField.setOnFocusChangeListener(focusChangeListener);
        passwordField.setOnFocusChangeListener(focusChangeListener);
        usernameField.setOnTouchListener(touchListener);
        passwordField.setOnTouchListener(touchListener);
        clearOnFocus = true;

        // The FR version asks for the date of birth.
        if (AppVersion.FR == GlobalSettingsManager.appVersion) {
            findViewById(R.id.login_screen_birth_date_layout).setVisibility(View.VISIBLE);
            birthDateButton = (Button) findViewById(R.id.login_screen_birth_date_button);
            birthDateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showBirthDatePicker();
                }
            });
        }

        findViewById(R.id.login_screen_submit_button).setOnClickListener(new LoginSubmitClickListener(this));
        findViewById(R.id.login_screen_help_button).setOnClickListener(new LoginClickListener(this));
        findViewById(R.id.login_screen_create_account_button).setOnClickListener(new LoginOtherClickListener(this));
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshOrientationForHardKeyboardState(newConfig.hardKeyboardHidden);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A login finished on a screen opened over this one (activation code, terms...) is not
        // notified here.
        if (AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN == AuthenticationManager.getInstance().getAuthenticationState()) {
            onAuthenticationStateChanged(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN);
        }
    }

    @Override
    public void onAuthenticationStateChanged(AuthenticationState newState) {
        super.onAuthenticationStateChanged(newState);
        Logger.i(TAG, "onAuthenticationStateChanged %s", newState);
        switch (newState) {
        case AUTHENTICATION_STATE_LOGGING_IN:
            waitingView.setVisibility(View.VISIBLE);
            break;
        case AUTHENTICATION_STATE_LOGGED_IN:
            waitingView.setVisibility(View.GONE);
            // Once logged in, the screen the login was asked for is opened in place of this one.
            Intent originalIntent = getIntent().getParcelableExtra("intent");
            if (originalIntent != null) {
                startActivity(originalIntent);
            }
            finish();
            break;
        default:
            waitingView.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * Checks the fields, marking each empty one.
     * 
     * @return true when the login can be sent.
     */
    final boolean validateInputs() {
        if (submitting) {
            return false;
        }
        boolean valid = true;
        if (StringUtils.isBlank(usernameField.getText().toString())) {
            usernameField.setError(getString(R.string.login_screen_empty_field));
            valid = false;
        }
        if (StringUtils.isBlank(passwordField.getText().toString())) {
            passwordField.setError(getString(R.string.login_screen_empty_field));
            valid = false;
        }
        if (valid && AppVersion.FR == GlobalSettingsManager.appVersion && birthDate == null) {
            Toast.makeText(this, R.string.login_screen_empty_birth_date, Toast.LENGTH_SHORT).show();
            valid = false;
        }
        submitting = valid;
        return valid;
    }

    /**
     * Removes the error marks of the fields.
     */
    final void clearFieldErrors() {
        usernameField.setError(null);
        passwordField.setError(null);
    }

    /**
     * Opens the forgotten password screen.
     */
    final void showLoginHelp() {
        startActivity(new Intent(this, PasswordForgottenActivity.class));
    }

    /**
     * Opens the registration page in the interactive web view, which logs the new user in.
     */
    final void openCreateAccount() {
        String url = GlobalSettingsManager.getInstance().getRegistrationUrl();
        if (url != null) {
            Intent intent = new Intent(this, InteractiveWebViewActivity.class);
            intent.putExtra("title", getString(R.string.login_screen_create_account_title));
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    private void showBirthDatePicker() {
        Calendar shown = birthDate != null ? birthDate : Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(year, monthOfYear, dayOfMonth);
                birthDate = chosen;
                birthDateButton.setText(ValueFormatter.formatShortDate(chosen.getTimeInMillis() / 1000L));
            }
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH)).show();
    }
}
