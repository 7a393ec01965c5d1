package com.yandex.metrica;

import android.app.Activity;

/**
 * Stand-in for the Yandex metrics client, a reporting service that is not rebuilt here: the
 * activity sessions it is told of are reported nowhere.
 */
public class YandexMetrica {

    public static void onResumeActivity(Activity activity) {
    }

    public static void onPauseActivity(Activity activity) {
    }
}
