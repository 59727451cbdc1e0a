package com.velrodor.common;

import com.velrodor.resources.ResourceLookup;

/**
 * Drawable resources by name: each field is the generated R.drawable field of the same name, read when
 * this class loads; a name that no resource of the build carries reads 0.
 */
public final class CommonDrawables {
    public static final int more_arrow_expanded = ResourceLookup.id("drawable", "more_arrow_expanded");
    public static final int more_arrow_normal = ResourceLookup.id("drawable", "more_arrow_normal");
    public static final int shadow_left = ResourceLookup.id("drawable", "shadow_left");
    public static final int shadow_right = ResourceLookup.id("drawable", "shadow_right");
    public static final int switch_checked = ResourceLookup.id("drawable", "switch_checked");
    public static final int switch_unchecked = ResourceLookup.id("drawable", "switch_unchecked");

    private CommonDrawables() {
    }
}
