package com.hd.ironman.wallpers.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.hd.ironman.wallpers.R;

/**
 * The main screen: the favourites grid, RecentFragment, declared in its layout.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
