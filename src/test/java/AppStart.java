import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.brabetor.android.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start as its host runs it: the manifest's Application and the launcher activity, then
 * the screen the splash moves on to. Prints the screen reached and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Activity screen = TestApp.startApp();
        assertNotNull("the splash did not move on", screen);
        TestApp.idle(2000);
        System.out.println("Screen reached: " + screen.getClass().getName());
        System.out.println("It shows:");
        for (String text : TestApp.texts(screen)) {
            System.out.println("  " + text.replace('\n', ' '));
        }
    }
}
