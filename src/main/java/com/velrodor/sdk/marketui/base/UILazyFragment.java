/*
 * Fragment base that turns two conditions, being resumed and being marked visible by its host
 * through setUserVisible, into one visibility state. It calls onVisible when both hold and
 * onInvisible when either is lost. The content view is inflated once and reused. A StockQuote can
 * be handed in through setQuote for subclasses to read.
 */
package com.velrodor.sdk.marketui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.velrodor.market.dataset.StockQuote;

/**
 * 懒加载Fragment
 */
public abstract class UILazyFragment extends Fragment {
    protected StockQuote quote;
    protected View contentView;

    private boolean userVisible = false;
    private boolean resumed = false;
    private boolean visibleState = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutId(), container, false);
            onContentViewCreated(contentView);
        } else {
            // A View that already has a parent cannot be added to a new one, so the kept view is
            // detached before it is returned again.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
        }
        return contentView;
    }

    @Override
    public void onPause() {
        resumed = false;
        dispatchVisibility();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        dispatchVisibility();
    }

    public abstract int getLayoutId();

    public abstract void onContentViewCreated(View view);

    public abstract void onVisible(int subIndex);

    public abstract void onInvisible();

    public boolean getVisibleState() {
        return visibleState;
    }

    public void setUserVisible(boolean userVisible) {
        // Repeated calls with the same value are ignored.
        if (this.userVisible != userVisible) {
            this.userVisible = userVisible;
            dispatchVisibility();
        }
    }

    public void setQuote(StockQuote quote) {
        this.quote = quote;
    }

    private void dispatchVisibility() {
        // Callbacks fire only when the combined state changes. For example, setUserVisible(true)
        // while paused does nothing; the next onResume calls onVisible(1), and a later onPause
        // calls onInvisible once. onVisible always receives 1.
        boolean viz = (userVisible && resumed);
        if (visibleState != viz) {
            visibleState = viz;
            if (viz) {
                onVisible(1);
            } else {
                onInvisible();
            }
        }
    }
}
