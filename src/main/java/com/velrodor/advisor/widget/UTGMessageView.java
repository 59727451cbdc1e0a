/*
 * Message icon whose unread badge follows the count that MessageManager2 reports. onCreate
 * registers a listener that passes each new count to setUnreadCount, and onDestroy removes that
 * listener and clears it. The two calls are meant to be paired, so the manager holds no listener
 * after the view is finished.
 */
package com.velrodor.advisor.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import com.velrodor.common.widget.UPMessageIconView;
import com.velrodor.message.MessageManager2;
import com.velrodor.sdk.message.ChangeListener;

public class UTGMessageView extends UPMessageIconView {
    private ChangeListener countListener;

    public UTGMessageView(Context context) {
        super(context);
    }

    public UTGMessageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UTGMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onCreate() {
        // The null check makes repeated onCreate calls register only one listener.
        if (countListener == null) {
            countListener = new ChangeListener() {
                @Override
                public void onChange(int count) {
                    UTGMessageView.this.setUnreadCount(count);
                }
            };
            MessageManager2.getInstance(getContext()).addCountListener(countListener);
        }
    }

    public void onDestroy() {
        // Skips removal when onCreate never ran or onDestroy already ran.
        if (countListener != null) {
            MessageManager2.getInstance(getContext()).removeCountListener(countListener);
            countListener = null;
        }
    }
}
