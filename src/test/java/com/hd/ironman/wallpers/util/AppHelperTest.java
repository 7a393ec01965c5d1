/*
 * Checks AppHelper's ad pacing and its package name under Robolectric. The pacing counter persists
 * between calls, so each step depends on the calls before it, and resetSwipeCount starts it over.
 */
package com.hd.ironman.wallpers.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void shouldShowAdPacesByRepeatAndStepsUntilReset() {
        StringBuilder shown = new StringBuilder();
        for (int call = 1; call <= 8; call++) {
            // With arguments (3, 2), calls 3 and 6 return true and the others false, giving
            // "..Y..Y..".
            shown.append(AppHelper.shouldShowAd(context, 3, 2) ? 'Y' : '.');
        }
        assertEquals("..Y..Y..", shown.toString());

        AppHelper.resetSwipeCount(context);
        AppHelper.shouldShowAd(context, 3, 2);
        AppHelper.shouldShowAd(context, 3, 2);
        // After a reset the third call is true again, so the stored counter, not the test's call
        // number, decides the result.
        assertTrue(AppHelper.shouldShowAd(context, 3, 2));

        AppHelper.resetSwipeCount(context);
        for (int call = 1; call <= 6; call++) {
            // With 0 as the first argument, none of six calls shows an ad.
            assertFalse(AppHelper.shouldShowAd(context, 0, 2));
        }
        AppHelper.resetSwipeCount(context);
        // With 1 and 0, the first call after a reset returns false.
        assertFalse(AppHelper.shouldShowAd(context, 1, 0));
    }

    @Test
    public void appPackageIsThisApp() {
        assertEquals("com.hd.ironman.wallpers", AppHelper.getAppPackage(context));
    }
}
