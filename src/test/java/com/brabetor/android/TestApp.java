package com.brabetor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brabetor.android.authentication.screen.LoginActivity;
import com.brabetor.android.screen.home.HomeActivity;
import com.brabetor.android.screen.splashscreen.SplashScreenActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Runs the app as a user does, under Robolectric: from the launcher, screen to screen, through the
 * app's own classes and the stand-in backend.
 */
public final class TestApp {

    private TestApp() {
    }

    /** Lets the main looper run for the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Creates, starts and resumes an activity from its intent. */
    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        stopCarouselOnResume();
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle(500);
        return activity;
    }

    private static Application carouselStopperApp;

    /**
     * Stops the home carousel's auto-scroll as each home screen resumes, in this test's application.
     * Its java.util.Timer fires on real time, 8 s after the resume (home screens stay resumed in
     * tests), and its Gallery fling re-posts itself without end on the looper's frozen clock, which
     * hangs the next idle.
     */
    public static void stopCarouselOnResume() {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        if (app == carouselStopperApp) {
            return;
        }
        carouselStopperApp = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
            }

            /** After HomeActivity.onResume, which starts the timer once its super call returned. */
            @Override
            public void onActivityPostResumed(Activity activity) {
                if (activity instanceof HomeActivity) {
                    try {
                        Field timer = HomeActivity.class.getDeclaredField("carouselTimer");
                        timer.setAccessible(true);
                        if (timer.get(activity) != null) {
                            ((Timer) timer.get(activity)).cancel();
                        }
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static <T extends Activity> T launch(Class<T> activityClass) {
        return launch(activityClass, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), activityClass));
    }

    /** The screen the given one started last, launched, or null when it started none. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : launch(activityClass(intent), intent);
    }

    /** Starts the app from its launcher and returns the screen the splash moves on to. */
    public static Activity startApp() {
        Activity splash = launch(SplashScreenActivity.class);
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(splash).getNextStartedActivity();
            if (intent != null) {
                return launch(activityClass(intent), intent);
            }
            idle(100);
        }
        return null;
    }

    /** Logs in through the login screen, as the user types it. Returns the login screen. */
    public static LoginActivity logIn(String username, String password) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_screen_username_field)).setText(username);
        ((EditText) login.findViewById(R.id.login_screen_password_field)).setText(password);
        login.findViewById(R.id.login_screen_submit_button).performClick();
        idle(1000);
        return login;
    }

    /** Logs in with the stand-in backend's account. */
    public static LoginActivity logIn() {
        return logIn("demo", "demo1234");
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible text views under the given view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    /** The texts a screen shows. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The first visible view under root that shows exactly this text, or null. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
