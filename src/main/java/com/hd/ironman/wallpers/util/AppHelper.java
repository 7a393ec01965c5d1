/*
 * Static helpers built on the default shared preferences and the connectivity service. They keep a
 * persisted swipe counter that paces ads, check whether the device is online, and look up the
 * package name.
 */
package com.hd.ironman.wallpers.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

public class AppHelper {

    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void resetSwipeCount(Context context) {
        // Removing the key makes later reads fall back to 0. The check skips the write when the
        // value is already 0 or absent.
        if (AppHelper.getPrefs(context).getInt("SWIPE_COUNT", 0) != 0) {
            AppHelper.getPrefs(context).edit().remove("SWIPE_COUNT").apply();
        }
    }

    /**
     * Increments and saves the count on every call, then returns true only if both values are
     * non-zero, the new count is at most repeat*steps, and it is a multiple of repeat. With repeat
     * 3 and steps 2, counts 3 and 6 return true, and nothing from 7 onward does until a reset. The
     * zero test comes first, so % repeat never divides by zero.
     */
    public static boolean shouldShowAd(Context context, int repeat, int steps) {
        int swipeCount = AppHelper.getPrefs(context).getInt("SWIPE_COUNT", 0);
        AppHelper.getPrefs(context).edit().putInt("SWIPE_COUNT", ++swipeCount).apply();
        return (repeat != 0 && steps != 0)
                && (swipeCount <= repeat * steps)
                && (swipeCount % repeat == 0);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connMgr != null) {
            networkInfo = connMgr.getActiveNetworkInfo();
        }
        // Online means an active network that reports connected. A null manager or no active
        // network counts as offline.
        return (networkInfo != null && networkInfo.isConnected());
    }

    public static String getAppPackage(Context context) {
        // This value is returned if the lookup throws.
        String appId = "undefined";
        try {
            appId = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
                    .packageName;
        } catch (Exception ignore) {}
        return appId;
    }
}
