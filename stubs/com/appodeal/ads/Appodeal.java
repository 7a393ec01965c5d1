package com.appodeal.ads;

import android.app.Activity;

/**
 * Stand-in for the Appodeal ad SDK, which is not rebuilt here: no ad network is reached, so no ad
 * ever loads. The ad types are the ints that the app passes (3 interstitial, 4 and 8 banner).
 */
public class Appodeal {

    public static void initialize(Activity activity, String appKey, int adTypes) {
    }

    public static boolean isLoaded(int adTypes) {
        return false;
    }

    public static boolean show(Activity activity, int adTypes) {
        return false;
    }

    public static void setBannerViewId(int bannerViewId) {
    }

    public static void onResume(Activity activity, int adTypes) {
    }
}
