package com.velrodor.base.ui.recyclerview.touchhelper;

import com.velrodor.base.ui.recyclerview.touch.ItemTouchAdapter;
import com.velrodor.base.ui.recyclerview.touch.ItemTouchHelperCallback;

/**
 * {@link ItemTouchHelperCallback} under the name some screens use.
 */
public class UPSimpleItemTouchHelperCallback extends ItemTouchHelperCallback {

    public UPSimpleItemTouchHelperCallback(ItemTouchAdapter adapter) {
        super(adapter);
    }
}
