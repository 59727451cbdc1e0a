package com.velrodor.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velrodor.base.utils.AppProcessUtils;

/**
 * Activity that sets the window's status bar color to ColorIds.statusBarColor right after
 * super.onCreate.
 */
public class StatusBarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppProcessUtils.setStatusBarColor(getWindow(), getResources().getColor(ColorIds.statusBarColor));
    }
}
