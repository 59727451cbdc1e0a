/*
 * Wraps the shared web view fragment in a layout that adds back and refresh buttons, and colours
 * the status bar. On the first view creation the parent's web content view is built and placed
 * full-size inside this layout's container. The combined root is then cached and reused. After the
 * hybrid fragment reports it is created, the built-in header is hidden and ServerUrls.BIGSHOT_URL
 * is loaded. The back button is shown only while the web engine can go back.
 */
package com.velrodor.advisor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velrodor.advisor.R;
import com.velrodor.base.format.AppContextHelper;
import com.velrodor.common.ServerUrls;
import com.velrodor.common.webview.UPWebViewFragment;

public class UTGMasterFragment extends UPWebViewFragment implements View.OnClickListener {

    private View mRootView;
    private View mBackView;

    public UTGMasterFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On the first build the parent's own view is created here and nested in the container.
        // Later calls only detach the cached root from its previous parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.utg_master_fragment, container, false);
            View contentView = super.onCreateView(inflater, container, savedInstanceState);
            FrameLayout containLayout = mRootView.findViewById(R.id.master_contain_layout);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            containLayout.addView(contentView, lp);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        // Set on every view creation and again in onHiddenChanged when the fragment is shown, so
        // the colour is reapplied whenever this screen returns.
        AppContextHelper.setStatusBarColor(getActivity().getWindow(), getResources().getColor(R.color.up_common_title_bar_bg_color));

        return mRootView;
    }

    @Override
    public void onUPHybridFragmentCreated() {
        super.onUPHybridFragmentCreated();

        hideHeader(true);
        loadUrl(ServerUrls.BIGSHOT_URL);
    }

    private void initView() {
        mBackView = mRootView.findViewById(R.id.master_btn_back);
        mBackView.setOnClickListener(this);
        mRootView.findViewById(R.id.master_btn_refresh).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.master_btn_refresh) {
            reload();
        } else if (v.getId() == R.id.master_btn_back) {
            onBackPressed();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            AppContextHelper.setStatusBarColor(getActivity().getWindow(), getResources().getColor(R.color.up_common_title_bar_bg_color));
        }
    }

    @Override
    public void onHistoryChange() {
        super.onHistoryChange();
        // mBackView is assigned in initView during the first onCreateView, and this method relies
        // on that having happened.
        mBackView.setVisibility(getEngine().canGoBack() ? View.VISIBLE : View.GONE);
    }

}
