/*
 * Extracts a pointer index from an action: 0x0105 masked to 0x0100 and shifted right by 8 gives 1.
 */
package com.velrodor.sdk.hybrid.widget.photoview;

import android.view.MotionEvent;

class TouchUtils {

    static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
