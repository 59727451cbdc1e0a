// Stand-in for the Tencent LiteAV player SDK (native, not on Maven Central): the view a player
// renders into. Nothing is decoded or drawn here; the view only holds its place in the layout.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Detaches the player that renders into this view. */
    public void removeVideoView() {
        removeAllViews();
    }
}
