package com.velrodor.resources;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.widget.WidgetCallback;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.market.dataset.StockQuote;

/**
 * Content loads only while both flags are true: resumed (set in onStart, cleared in onStop) and
 * visibleToUser (set through onEnabledChanged). A change to either flag triggers a load or a
 * reset.
 */
public abstract class LazyFragment extends Fragment implements WidgetCallback, UPPullToRefreshBase.OnRefreshListener {
    protected StockQuote loadState;
    protected boolean resumed;
    protected View rootView;
    protected boolean visibleToUser;

    public LazyFragment() {
        super();
        this.visibleToUser = false;
        this.resumed = false;
    }

    public void bindView(View view, StockQuote quote) {
    }

    public abstract int getLayoutId();

    public abstract void initViews(View container);

    public boolean isActiveAndVisible() {
        return this.resumed && this.visibleToUser;
    }

    @Override  // com.velrodor.common.widget.WidgetCallback
    public void onEnabledChanged(boolean enabled) {
        // A repeated call with the same state returns here, so onVisibleLoad never runs twice in a
        // row for one visibility change.
        if(this.visibleToUser == enabled) {
            return;
        }

        this.visibleToUser = enabled;
        // While not resumed, only the flag is recorded. onStart does the load later if the fragment is
        // still visible by then.
        if(this.resumed) {
            if(enabled) {
                this.onIndexChanged(1);
                this.onVisibleLoad();
            }
            else {
                this.onReset();
            }
        }
    }

    @Override  // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused; detach it from its old parent first.
        if(this.rootView == null) {
            this.rootView = inflater.inflate(this.getLayoutId(), container, false);
            this.initViews(this.rootView);
        }
        else if(this.rootView.getParent() != null) {
            ViewGroup vg = (ViewGroup)this.rootView.getParent();
            vg.removeView(this.rootView);
        }

        // loadState is bound again every time the view is handed out, including the reused one.
        if(this.loadState != null) {
            this.bindView(this.rootView, this.loadState);
        }

        return this.rootView;
    }

    @Override  // androidx.fragment.app.Fragment
    public void onStop() {
        super.onStop();
        this.resumed = false;
        this.onReset();
    }

    @Override  // androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
        this.resumed = true;
        if(this.visibleToUser) {
            this.onIndexChanged(1);
            this.onVisibleLoad();
        }
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        if(!this.isAdded()) {
            return;
        }
        // With no connection, the refresh indicator is completed here because onIndexChanged(2) is
        // never reached.
        if(!NetworkUtil.isConnected(this.getContext())) {
            ToastUtil.makeText(this.getContext(), InfoStrings.networkError, 0).show();
            refreshView.onRefreshComplete();
            return;
        }

        this.onIndexChanged(2);
    }

    public void onVisibleLoad() {
    }
}
