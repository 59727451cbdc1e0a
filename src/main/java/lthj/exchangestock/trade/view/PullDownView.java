/*
 * Places a ListView under a centred message text and watches touches in dispatchTouchEvent without
 * consuming them. On down it records the Y position and whether the list was at its top. On up, a
 * downward drag longer than pullDistance that started at the top fires onRefresh, which is blocked
 * until onRefreshComplete or stopRefresh resets the flag. An upward drag at the bottom fires
 * onLoadMore when enabled.
 */
package lthj.exchangestock.trade.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表：列表在顶部时下拉超过一定距离即刷新；列表为空时显示提示文字
 */
public class PullDownView extends FrameLayout {

    public interface OnPullDownListener {
        void onRefresh();

        void onLoadMore();
    }

    private final ListView listView;
    private final TextView messageView;
    private OnPullDownListener listener;
    private boolean loadMoreEnabled;
    private int pullDistance;
    private boolean refreshing;
    /**
     * -1 means no gesture is in progress; it is reset after every up event.
     */
    private float downY = -1;
    private boolean downAtTop;

    public PullDownView(Context context) {
        this(context, null);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(GONE);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        // The default distance is 60dp in pixels; for example, density 2 gives 120 px.
        pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * @param loadMore    是否在列表底部加载更多
     * @param pullFactor  下拉距离的倍数（以 60dp 为单位）
     */
    public void configure(boolean loadMore, int pullFactor, Resources resources) {
        loadMoreEnabled = loadMore;
        // A factor below 1 counts as 1; for example, factor 3 at density 1.5 gives 270 px.
        pullDistance = (int) (60 * Math.max(1, pullFactor) * resources.getDisplayMetrics().density);
    }

    public ListView getListView() {
        return listView;
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downAtTop = atTop();
                break;
            case MotionEvent.ACTION_UP:
                // With 120 px, a down at y 100 and an up at y 250 is a 150 px drag and refreshes,
                // but only if the list was at its top when the finger went down.
                if (downAtTop && downY >= 0 && ev.getY() - downY > pullDistance && !refreshing && listener != null) {
                    refreshing = true;
                    listener.onRefresh();
                } else if (loadMoreEnabled && downY - ev.getY() > pullDistance && atBottom() && listener != null) {
                    listener.onLoadMore();
                }
                downY = -1;
                break;
            default:
                break;
        }
        // Events always pass on, so the list still scrolls normally during a pull.
        return super.dispatchTouchEvent(ev);
    }

    private boolean atTop() {
        // An empty list counts as at top; otherwise the first row must be visible and not scrolled
        // above the edge.
        return listView.getChildCount() == 0
                || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0);
    }

    private boolean atBottom() {
        // With no adapter, the list counts as at its bottom.
        return listView.getAdapter() == null
                || listView.getLastVisiblePosition() >= listView.getAdapter().getCount() - 1;
    }

    /** 刷新完成：隐藏提示（应答随后才填入列表） */
    public void onRefreshComplete() {
        refreshing = false;
        messageView.setVisibility(GONE);
    }

    public void stopRefresh() {
        // Unlike onRefreshComplete, this leaves the message visible.
        refreshing = false;
    }

    /** 在列表上方显示提示文字（如加载中、出错） */
    public void showMessage(Context context, String message) {
        messageView.setText(message);
        messageView.setVisibility(VISIBLE);
    }

    /** 列表无数据时显示的文字 */
    public void showEmptyView(Context context, String message) {
        showMessage(context, message);
    }
}
