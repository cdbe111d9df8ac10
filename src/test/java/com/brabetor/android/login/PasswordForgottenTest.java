/*
 * Robolectric tests of the forgotten-password flow. openFromLogin reaches the password-forgotten
 * screen through the login screen's help button. ask fills the pseudo and e-mail and confirms; a
 * matching pair makes that screen close and start the secret-question screen, where answer sends
 * the reply. Each helper idles one second after its click, so the backend's reply is handled
 * before the test checks toasts, finishing and started screens. Both the local empty-field checks
 * and the backend's refusals must leave the user on the same screen.
 */
package com.brabetor.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.authentication.screen.LoginActivity;
import com.brabetor.android.authentication.screen.PasswordForgottenActivity;
import com.brabetor.android.authentication.screen.SecretQuestionAnswerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J14 forgotten password: from the login screen, the pseudo and e-mail, then the backend's secret
 * question and its answer; the error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordForgottenTest {

    /**
     * Starts the app with home paused, launches the login screen directly, and returns the screen
     * its help button started.
     */
    private static PasswordForgottenActivity openFromLogin() {
        LoginTest.startHome();
        LoginActivity login = TestApp.launch(LoginActivity.class);
        login.findViewById(R.id.login_screen_help_button).performClick();
        return (PasswordForgottenActivity) TestApp.next(login);
    }

    private static void ask(PasswordForgottenActivity screen, String pseudo, String email) {
        ((EditText) screen.findViewById(R.id.password_forgotten_screen_pseudo_field)).setText(pseudo);
        ((EditText) screen.findViewById(R.id.password_forgotten_screen_email_field)).setText(email);
        screen.findViewById(R.id.password_forgotten_screen_ok_button).performClick();
        TestApp.idle(1000);
    }

    private static void answer(SecretQuestionAnswerActivity screen, String answer) {
        ((EditText) screen.findViewById(R.id.secret_question_answer_screen_answer_field)).setText(answer);
        screen.findViewById(R.id.secret_question_answer_screen_ok_button).performClick();
        TestApp.idle(1000);
    }

    @Test
    public void theSecretQuestionsAnswerSendsThePassword() {
        PasswordForgottenActivity screen = openFromLogin();
        // demo with demo@localhost is the pair the backend accepts. The question text shown next
        // comes from the backend.
        ask(screen, "demo", "demo@localhost");
        assertTrue(screen.isFinishing());
        SecretQuestionAnswerActivity question = (SecretQuestionAnswerActivity) TestApp.next(screen);
        assertEquals("Name of your first pet?",
                ((TextView) question.findViewById(R.id.secret_question_answer_screen_question)).getText().toString());
        answer(question, "Rex");
        // The success toast names the e-mail given above.
        assertEquals("Your password was sent to demo@localhost", ShadowToast.getTextOfLatestToast());
        assertTrue(question.isFinishing());
    }

    @Test
    public void emptyFieldsAndAnUnknownAccountAreRefused() {
        PasswordForgottenActivity screen = openFromLogin();
        // Each empty case has its own message: both fields empty, then the pseudo only (a single
        // space counts as empty), then the e-mail only.
        ask(screen, "", "");
        assertEquals(screen.getString(R.string.password_forgotton_screen_empty_pseudo_email), ShadowToast.getTextOfLatestToast());
        ask(screen, " ", "demo@localhost");
        assertEquals(screen.getString(R.string.password_forgotton_screen_empty_pseudo), ShadowToast.getTextOfLatestToast());
        ask(screen, "demo", "");
        assertEquals(screen.getString(R.string.password_forgotton_screen_empty_email), ShadowToast.getTextOfLatestToast());
        // None of the three empty cases started a screen.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // An unknown pseudo and a known pseudo with another e-mail get the same message.
        ask(screen, "nobody", "nobody@localhost");
        assertEquals(screen.getString(R.string.password_forgotton_screen_message_error_invalid_account), ShadowToast.getTextOfLatestToast());
        ask(screen, "demo", "other@localhost");
        assertEquals(screen.getString(R.string.password_forgotton_screen_message_error_invalid_account), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anEmptyOrWrongAnswerIsRefused() {
        PasswordForgottenActivity screen = openFromLogin();
        ask(screen, "demo", "demo@localhost");
        SecretQuestionAnswerActivity question = (SecretQuestionAnswerActivity) TestApp.next(screen);
        // An answer of only spaces gets the empty-answer message.
        answer(question, "  ");
        assertEquals(question.getString(R.string.secret_question_answer_screen_empty_answer), ShadowToast.getTextOfLatestToast());
        answer(question, "felix");
        // A wrong answer gets the backend's text, and the question screen stays open for another
        // try.
        assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());
        assertFalse(question.isFinishing());
    }
}
