package lthj.exchangestock.common.ptr;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

public abstract class DefaultPtrHandler implements PtrHandler {
    /**
     * Default implement for check can perform pull to refresh
     *
     * @param frame
     * @param content
     * @param header
     * @return
     */
    public static boolean canDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Refresh is allowed only when the content is already at its top.
        return !canScrollUp(content);
    }

    /**
     * Checks whether the list can be scrolled.
     * @param view The list view.
     * @return Returns true if the list can be scrolled toward the beginning.
     */
    public static boolean canScrollUp(View view) {
        // canScrollVertically exists only from API 14. Before that, lists are checked by first
        // visible position and first child top against padding, and other views by scrollY.
        if (android.os.Build.VERSION.SDK_INT < 14) { // 判断版本
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return view.getScrollY() > 0;
            }
        } else {
            // -1 asks whether the view can still scroll toward its top.
            return view.canScrollVertically(-1); // 判断滚动能力
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return canDoRefresh(frame, content, header);
    }
}
