/*
 * Lays out its children as a LinearLayout and draws a red dot over them while RedTipsManager
 * reports its node as active. The state is read again when the node id is set, when the view is
 * attached, and on each local broadcast with the update_active_status action. The view listens for
 * that broadcast only while it is attached.
 */
package com.velrodor.common.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrodor.R;
import com.velrodor.common.redtips.RedTipsManager;

/**
 * Tab item that shows a red dot while its red-tip node is active. The dot sits at the top right of
 * the child {@code up_common_badge_anchor_view}, or of this view when it has no such child.
 */
public class UPDotBadgeView extends LinearLayout {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private String nodeId;
    private boolean dotShown;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    public UPDotBadgeView(Context context) {
        this(context, null);
    }

    public UPDotBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clears the flag a ViewGroup starts with, so this view takes part in drawing.
        setWillNotDraw(false);
        dotPaint.setColor(0xFFE5312D);
        dotRadius = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
        refresh();
    }

    private void refresh() {
        // With no node id the dot stays hidden, and the manager is not asked.
        dotShown = nodeId != null && RedTipsManager.getInstance(getContext()).isActive(nodeId);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("update_active_status"));
        // Reading the state on attach picks up changes that were broadcast while the view was
        // detached.
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The dot is drawn after the children so it sits on top of them.
        super.dispatchDraw(canvas);
        if (dotShown) {
            View anchor = findViewById(R.id.up_common_badge_anchor_view);
            // With an anchor the dot is centred on the anchor's top right corner; without one it
            // sits one radius inside the padding.
            float x = anchor == null ? getWidth() - getPaddingRight() - dotRadius : anchor.getRight();
            float y = anchor == null ? getPaddingTop() + dotRadius : anchor.getTop();
            canvas.drawCircle(x, y, dotRadius, dotPaint);
        }
    }
}
