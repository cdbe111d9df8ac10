package com.brabetor.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.brabetor.android.TestApp;
import com.brabetor.android.model.UKRestrictionMessage;
import com.brabetor.android.screen.ukbanned.UKRestrictedScreen;
import com.motwin.android.standin.StandInBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J36: the server's UK restriction message replaces the current screen with the restriction screen,
 * whose OK opens the redirection address and whose cancel closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class UkRestrictionTest {

    /**
     * Both tests share this helper, so a fault in how the message is routed fails both of them
     * before they reach their own dialog checks.
     */
    private static UKRestrictedScreen restrictedScreen() {
        Activity home = TestApp.startApp();
        UKRestrictionMessage message = new UKRestrictionMessage();
        message.setContent("Betting is not available in your country.");
        message.setRedirectionUrl("http://localhost:8080/uk.html");
        StandInBackend.getInstance(RuntimeEnvironment.getApplication()).push("UKRestrictedMessage", message);
        TestApp.idle(500);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull("the restriction message opened nothing", intent);
        assertEquals(UKRestrictedScreen.class.getName(), intent.getComponent().getClassName());
        assertTrue("the current screen stayed", home.isFinishing());
        // The screen is launched from the captured intent, so it gets whatever extras the home
        // screen put there instead of being built afresh.
        return TestApp.launch(UKRestrictedScreen.class, intent);
    }

    @Test
    public void restrictionMessageShowsTheScreenWhoseOkOpensTheAddress() {
        UKRestrictedScreen screen = restrictedScreen();
        AlertDialog dialog = SplashTest.dialogOf(screen);
        assertNotNull("no restriction dialog", dialog);
        assertEquals("Betting is not available in your country.", String.valueOf(shadowOf(dialog).getMessage()));
        // The positive button should start a view intent whose data is the redirection address set
        // in restrictedScreen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(200);
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertNotNull("OK opened nothing", browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://localhost:8080/uk.html", browser.getDataString());
    }

    @Test
    public void cancellingTheRestrictionClosesTheScreen() {
        UKRestrictedScreen screen = restrictedScreen();
        // The dialog is cancelled, as with back, instead of a button being clicked, and the screen
        // must still finish.
        SplashTest.dialogOf(screen).cancel();
        TestApp.idle(200);
        assertTrue(screen.isFinishing());
    }
}
