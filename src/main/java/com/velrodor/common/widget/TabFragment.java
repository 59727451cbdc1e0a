package com.velrodor.common.widget;

import android.content.Context;

/**
 * A page of a tabbed screen: it gives its tab title and is told when it becomes the shown page
 * (active) or stops being it, and when the network comes back.
 */
public interface TabFragment {

    String getFragmentTitle(Context context);

    void setActiveState(boolean active);

    void onNetworkAvailable();
}
