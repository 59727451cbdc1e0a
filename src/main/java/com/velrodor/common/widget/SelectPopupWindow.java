/*
 * Wraps a Callback and a fixed selected index in an Adapter that passes each call straight to the
 * callback; onItemChecked is forwarded as onItemSelected.
 */
package com.velrodor.common.widget;

import android.content.Context;

/**
 * {@link UPListPopupWindow} for screens that hand it a Callback and the selected index.
 */
public class SelectPopupWindow extends UPListPopupWindow {

    public interface Callback {
        int getCount();

        String getTitle(int position);

        int getItemWidth();

        int getItemHeight();

        void onItemSelected(int position, boolean selected);
    }

    public SelectPopupWindow(Context context) {
        super(context);
    }

    /**
     * The selected index is captured once and reported on every call, so it does not change until
     * setData is called again.
     */
    public void setData(final Callback callback, final int selectedIndex) {
        setAdapter(new Adapter() {
            @Override
            public int getCount() {
                return callback.getCount();
            }

            @Override
            public String getTitle(int index) {
                return callback.getTitle(index);
            }

            @Override
            public int getItemWidth() {
                return callback.getItemWidth();
            }

            @Override
            public int getItemHeight() {
                return callback.getItemHeight();
            }

            @Override
            public void onItemChecked(int index, boolean isChecked) {
                callback.onItemSelected(index, isChecked);
            }

            @Override
            public int getSelectedIndex() {
                return selectedIndex;
            }
        });
    }

    /**
     * Hands x and y to setShowPosition unchanged.
     */
    public void setPosition(int x, int y) {
        setShowPosition(x, y);
    }
}
