package com.velrodor.resources;

/**
 * These names repeat names in ResourceIds but hold different values. Qualify them with the class
 * name. If both classes are statically imported, an unqualified resIdLowerA is ambiguous and will
 * not compile.
 */
public final class ExtraResourceIds {

    /**
     * This value is above every value in ResourceIds, whose highest is 2131493519. The gap is
     * 196351, so it cannot collide with any of those.
     */
    public static final int resIdLowerA = 2131689870;
    public static final int resIdLowerB = 2131689875;


    // The names the code reads: each is the generated R field of that type and name.
    public static final int dialogStyle = R.style.dialogStyle;
    public static final int popupAnimation = R.style.popupAnimation;
    public static final int popupAnimationStyle = R.style.popupAnimationStyle;
    public static final int popup_animation = R.style.popup_animation;
}
