/*
 * Opens the order page URL through UrlNavigator, then finishes at once without setting any content
 * view.
 */
package com.velrodor.user.activity;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.velrodor.common.ServerUrls;
import com.velrodor.common.UrlNavigator;

/**
 * 我的订单
 */
public class UserOrderActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UrlNavigator.navigate(this, ServerUrls.myOrderUrl);
        finish();
    }
}
