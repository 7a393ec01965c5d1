/*
 * Checks start-up under Robolectric. The manifest's launcher activity is the splash screen; it
 * resets the stored swipe count and, when online, waits about four seconds, then opens the main
 * screen and finishes. When the shadow connectivity manager reports no connection, it shows a
 * warning and goes nowhere until a retry finds a connection.
 */
package com.hd.ironman.wallpers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.hd.ironman.wallpers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Starts the app as Android would: the manifest's launcher activity, through to the main screen. */
    @Test
    public void launcherOpensMainActivityAfterFourSecondsWhenOnline() {
        // A non-zero count is stored first so that the splash's reset to 0 can be seen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("SWIPE_COUNT", 5).commit();
        // Resolved through the package manager, so the test checks the manifest's launcher entry
        // rather than naming the class itself.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        assertEquals(SplashActivity.class.getName(), launcher.activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(splash)
                .getInt("SWIPE_COUNT", 0));
        // 3900 ms must start nothing, and 200 ms more, 4100 in all, must start the main screen;
        // this brackets the four-second delay without pinning it to the millisecond.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it hands over to the main screen.
        assertTrue(splash.isFinishing());

        // Started with the splash's own intent, as Android would deliver it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // findFragmentById also finds fragments that are declared in a layout, by their id.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.recent_fragment)
                instanceof RecentFragment);
    }

    @Test
    public void offlineShowsWarningAndRetryGoesOnOnceOnline() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication()
                .getSystemService(ConnectivityManager.class);
        // The WiFi network info exists but is DISCONNECTED, so the splash treats the device as
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View warning = splash.findViewById(R.id.no_inet_warn);
        assertEquals(View.VISIBLE, warning.getVisibility());

        // A retry while still offline keeps the warning up, and five seconds of idling, more than
        // the online delay, start nothing.
        splash.findViewById(R.id.retry_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        // Now online, the retry hides the warning at once, and the four-second wait counts from
        // this click.
        splash.findViewById(R.id.retry_btn).performClick();
        assertEquals(View.GONE, warning.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
