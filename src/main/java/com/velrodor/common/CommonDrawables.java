package com.velrodor.common;

/**
 * Drawable resources by name: each field is the generated R.drawable field of the same name.
 */
public final class CommonDrawables {
    public static final int more_arrow_expanded = R.drawable.more_arrow_expanded;
    public static final int more_arrow_normal = R.drawable.more_arrow_normal;
    public static final int shadow_left = R.drawable.shadow_left;
    public static final int shadow_right = R.drawable.shadow_right;
    public static final int switch_checked = R.drawable.switch_checked;
    public static final int switch_unchecked = R.drawable.switch_unchecked;

    private CommonDrawables() {
    }
}
