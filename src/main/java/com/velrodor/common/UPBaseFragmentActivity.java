/*
 * Base activity that, right after the standard creation, tints the window's status bar with the
 * shared title-bar background color from resources.
 */
package com.velrodor.common;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.velrodor.base.utils.AppProcessUtils;

public class UPBaseFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppProcessUtils.setStatusBarColor(getWindow(), getResources().getColor(R.color.up_common_title_bar_bg_color));
    }

}
