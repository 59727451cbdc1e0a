package com.velrodor.common;

/**
 * 资源ID
 *
 */
public final class ResourceIdGroup {
    public static final int spinnerPopupAnimation = R.style.spinnerPopupAnimation;

    public static final int resIdGroupA;

    public static final int resIdGroupB;

    public static final int resIdGroupC;

    public static final int resIdGroupD;

    static {
        resIdGroupA = 2131689869;
        resIdGroupB = 2131689870;
        resIdGroupC = 2131689872;
        resIdGroupD = 2131689875;
    }

    // The names the code reads: each is the generated R field of that type and name.
    public static final int bottomDialogStyle = R.style.bottomDialogStyle;
    public static final int dialogStyle = R.style.dialogStyle;
}
