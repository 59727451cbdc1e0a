/*
 * The video view that PlayerController renders into; it adds only the two-argument constructor
 * used when it is inflated from a layout.
 */
package com.velrodor.player;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 播放器VideoView
 *
 */
public class UPPlayerVideoView extends TXCloudVideoView {

    public UPPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
