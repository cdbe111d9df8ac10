/*
 * Tests the screens the app opens after login for each account state. start() logs out, writes a
 * known baseline for the users demo and newbie into the backend, and remembers the app version.
 * Each test then changes a few of demo's columns with setUser and logs in through logInTo, which
 * checks which screen the login starts and launches it. The test then works that screen's form.
 * Most tests check the error shown for bad input, and that valid input moves the state to logged
 * in, finishes the screen and writes the backend. restoreVersion puts back the static app version
 * and demo's e-mail, which some tests change.
 */
package com.brabetor.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.analytics.IntentFactory;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.AuthenticationManager.AuthenticationState;
import com.brabetor.android.authentication.screen.ActivationCodeActivity;
import com.brabetor.android.authentication.screen.BlockedAccountActivity;
import com.brabetor.android.authentication.screen.ContractAndRegulationActivity;
import com.brabetor.android.authentication.screen.DocumentsActivity;
import com.brabetor.android.authentication.screen.LoginActivity;
import com.brabetor.android.authentication.screen.MigrationTermAndConditionActivity;
import com.brabetor.android.authentication.screen.MissingDataActivity;
import com.brabetor.android.authentication.screen.cgulasttransactions.CguAndLastTransactionsActivity;
import com.brabetor.android.screen.account.PatronymicActivity;
import com.brabetor.android.screen.account.completion.recovery.CompletionRecoveryActivity;
import com.brabetor.android.screen.misc.PendingBetsActivity;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.motwin.android.standin.StandInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * J12 the account-state screens AuthenticationManager opens after login, each reached by giving
 * the backend's user that state: each sends its request and on success the user goes on logged in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class AccountStateTest {

    /**
     * appVersion is static, so tests that switch to IT or FR rely on this saved value being put
     * back after them.
     */
    private GlobalSettingsManager.AppVersion version;

    @Before
    public void start() {
        LoginTest.startHome();
        // Each test starts logged out, so every login goes through the login screen and the state
        // check that follows it.
        AuthenticationManager.getInstance().logout();
        // the accounts as the backend's data has them (the backend lives as long as the process)
        backend().exec("UPDATE Users SET state = 100, conditionsValidated = 1, contractValidated = 1, firstName = 'Alex', "
                + "lastName = 'Martin', usualName = 'Martin', documentsStatus = 1 WHERE login = 'demo'");
        backend().exec("UPDATE Users SET state = 105, documentsStatus = 0 WHERE login = 'newbie'");
        version = GlobalSettingsManager.appVersion;
    }

    @After
    public void restoreVersion() {
        GlobalSettingsManager.appVersion = version;
        // demo's e-mail is reset here because one test sets it to NULL and another stores a new
        // address.
        backend().exec("UPDATE Users SET email = 'demo@localhost' WHERE login = 'demo'");
    }

    private static StandInBackend backend() {
        return StandInBackend.peek();
    }

    private static AuthenticationState state() {
        return AuthenticationManager.getInstance().getAuthenticationState();
    }

    /** Logs in through the login screen (with the date of birth in the FR version) and opens the screen it opens next. */
    private static Activity logInTo(Class<? extends Activity> expected, String username, String password, int birthYear) {
        LoginActivity login = TestApp.launch(LoginActivity.class);
        // Only the FR version asks for a date of birth. The year comes from the caller, with month
        // 0 and day 1.
        if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.FR) {
            LoginTest.pickBirthDate(login, birthYear, 0, 1);
        }
        LoginTest.submit(login, username, password);
        // The login must have started exactly the expected screen. That screen is launched from
        // this same intent, so it receives the extras the app put in it.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull("nothing opened after the login, state " + state(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return TestApp.launch(expected, next);
    }

    private static Activity logInTo(Class<? extends Activity> expected) {
        return logInTo(expected, "demo", "demo1234", 1990);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        TestApp.idle(1000);
    }

    private static void setUser(String assignments) {
        // The assignments are put into the SQL as given, e.g. "state = 107, firstName = NULL", and
        // only demo's row changes.
        backend().exec("UPDATE Users SET " + assignments + " WHERE login = 'demo'");
    }

    @Test
    public void termsAndLastTransactions() {
        setUser("conditionsValidated = 0");
        // A refund of 7.25 dated now for user 1001 must be listed on the terms screen as +7.25.
        backend().exec("INSERT INTO Transactions (userId, date, type, credit, debit, fees) VALUES (1001, strftime('%s','now'), 'Refund', 7.25, NULL, 0)");
        Activity screen = logInTo(CguAndLastTransactionsActivity.class);
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_TERMS_AND_CONDITIONS_NOT_VALIDATED, state());
        // the movements since the last logon
        List<String> texts = TestApp.texts(screen);
        assertTrue(texts.toString(), texts.contains("Refund") && texts.contains("+7.25"));
        // the box unchecked: the terms' error, nothing sent
        click(screen, R.id.cgu_and_last_transactions_screen_footer_button);
        assertEquals("Please accept the terms and conditions.", ShadowToast.getTextOfLatestToast());
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_TERMS_AND_CONDITIONS_NOT_VALIDATED, state());

        ((CheckBox) screen.findViewById(R.id.cgu_and_last_transactions_screen_footer_checkbox)).setChecked(true);
        click(screen, R.id.cgu_and_last_transactions_screen_footer_button);
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN, state());
        assertTrue(screen.isFinishing());
        // The acceptance is stored: conditionsValidated is 1 again.
        assertEquals(1L, backend().queryValue("SELECT conditionsValidated FROM Users WHERE login = 'demo'"));
    }

    @Test
    public void contractAndRegulationInItaly() {
        // With the IT version and both flags cleared, login opens the contract and regulation
        // screen, and the button alone gives its error toast.
        GlobalSettingsManager.appVersion = GlobalSettingsManager.AppVersion.IT;
        setUser("conditionsValidated = 0, contractValidated = 0");
        Activity screen = logInTo(ContractAndRegulationActivity.class);
        click(screen, R.id.contract_and_regulation_screen_contract_button);
        assertEquals(screen.getString(R.string.contract_and_regulation_accept_contactto_and_regulation_error_message),
                ShadowToast.getTextOfLatestToast());

        ((RadioButton) screen.findViewById(R.id.contract_block_radio_group_accepted)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.regulation_checkbox)).setChecked(true);
        click(screen, R.id.contract_and_regulation_screen_contract_button);
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN, state());
        assertTrue(screen.isFinishing());
        // contractValidated + conditionsValidated - 1 is 1 only when both flags are 1: 1 + 1 - 1 =
        // 1, while 1 + 0 - 1 = 0.
        assertEquals(1L, backend().queryValue("SELECT contractValidated + conditionsValidated - 1 FROM Users WHERE login = 'demo'"));
    }

    @Test
    public void migrationTerms() {
        // The test expects this state to open the migration terms screen, where the confirm button
        // needs the box checked.
        setUser("state = 1007");
        Activity screen = logInTo(MigrationTermAndConditionActivity.class);
        click(screen, R.id.migration_confirm_button);
        assertEquals("Please accept the terms and conditions.", ShadowToast.getTextOfLatestToast());
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_MIGRATION_TERME_AND_CONDITION, state());

        ((CheckBox) screen.findViewById(R.id.migration_checkbox)).setChecked(true);
        click(screen, R.id.migration_confirm_button);
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN, state());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void missingDataWithItsFieldRules() {
        // With the first name NULL, the completion screen shows a first-name field. Submitting it
        // empty shows the required message in an alert dialog, and the state stays missing data.
        setUser("state = 107, firstName = NULL");
        Activity screen = logInTo(CompletionRecoveryActivity.class);
        List<String> texts = TestApp.texts(screen);
        assertTrue(texts.toString(), texts.contains("First name"));
        // the field's rule: required
        click(screen, R.id.completion_validation_button);
        assertEquals("First name is required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_MISSING_DATA, state());
        // its input filter drops the digits
        EditText field = (EditText) screen.findViewById(R.id.field_value);
        // Appending one character at a time runs the input filter on each keystroke, so "Al3ex"
        // ends as "Alex".
        for (char typed : "Al3ex".toCharArray()) {
            field.append(String.valueOf(typed));
        }
        assertEquals("Alex", field.getText().toString());

        click(screen, R.id.completion_validation_button);
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN, state());
        assertTrue(screen.isFinishing());
        assertEquals("Alex", backend().queryValue("SELECT firstName FROM Users WHERE login = 'demo'"));
    }

    @Test
    public void missingDataRefusedByTheServerCanBeCorrectedAndSentAgain() {
        setUser("state = 107, email = NULL");
        Activity screen = logInTo(CompletionRecoveryActivity.class);
        // a form whose own rule only asks for a value, so the address is checked by the server alone
        AuthenticationManager.getInstance().getMandatoryFields().get(0).getValidationRules().remove(1);
        EditText field = (EditText) screen.findViewById(R.id.field_value);
        field.setText("alex.example.com");
        click(screen, R.id.completion_validation_button);
        // The server's refusal comes back as a toast. The state stays missing data, and the screen
        // stays open for a correction.
        assertEquals("Invalid value for E-mail", ShadowToast.getTextOfLatestToast());
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_MISSING_DATA, state());
        assertFalse(screen.isFinishing());

        // A corrected address on the same field succeeds and is stored in the backend.
        field.setText("alex@example.com");
        click(screen, R.id.completion_validation_button);
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN, state());
        assertTrue(screen.isFinishing());
        assertEquals("alex@example.com", backend().queryValue("SELECT email FROM Users WHERE login = 'demo'"));
    }

    @Test
    public void missingDataToCompleteOnTheSite() {
        // The test expects this state to show a web message containing "missing". Confirming opens
        // the account completion page through ACTION_VIEW and finishes the screen.
        setUser("state = 1006");
        Activity screen = logInTo(MissingDataActivity.class);
        WebView message = (WebView) screen.findViewById(R.id.missing_data_web_view);
        assertTrue(shadowOf(message).getLastLoadDataWithBaseURL().data.contains("missing"));
        click(screen, R.id.missing_data_confirm_button);
        Intent site = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://localhost:8080/account/complete.html", site.getDataString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void patronymicInFrance() {
        GlobalSettingsManager.appVersion = GlobalSettingsManager.AppVersion.FR;
        // The FR patronymic screen is filled in from demo's baseline first name.
        setUser("state = 106, documentsStatus = 2");
        Activity screen = logInTo(PatronymicActivity.class);
        EditText firstName = (EditText) screen.findViewById(R.id.first_name_value);
        EditText lastName = (EditText) screen.findViewById(R.id.last_name_value);
        assertEquals("Alex", firstName.getText().toString());
        // An empty first name, then a last name of a single space, are each refused with their own
        // toast, so a blank last name counts as empty. The state does not move.
        firstName.setText("");
        click(screen, R.id.patronomyc_validation_button);
        assertEquals(screen.getString(R.string.update_user_empty_firstName), ShadowToast.getTextOfLatestToast());
        firstName.setText("Alexandre");
        lastName.setText(" ");
        click(screen, R.id.patronomyc_validation_button);
        assertEquals(screen.getString(R.string.update_user_empty_lastName), ShadowToast.getTextOfLatestToast());
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_FR_PATRONYMIC_TERM_AND_CONDITIONS_NOT_VALIDATED, state());

        lastName.setText("Martin");
        // With both names set, the screen finishes logged in, and the new first name is stored.
        click(screen, R.id.patronomyc_validation_button);
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN, state());
        assertTrue(screen.isFinishing());
        assertEquals("Alexandre", backend().queryValue("SELECT firstName FROM Users WHERE login = 'demo'"));
    }

    @Test
    public void activationCodeThenDocumentsInFrance() {
        GlobalSettingsManager.appVersion = GlobalSettingsManager.AppVersion.FR;
        // newbie logs in with birth year 1995. Code 9999 is refused and the state stays not
        // activated; code 1234 activates the account and logs the user in.
        Activity screen = logInTo(ActivationCodeActivity.class, "newbie", "newbie1234", 1995);
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_NOT_ACTIVATED, state());
        EditText code = (EditText) screen.findViewById(R.id.activation_code_screen_code_field);
        code.setText("9999");
        click(screen, R.id.activation_code_screen_ok_button);
        assertEquals(screen.getString(R.string.authentication_activation_message_error), ShadowToast.getTextOfLatestToast());
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_NOT_ACTIVATED, state());

        code.setText("1234");
        click(screen, R.id.activation_code_screen_ok_button);
        assertEquals("Your account is activated", ShadowToast.getTextOfLatestToast());
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN, state());
        assertTrue(screen.isFinishing());

        // FR: the documents are still to send; the screen opens, its "send" row mails them to support
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DocumentsActivity.class.getName(), next.getComponent().getClassName());
        Activity documents = TestApp.launch(DocumentsActivity.class, next);
        View row = TestApp.withText(documents, documents.getString(R.string.account_screen_document_send));
        // The send row is found by climbing from its text to the document list's direct child,
        // which is the view that takes the click.
        while (row.getParent() != documents.findViewById(R.id.document_list)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The click starts a chooser that wraps an ACTION_SEND_MULTIPLE mail with exactly one
        // address.
        Intent chooser = shadowOf(documents).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        String[] to = mail.getStringArrayExtra(Intent.EXTRA_EMAIL);
        assertTrue(to.length == 1 && to[0].contains("@"));
    }

    @Test
    public void backOnTheLoginScreenAfterTheActivationTheAskedScreenOpens() {
        Intent asked = IntentFactory.getPendingBetsIntent(RuntimeEnvironment.getApplication());
        // The login screen carries the screen the user asked for, here pending bets, in its
        // intent.
        LoginActivity login = TestApp.launch(LoginActivity.class, IntentFactory.getLoginIntent(RuntimeEnvironment.getApplication(), asked));
        LoginTest.submit(login, "newbie", "newbie1234");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ActivationCodeActivity.class.getName(), next.getComponent().getClassName());
        Instrumentation instrumentation = new Instrumentation();
        // The pause and resume below mirror a return from the activation screen to the login
        // screen under it. On resume, the now logged-in login screen must finish and start the
        // asked screen.
        instrumentation.callActivityOnPause(login);
        Activity screen = TestApp.launch(ActivationCodeActivity.class, next);
        ((EditText) screen.findViewById(R.id.activation_code_screen_code_field)).setText("1234");
        click(screen, R.id.activation_code_screen_ok_button);
        assertTrue(screen.isFinishing());
        // back to the login screen under it
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnResume(login);
        assertTrue("the login screen stayed open logged in", login.isFinishing());
        assertEquals(PendingBetsActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDisabledAccountShowsTheDeactivationNotice() {
        setUser("state = 302");
        Activity screen = logInTo(BlockedAccountActivity.class);
        // The disabled-account message appears both in its TextView and inside the web notice. OK
        // finishes the screen, while the state stays temporary disable and never becomes logged
        // in.
        String message = ((TextView) screen.findViewById(R.id.blocked_account_screen_message)).getText().toString();
        assertEquals(screen.getString(R.string.blocked_account_screen_message), message);
        String notice = shadowOf((WebView) screen.findViewById(R.id.blocked_account_screen_notice)).getLastLoadDataWithBaseURL().data;
        assertTrue(notice, notice.contains("Account deactivated") && notice.contains(message));
        click(screen, R.id.blocked_account_screen_ok_button);
        assertTrue(screen.isFinishing());
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_TEMPORARY_USER_DISABLE, state());
    }
}
