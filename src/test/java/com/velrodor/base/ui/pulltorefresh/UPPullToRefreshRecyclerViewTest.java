package com.velrodor.base.ui.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velrodor.base.ui.pulltorefresh.constant.RefreshState;
import com.velrodor.common.widget.UPEmptyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UPPullToRefreshRecyclerViewTest {

    private int pullsDown;
    private int pullsUp;

    private static void pull(View view, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 50, toY, 0));
        // a second passes before the next gesture: a fling of the list settles
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void callsItsListenerOncePerPullAndEndsOnComplete() {
        Context context = RuntimeEnvironment.getApplication();
        UPPullToRefreshRecyclerView refreshView = new UPPullToRefreshRecyclerView(context);
        refreshView.setMode(UPPullToRefreshBase.Mode.BOTH);
        refreshView.getRefreshableView().setLayoutManager(new LinearLayoutManager(context));
        refreshView.setOnRefreshListener(new UPPullToRefreshBase.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
                pullsDown++;
            }

            @Override
            public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
                pullsUp++;
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(refreshView);
        shadowOf(Looper.getMainLooper()).idle();
        int height = refreshView.getHeight();
        assertTrue(height > 300);

        pull(refreshView, 100, 130);
        assertEquals("a short pull does not refresh", 0, pullsDown);
        assertEquals(RefreshState.None, refreshView.getState());

        pull(refreshView, 20, height - 20);
        assertEquals(1, pullsDown);
        assertTrue(refreshView.isRefreshing());
        pull(refreshView, 20, height - 20);
        assertEquals("no second call while refreshing", 1, pullsDown);

        refreshView.onRefreshComplete();
        assertFalse(refreshView.isRefreshing());
        assertEquals(RefreshState.None, refreshView.getState());

        pull(refreshView, height - 20, 20);
        assertEquals(1, pullsUp);
        refreshView.onRefreshComplete();

        refreshView.setMode(UPPullToRefreshBase.Mode.DISABLED);
        pull(refreshView, 20, height - 20);
        assertEquals(1, pullsDown);
    }

    @Test
    public void showsTheEmptyViewWhileTheListIsEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        UPPullToRefreshRecyclerView refreshView = new UPPullToRefreshRecyclerView(context);
        UPEmptyView emptyView = new UPEmptyView(context);
        refreshView.setEmptyView(emptyView);
        assertEquals(View.VISIBLE, emptyView.getVisibility());

        final int[] count = {0};
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = new androidx.recyclerview.widget.RecyclerView.Adapter() {
            @Override
            public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
                return new androidx.recyclerview.widget.RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count[0];
            }
        };
        refreshView.getRefreshableView().setAdapter(adapter);
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        count[0] = 2;
        adapter.notifyDataSetChanged();
        assertEquals(View.GONE, emptyView.getVisibility());
    }
}
