package com.velrodor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velrodor.common.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseRefreshFragmentTest {

    public static class ListFragment extends BaseRefreshFragment {
        final List<String> events = new ArrayList<>();

        @Override
        public int getLayoutId() {
            return com.velrodor.common.R.layout.res_id_lower_n6;
        }

        @Override
        public void initView(View view) {
            events.add("init");
        }

        @Override
        public void loadData(int type) {
            events.add("load" + type);
        }

        @Override
        public void onStopped() {
            events.add("stopped");
        }
    }

    @Test
    public void resumeLoadsPauseStopsAndPullRefreshNeedsNetwork() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        ListFragment fragment = new ListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        assertTrue(fragment.isInForeground());
        assertEquals("[init, load1]", fragment.events.toString());

        fragment.onPullDownToRefresh(new com.velrodor.base.ui.pulltorefresh.UPPullToRefreshScrollView(activity));
        assertEquals("load2", fragment.events.get(2));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        fragment.onPullDownToRefresh(new com.velrodor.base.ui.pulltorefresh.UPPullToRefreshScrollView(activity));
        assertEquals(3, fragment.events.size());
        assertEquals(activity.getString(com.velrodor.common.R.string.networkUnavailable), ShadowToast.getTextOfLatestToast());

        controller.pause();
        assertEquals("stopped", fragment.events.get(3));

        Fragment[] tabs = {new ListFragment().setTag2("hx"), null, new ListFragment().setTag2("lb")};
        assertEquals(2, CommonUtils.indexOfFragment(tabs, "lb", 0));
        assertEquals(1, CommonUtils.indexOfFragment(tabs, "none", 1));
    }
}
