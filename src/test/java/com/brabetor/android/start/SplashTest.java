/*
 * Launches the splash screen in different ways and checks which screen it starts next, or what it
 * shows instead. splash points any intent at SplashScreenActivity and launches it. started polls
 * the started-activity queue in 100 ms idles up to a limit, and dialogOf finds the newest dialog
 * fragment that has a dialog. updateDialog has the backend send a client update and returns the
 * dialog it produces. Several tests leave backend queries unanswered, so the splash stays put
 * while an update dialog or the timeout is examined. serverBack runs after each test, answers
 * queries again and turns maintenance off.
 */
package com.brabetor.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.brabetor.android.TestApp;
import com.brabetor.android.screen.home.HomeActivity;
import com.brabetor.android.screen.live.LiveActivity;
import com.brabetor.android.screen.live.LiveMatchActivity;
import com.brabetor.android.screen.markets.MatchMarketsActivity;
import com.brabetor.android.screen.splashscreen.SplashScreenActivity;
import com.motwin.android.standin.StandInBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * J1: the launcher splash waits for its queries and goes on to the home screen, the next intent it
 * is given or a deep link's match; its gates (maintenance, client updates, no network, no data in
 * time) keep it in place; mode 1 exits.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static StandInBackend backend() {
        return StandInBackend.getInstance(app());
    }

    @After
    public void serverBack() {
        // Runs even after a failed test, so no later test inherits unanswered queries or
        // maintenance from the shared backend.
        backend().setQueriesUnanswered(false);
        backend().exec("UPDATE ServerSettings SET inMaintenance = 0");
        backend().pushGlobalSettings();
        TestApp.idle(200);
    }

    private static SplashScreenActivity splash(Intent intent) {
        // Setting the component lets bare intents, such as extras only or a view action with a
        // link, launch the splash.
        intent.setComponent(new ComponentName(app(), SplashScreenActivity.class));
        return TestApp.launch(SplashScreenActivity.class, intent);
    }

    /** The screen the splash started within the given time, or null. */
    private static Intent started(SplashScreenActivity splash, long millis) {
        // The queue is checked before each 100 ms idle: with 2000 ms it is checked 21 times, at
        // waited 0, 100 and so on up to 2000, for about 2.1 s of idling in all.
        for (long waited = 0; waited <= millis; waited += 100) {
            Intent intent = shadowOf(splash).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            TestApp.idle(100);
        }
        return null;
    }

    private static String className(Intent intent) {
        // Returns null for a missing intent, so assertions compare class names and fail with a
        // message instead of throwing.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void launcherOpensTheHomeScreen() {
        SplashScreenActivity splash = TestApp.launch(SplashScreenActivity.class);
        assertTrue(TestApp.texts(splash).toString(), TestApp.texts(splash).contains(splash.getString(
                com.brabetor.android.R.string.continuousquery_message_in_progress)));
        // The in-progress message must be on screen right after launch, before the queries finish
        // and the home screen starts.
        assertEquals(HomeActivity.class.getName(), className(started(splash, 2000)));
    }

    @Test
    public void nextIntentOfTheAppIsOpenedAndOneOutsideIsRefused() {
        Intent live = new Intent(app(), LiveActivity.class);
        // The nextIntent extra names the screen to open after the splash; a component inside the
        // app is started as given.
        Intent next = started(splash(new Intent().putExtra("nextIntent", live)), 2000);
        assertEquals(LiveActivity.class.getName(), className(next));

        Intent outside = new Intent().setComponent(new ComponentName("com.example.other", "com.example.other.Main"));
        // A component from another package is refused, and the splash falls back to the home
        // screen.
        next = started(splash(new Intent().putExtra("nextIntent", outside)), 2000);
        assertEquals(HomeActivity.class.getName(), className(next));
    }

    @Test
    public void deepLinksOpenTheMatchMarketsOrTheLiveMatch() {
        Intent next = started(splash(new Intent(Intent.ACTION_VIEW,
                Uri.parse("com.acmebet.android://prelive?sportId=1&matchId=10002&competitionPhaseId=101"))), 2000);
        assertEquals(MatchMarketsActivity.class.getName(), className(next));
        // The prelive link's query values arrive as int extras on the markets screen.
        assertEquals(10002, next.getIntExtra("matchId", -1));
        assertEquals(1, next.getIntExtra("sportId", -1));
        assertEquals(101, next.getIntExtra("competitionPhaseId", -1));

        next = started(splash(new Intent(Intent.ACTION_VIEW,
                Uri.parse("com.acmebet.android://live?sportId=1&matchId=10005&competitionPhaseId=102"))), 2000);
        assertEquals(LiveMatchActivity.class.getName(), className(next));
        // A live link puts the match id under liveMatchId instead.
        assertEquals(10005, next.getIntExtra("liveMatchId", -1));
    }

    @Test
    public void deepLinkWithOnlyAMatchIdOpensTheHomeScreen() {
        // ids are read from the link's digits, so a one-digit match id leaves the others missing
        Intent next = started(splash(new Intent(Intent.ACTION_VIEW,
                Uri.parse("com.acmebet.android://live?matchId=7"))), 2000);
        assertEquals(HomeActivity.class.getName(), className(next));
    }

    @Test
    public void maintenanceShowsItsMessageAndGoesNowhere() {
        backend().exec("UPDATE ServerSettings SET inMaintenance = 1");
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent(app(), SplashScreenActivity.class)).setup();
        SplashScreenActivity splash = controller.get();
        // the settings the server sends reset the app to the splash, which takes the new launch
        Intent reset = started(splash, 2000);
        assertEquals(SplashScreenActivity.class.getName(), className(reset));
        // The reset intent is delivered to the same screen through newIntent, and after the idle
        // the screen must show the maintenance message.
        controller.pause().newIntent(reset).resume();
        TestApp.idle(2000);
        String maintenance = splash.getString(com.brabetor.android.R.string.message_maintenance);
        assertTrue(TestApp.texts(splash).toString(), TestApp.texts(splash).contains(maintenance));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Any further started screen may only be the splash itself.
        assertTrue(className(next), next == null || SplashScreenActivity.class.getName().equals(className(next)));
    }

    /** The dialog the screen shows, or null. */
    static AlertDialog dialogOf(FragmentActivity screen) {
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        // getFragments may return null, which starts the loop at -1 so it does not run; otherwise
        // the loop walks from the newest fragment back and returns the first dialog fragment with
        // a dialog, cast to AlertDialog.
        for (int i = fragments == null ? -1 : fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof DialogFragment && ((DialogFragment) fragments.get(i)).getDialog() != null) {
                return (AlertDialog) ((DialogFragment) fragments.get(i)).getDialog();
            }
        }
        return null;
    }

    private static AlertDialog updateDialog(SplashScreenActivity splash, String url, boolean mandatory) {
        // The update carries a title and a message; its dialog must be up and showing after a 500
        // ms idle.
        backend().sendClientUpdate(url, mandatory, "New version", "Version 2 is out");
        TestApp.idle(500);
        AlertDialog dialog = dialogOf(splash);
        assertNotNull("no update dialog", dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void optionalUpdateOffersUpdateAndIgnore() {
        // With queries unanswered the splash has no data and cannot move on before the dialog is
        // examined.
        backend().setQueriesUnanswered(true);
        SplashScreenActivity splash = TestApp.launch(SplashScreenActivity.class);
        AlertDialog dialog = updateDialog(splash, "http://localhost:8080/app.apk", false);
        assertEquals("Update", String.valueOf(dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()));
        assertEquals("Ignore", String.valueOf(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText()));
        backend().setQueriesUnanswered(false);
        // Queries are answered again and a table change is signalled, so the splash has its data;
        // it must still start nothing while the dialog is open.
        backend().tableChanged("HomeArticles");
        TestApp.idle(500);
        assertNull("the splash went on behind the update dialog", shadowOf(splash).getNextStartedActivity());

        // Ignore lets the splash continue to the home screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(HomeActivity.class.getName(), className(started(splash, 2000)));

        // Update opens the update's address
        backend().setQueriesUnanswered(true);
        splash = TestApp.launch(SplashScreenActivity.class);
        dialog = updateDialog(splash, "https://localhost:8443/app.apk", false);
        // On a fresh splash, Update must start a VIEW intent whose data is exactly the update's
        // address.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(200);
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://localhost:8443/app.apk", view.getDataString());
    }

    @Test
    public void cancellingAnOptionalUpdateGoesOnLikeIgnore() {
        backend().setQueriesUnanswered(true);
        SplashScreenActivity splash = TestApp.launch(SplashScreenActivity.class);
        AlertDialog dialog = updateDialog(splash, "http://localhost:8080/app.apk", false);
        backend().setQueriesUnanswered(false);
        backend().tableChanged("HomeArticles");
        TestApp.idle(500);
        // Cancelling an optional update must behave like Ignore and continue to the home screen.
        dialog.cancel();
        assertEquals(HomeActivity.class.getName(), className(started(splash, 2000)));
    }

    @Test
    public void mandatoryUpdateOffersOnlyUpdateAndCancellingFinishes() {
        backend().setQueriesUnanswered(true);
        SplashScreenActivity splash = TestApp.launch(SplashScreenActivity.class);
        AlertDialog dialog = updateDialog(splash, "http://localhost:8080/app.apk", true);
        assertEquals("Update", String.valueOf(dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()));
        // A mandatory update hides the negative button, so Update is the only choice offered.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == android.view.View.VISIBLE);
        dialog.cancel();
        TestApp.idle(200);
        // Cancelling a mandatory update finishes the splash instead of continuing.
        assertTrue("cancelling a mandatory update did not finish", splash.isFinishing());
    }

    @Test
    public void updateWithoutWebAddressIsIgnored() {
        backend().setQueriesUnanswered(true);
        SplashScreenActivity splash = TestApp.launch(SplashScreenActivity.class);
        // An address that is not a web address produces no dialog, even for a mandatory update.
        backend().sendClientUpdate("market://details?id=x", true, "New version", "Version 2 is out");
        TestApp.idle(500);
        assertNull(dialogOf(splash));
    }

    @Test
    public void noNetworkShowsTheNetworkDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the device look offline, and the dialog must be
        // there right after launch without any idle.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreenActivity splash = TestApp.launch(SplashScreenActivity.class);
        AlertDialog dialog = dialogOf(splash);
        assertNotNull("no network dialog", dialog);
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(com.brabetor.android.R.string.network_issue_content),
                String.valueOf(shadowOf(dialog).getMessage()));
    }

    @Test
    public void noDataWithinTheTimeoutShowsTheTimeoutMessage() {
        backend().setQueriesUnanswered(true);
        SplashScreenActivity splash = TestApp.launch(SplashScreenActivity.class);
        String timeout = splash.getString(com.brabetor.android.R.string.continuousquery_message_timeout);
        // The timeout message is absent after 9000 ms and present after 10500 ms, so the timeout
        // falls between the two; no screen may have started by then.
        TestApp.idle(9000);
        assertFalse(TestApp.texts(splash).contains(timeout));
        TestApp.idle(1500);
        assertTrue(TestApp.texts(splash).toString(), TestApp.texts(splash).contains(timeout));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void modeOneExits() {
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent(app(), SplashScreenActivity.class).putExtra("mode", 1)).setup();
        // Mode 1 finishes the screen during setup.
        assertTrue(controller.get().isFinishing());
        // the host ends the finishing screen
        controller.pause().stop().destroy();
        // After destroy, started checks the queue 11 times over about 1.1 s, and no screen may
        // appear.
        assertNull(started(controller.get(), 1000));
    }
}
