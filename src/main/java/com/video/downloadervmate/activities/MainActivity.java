package com.video.downloadervmate.activities;

import android.os.Bundle;

import com.video.downloadervmate.R;

/**
 * Launcher screen: the watched list above the downloaded list, each under its title.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
