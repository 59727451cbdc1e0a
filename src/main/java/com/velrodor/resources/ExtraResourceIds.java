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

}
