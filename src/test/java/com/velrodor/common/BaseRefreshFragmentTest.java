/*
 * Exercises BaseRefreshFragment's hooks through ListFragment, a subclass that records each
 * callback as a string in events. The single test hosts it in a plain FragmentActivity and checks,
 * in order, the first load on resume, pull-to-refresh with and without a network, global and local
 * broadcast delivery, the stop on pause, and CommonUtils.indexOfFragment lookups by tab tag.
 * Because events accumulates across all these steps, each assertion reads it by position.
 */
package com.velrodor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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

    /**
     * Records "init", "load" plus the load type, "stopped", the global broadcast action, and
     * "local " plus the local action, so the call order can be checked as a list.
     */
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

        @Override
        public void onBroadcastReceived(Context context, Intent intent) {
            events.add(intent.getAction());
        }

        @Override
        public void onLocalBroadcastReceived(Context context, Intent intent) {
            events.add("local " + intent.getAction());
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
        // commitNow attaches the fragment immediately, and as the activity is already resumed the
        // fragment reaches the foreground with init followed by a load of type 1.
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        assertTrue(fragment.isInForeground());
        assertEquals("[init, load1]", fragment.events.toString());

        // A pull while a network is available triggers load type 2 as the third event.
        fragment.onPullDownToRefresh(new com.velrodor.base.ui.pulltorefresh.UPPullToRefreshScrollView(activity));
        assertEquals("load2", fragment.events.get(2));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the pull does not load: events stay at three and a
        // networkUnavailable toast is shown instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        fragment.onPullDownToRefresh(new com.velrodor.base.ui.pulltorefresh.UPPullToRefreshScrollView(activity));
        assertEquals(3, fragment.events.size());
        assertEquals(activity.getString(com.velrodor.common.R.string.networkUnavailable), ShadowToast.getTextOfLatestToast());

        fragment.registerReceiver("USER_LOGIN_STATE_CHANGE_ACTION");
        fragment.registerLocalReceiver("ACTION_USER_RIGHT_CHANGED");
        activity.sendBroadcast(new Intent("USER_LOGIN_STATE_CHANGE_ACTION").setPackage(activity.getPackageName()));
        // The local broadcast is delivered synchronously while the global one waits for the main
        // looper, so after idling the local entry precedes the global one.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("ACTION_USER_RIGHT_CHANGED"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("[local ACTION_USER_RIGHT_CHANGED, USER_LOGIN_STATE_CHANGE_ACTION]", fragment.events.subList(3, 5).toString());
        fragment.unregisterReceiver();
        fragment.unregisterLocalReceiver();

        // Pausing the activity produces the "stopped" event as the sixth entry.
        controller.pause();
        assertEquals("stopped", fragment.events.get(5));

        // setTabTag returns the fragment so tags can be set inline, and the null slot checks that
        // the lookup steps over gaps.
        Fragment[] tabs = {new ListFragment().setTabTag("hx"), null, new ListFragment().setTabTag("lb")};
        // The tag "lb" is found at index 2; "none" matches nothing, and the lookup then returns
        // the third argument, 1.
        assertEquals(2, CommonUtils.indexOfFragment(tabs, "lb", 0));
        assertEquals(1, CommonUtils.indexOfFragment(tabs, "none", 1));
    }
}
