package com.velrodor.common.widget;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

/**
 * {@link TabPagerAdapter} under the name some screens use. Pages that load only while shown
 * ({@link WidgetCallback}: resources.LazyFragment) hear when they come on screen and leave it.
 */
public class FragmentTabAdapter extends TabPagerAdapter {

    private Object shown;

    public FragmentTabAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object != shown) {
            if (shown instanceof WidgetCallback) {
                ((WidgetCallback) shown).onEnabledChanged(false);
            }
            shown = object;
            if (object instanceof WidgetCallback) {
                ((WidgetCallback) object).onEnabledChanged(true);
            }
        }
    }
}
