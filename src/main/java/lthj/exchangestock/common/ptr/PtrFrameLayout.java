/*
 * Lays out a header above a content view and shifts both down by the indicator's current position,
 * which touch moves change. dispatchTouchEvent feeds touches to the indicator and moves the
 * position when the PtrHandler allows a pull. movePos then updates the position, steps the status
 * between INIT and PREPARE, and reports each change to the UI handler chain. On release, onRelease
 * either enters LOADING or scrolls back, and refreshComplete ends loading.
 */
package lthj.exchangestock.common.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import lthj.exchangestock.common.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh frame: its first child is the header, its second the content. Pulling the content
 * down past the indicator's refresh offset, when the PtrHandler allows it, starts a refresh; the UI
 * handlers follow every state and position change; refreshComplete() scrolls back.
 */
public class PtrFrameLayout extends ViewGroup {

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    private final HandlerChain uiHandlers = HandlerChain.createRoot();
    private final PtrIndicator indicator = new PtrIndicator();
    private PtrHandler ptrHandler;
    /**
     * Runs through INIT, PREPARE, LOADING and COMPLETE; movePos sets it back to INIT when the
     * position returns to the start while not loading.
     */
    private byte status = PTR_STATUS_INIT;
    private View header;
    private View content;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    public boolean isRefreshing() {
        return status == PTR_STATUS_LOADING;
    }

    /** Ends a refresh: the header scrolls back and the UI handlers are told. */
    public void refreshComplete() {
        // Set before scrolling back, so that movePos sees a status other than LOADING, resets it
        // to INIT and tells the UI handlers.
        status = PTR_STATUS_COMPLETE;
        indicator.onUIRefreshComplete();
        if (uiHandlers.hasHandler()) {
            uiHandlers.onUIRefreshComplete(this);
        }
        movePos(-indicator.getCurrentPos());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With two or more children, the first is the header and the second the content; with one
        // child there is no header, and that child is the content.
        header = getChildCount() > 1 ? getChildAt(0) : null;
        content = getChildAt(getChildCount() > 1 ? 1 : 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
        if (header != null) {
            indicator.setHeaderHeight(header.getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = indicator.getCurrentPos();
        if (header != null) {
            // The header's bottom meets the content's top at the offset: with a header height of
            // 100 and an offset of 40, the header spans -60 to 40.
            header.layout(0, offset - header.getMeasuredHeight(), header.getMeasuredWidth(), offset);
        }
        if (content != null) {
            content.layout(0, offset, content.getMeasuredWidth(), offset + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (content == null || ptrHandler == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                indicator.onPressDown(e.getX(), e.getY());
                // The down event still reaches the children, and returning true keeps the rest of
                // the gesture coming to this view.
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                indicator.onTouchMove(e.getX(), e.getY());
                float offsetY = indicator.getOffsetY();
                boolean down = offsetY > 0;
                // A downward move is taken only when the handler allows a refresh, and an upward
                // move only while the header is showing, so ordinary upward scrolling still
                // reaches the content.
                if ((down && ptrHandler.checkCanDoRefresh(this, content, header)) || (!down && indicator.hasLeftStartPosition())) {
                    movePos(offsetY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                indicator.onRelease();
                if (indicator.hasLeftStartPosition()) {
                    onRelease();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void onRelease() {
        // Entering LOADING parks the header at the keep offset: at position 150 with a keep offset
        // of 80, the move is -70. A release during loading leaves the position where it is.
        if (status == PTR_STATUS_PREPARE && indicator.isOverOffsetToRefresh()) {
            status = PTR_STATUS_LOADING;
            if (uiHandlers.hasHandler()) {
                uiHandlers.onUIRefreshBegin(this);
            }
            ptrHandler.onRefreshBegin(this);
            movePos(indicator.getOffsetToKeepHeaderWhileLoading() - indicator.getCurrentPos());
        } else if (status != PTR_STATUS_LOADING) {
            movePos(-indicator.getCurrentPos());
        }
    }

    private void movePos(float deltaY) {
        // Clamped at 0, so the content never moves above its start: position 30 with a delta of
        // -50 goes to 0.
        int to = Math.max(0, indicator.getCurrentPos() + (int) deltaY);
        if (indicator.isAlreadyHere(to)) {
            return;
        }
        indicator.setCurrentPos(to);
        if (indicator.hasJustLeftStartPosition() && status == PTR_STATUS_INIT) {
            status = PTR_STATUS_PREPARE;
            if (uiHandlers.hasHandler()) {
                uiHandlers.onUIRefreshPrepare(this);
            }
        }
        if (indicator.hasJustBackToStartPosition() && status != PTR_STATUS_LOADING) {
            status = PTR_STATUS_INIT;
            if (uiHandlers.hasHandler()) {
                uiHandlers.onUIReset(this);
            }
        }
        if (uiHandlers.hasHandler()) {
            uiHandlers.onUIPositionChange(this, indicator.isPressed(), status, indicator);
        }
        // A new layout pass lets onLayout place the header and content at the new position.
        requestLayout();
    }
}
