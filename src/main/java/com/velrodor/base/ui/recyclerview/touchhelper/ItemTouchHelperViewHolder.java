package com.velrodor.base.ui.recyclerview.touchhelper;

import com.velrodor.base.ui.recyclerview.touch.ItemTouchViewHolder;

/**
 * {@link ItemTouchViewHolder} under the name some screens use.
 */
public interface ItemTouchHelperViewHolder extends ItemTouchViewHolder {
}
