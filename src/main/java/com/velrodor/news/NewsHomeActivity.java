package com.velrodor.news;

import android.net.Uri;
import android.os.Bundle;

import com.velrodor.common.UPBaseFragmentActivity;

/**
 * 资讯模块Activity: hosts the news tabs (NewsMainFragment) for velrodor|stockapp://news/main?type=
 * (RouteUtils.gotoNewsHomeActivity) and news/tab?type= (the "ZX" function link); type picks the
 * tab as NewsMainFragment.goNews reads it.
 */
public class NewsHomeActivity extends UPBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri data = getIntent().getData();
        if (data != null) {
            NewsMainFragment.goNews(data.getQueryParameter("type"));
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new NewsMainFragment())
                    .commitAllowingStateLoss();
        }
    }
}
