/*
 * Checks the launcher entry and the splash screen's timed hand-off. The first test confirms that
 * the package's launch intent resolves to splash, and that after one simulated second the next
 * started activity is login. The second test stores a login_id in the pos_data preferences before
 * launch and expects home with frg_flag "no" instead. Both depend on advancing the main looper's
 * clock, because the hand-off is a delayed task and does not run during setup.
 */
package com.rn.countryliqurenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void launcherOpensSplashWhichStartsLoginAfterItsDelay() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(splash.class.getName(), launch.getComponent().getClassName());

        splash activity = Robolectric.buildActivity(splash.class, launch).setup().get();
        // Right after setup nothing has been started yet, so the move to login must wait for the
        // delay rather than happen in onCreate.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Advances Robolectric's main-looper clock by one second, which runs the tasks posted with
        // a delay that fall due by then.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(login.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aUserWhoIsStillLoggedInIsTakenStraightHome() {
        // commit() writes the value synchronously, so it is already stored when splash reads it
        // during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("pos_data", android.content.Context.MODE_PRIVATE)
                .edit().putString("login_id", "1").commit();
        splash activity = Robolectric.buildActivity(splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(home.class.getName(), next.getComponent().getClassName());
        assertEquals("no", next.getStringExtra("frg_flag"));
    }
}
