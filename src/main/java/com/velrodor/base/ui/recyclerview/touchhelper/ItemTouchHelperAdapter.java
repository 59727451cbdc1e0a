package com.velrodor.base.ui.recyclerview.touchhelper;

import com.velrodor.base.ui.recyclerview.touch.ItemTouchAdapter;

/**
 * {@link ItemTouchAdapter} under the name some screens use.
 */
public interface ItemTouchHelperAdapter extends ItemTouchAdapter {
}
