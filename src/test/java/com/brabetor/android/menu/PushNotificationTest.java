/*
 * Plays the system's part in push handling. push builds a GCM receive broadcast for the app's
 * package. runStartedServices then runs, on the test thread, each service the app started: the GCM
 * intent service and the device registrar. notifications reads what the NotificationManager shadow
 * recorded. open follows a notification's content intent into NotificationActivity and, while the
 * started screen is the splash, launches the splash and waits for what it starts next.
 */
package com.brabetor.android.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brabetor.android.GCMIntentService;
import com.brabetor.android.TestApp;
import com.brabetor.android.authentication.screen.LoginActivity;
import com.brabetor.android.gcm.DeviceRegistrarService;
import com.brabetor.android.gcm.NotificationActivity;
import com.brabetor.android.screen.account.AccountActivity;
import com.brabetor.android.screen.home.HomeActivity;
import com.brabetor.android.screen.splashscreen.SplashScreenActivity;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.motwin.android.standin.StandInBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

/**
 * J28: at start the device registers for pushes and its id reaches the backend (pushToken); a push
 * with a message shows a notification whose opening goes through NotificationActivity to the account
 * screen, or to the login screen first when logged out; a push without a message shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /** Runs the services the app started since the last call, as the system does. */
    static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Drains started services in order until none remain, since handling one intent may start
        // another, for example the registrar after a registration.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (name.equals(GCMIntentService.class.getName())) {
                // An IntentService would handle the intent on a worker thread. Here the protected
                // onHandleIntent, declared on GCMBaseIntentService, is called by reflection on the
                // test thread, so its work is done when invoke returns.
                GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create().get();
                // the IntentService's worker thread
                Method handle = GCMBaseIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
            } else if (name.equals(DeviceRegistrarService.class.getName())) {
                // Flags 0 and start id 1, as for a first start.
                Robolectric.buildService(DeviceRegistrarService.class, intent).create().startCommand(0, 1);
            }
            // Lets whatever each service posted run before the next started service is taken.
            TestApp.idle(300);
        }
    }

    static void push(String message, Boolean accountDisplay) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This action is the one the GCM library's receiver listens for; setPackage keeps the
        // broadcast to this app.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.setPackage(app.getPackageName());
        // every push names its sender
        push.putExtra("from", "GCM_SENDER_ID_1");
        // A null message leaves the extra out entirely, which is the case that must show no
        // notification.
        if (message != null) {
            push.putExtra("message", message);
        }
        // A null leaves isAccountDisplay absent, while Boolean.FALSE sets it explicitly.
        if (accountDisplay != null) {
            push.putExtra("isAccountDisplay", accountDisplay.booleanValue());
        }
        app.sendBroadcast(push);
        TestApp.idle(300);
        // The receiver starts the intent service, and this call is where the push is actually
        // handled.
        runStartedServices();
    }

    static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** Opens the notification: returns the screen NotificationActivity (through the splash when it is the task's root) starts. */
    static Intent open(Notification notification) {
        // getSavedIntent returns the intent wrapped in the notification's PendingIntent.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = TestApp.launch(NotificationActivity.class, intent);
        Intent started = shadowOf(screen).getNextStartedActivity();
        // When the started screen is the splash, it is launched and polled up to 100 times, idling
        // 100 ms each time, for its next started activity. The outer loop repeats if that activity
        // is the splash again.
        while (started != null && started.getComponent().getClassName().equals(SplashScreenActivity.class.getName())) {
            screen = TestApp.launch(SplashScreenActivity.class, started);
            started = null;
            for (int i = 0; i < 100 && started == null; i++) {
                started = shadowOf(screen).getNextStartedActivity();
                TestApp.idle(100);
            }
        }
        assertNotNull("opening the notification led nowhere", started);
        return started;
    }

    @Test
    public void startRegistersTheDeviceWithTheBackend() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestApp.startApp();
        runStartedServices();
        String id = GCMRegistrar.getRegistrationId(app);
        // The id is the assertion message, so a failure shows what was returned.
        assertTrue(id, id.length() > 0);
        // The backend's PushTokens row holding the same token shows that the registrar sent the id
        // to the backend.
        assertEquals(id, StandInBackend.peek().queryValue("SELECT token FROM PushTokens WHERE token = ?", id));
    }

    @Test
    public void aPushShowsItsMessageAndOpensTheAccountOrTheLoginFirst() throws Exception {
        TestApp.startApp();
        runStartedServices();
        push(null, null);
        assertEquals("a push without a message was shown", 0, notifications().size());

        push("Your bet is won", null);
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("Your bet is won", String.valueOf(notification.tickerText));
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Not logged in, opening leads to the login screen first.
        assertEquals(LoginActivity.class.getName(), open(notification).getComponent().getClassName());

        TestApp.logIn();
        // The same notification, opened after logIn, now reaches the account screen.
        assertEquals(AccountActivity.class.getName(), open(notification).getComponent().getClassName());

        push("New promotions", Boolean.FALSE);
        // The second recorded notification, with isAccountDisplay set to false, opens the home
        // screen instead of the account screen.
        assertEquals(HomeActivity.class.getName(), open(notifications().get(1)).getComponent().getClassName());
    }
}
