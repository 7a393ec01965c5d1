/*
 * Launch screen that initializes the ad SDK and clears the stored swipe count, so ad pacing
 * restarts with each launch. Once a connection is available it moves on to MainActivity. While
 * offline it shows a warning whose retry button checks the connection again.
 */
package com.hd.ironman.wallpers.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.appodeal.ads.Appodeal;
import com.hd.ironman.wallpers.R;
import com.hd.ironman.wallpers.util.AppHelper;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Appodeal.initialize(this, getString(R.string.appodeal_api_key), 7);

        // Clear Preferences contain swipe count
        AppHelper.resetSwipeCount(SplashActivity.this);

        final View noInternetWarning = findViewById(R.id.no_inet_warn);
        if (AppHelper.isOnline(this)) {
            noInternetWarning.setVisibility(View.GONE);
            goToMain();
        } else {
            noInternetWarning.setVisibility(View.VISIBLE);
            findViewById(R.id.retry_btn).setOnClickListener(view -> {
                if (AppHelper.isOnline(SplashActivity.this)) {
                    noInternetWarning.setVisibility(View.GONE);
                    goToMain();
                }
            });
        }
    }

    private void goToMain() {
        // MainActivity opens after 4000 ms. finish then removes the splash so Back does not return
        // to it.
        new Handler().postDelayed(() -> {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }, 4000);
    }
}
