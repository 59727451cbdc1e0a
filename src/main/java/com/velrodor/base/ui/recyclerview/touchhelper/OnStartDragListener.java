package com.velrodor.base.ui.recyclerview.touchhelper;

import com.velrodor.base.ui.recyclerview.touch.ItemDragListener;

/**
 * {@link ItemDragListener} under the name some screens use.
 */
public interface OnStartDragListener extends ItemDragListener {
}
