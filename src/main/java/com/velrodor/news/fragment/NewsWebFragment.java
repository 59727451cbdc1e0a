/*
 * Web-page news tab that maps its list type to a fixed page address, loads it when refreshing
 * starts and reloads it on pull-down. The type comes from instance or the "news_type" argument and
 * is restored in onViewCreated from saved state. Types without an address never load.
 */
package com.velrodor.news.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.velrodor.base.format.NetworkUtil;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.common.ServerUrls;

public class NewsWebFragment extends NewsBaseWebFragment implements UPPullToRefreshBase.OnRefreshListener2 {

    /**
     * Default 0 has no address in getNewsUrl, so nothing loads until a type is set.
     */
    private int mListType  = 0;
    public static NewsWebFragment instance(int type) {
        NewsWebFragment fragment = new NewsWebFragment();
        fragment.mListType = type;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideHeader(true);
        // A saved type overrides the one from instance or arguments.
        if (savedInstanceState != null) {
            mListType = savedInstanceState.getInt("news_type");
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            mListType = args.getInt("news_type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("news_type", mListType);
    }

    @Override
    public void startRefreshData(int Type) {
        // 0: not loaded yet, 3: previous load failed
        if (getLoadState() == 0 || (getLoadState() == 3 && NetworkUtil.isNetworkAvailable(getContext()))) {
            // Once a page has loaded, further calls do nothing, so switching back to this tab does
            // not reload it.
            String url = getNewsUrl();
            if (url != null) {
                loadUrl(url);
            }
        }
    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        // Reloads the current page instead of rebuilding the address.
        reload();
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {

    }

    private String getNewsUrl() {
        // Only types 15, 7, 100 and 101 have addresses; any other type yields null.
        if (mListType == 15) {
            return "https://i.velrodor.com/kb/index.html";
        } else if (mListType == 7) {
            return "https://i.velrodor.com/kb/rebuild/index.html";
        } else if (mListType == 100) {
            return "https://i.velrodor.com/tzrl/rebuild/index.html";
        } else if (mListType == 101) {
            return ServerUrls.zhuanlanListUrl;
        }
        return null;
    }
}
