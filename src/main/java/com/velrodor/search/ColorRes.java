/*
 * Declares four fixed int constants that the search package reads as color resource identifiers.
 */
package com.velrodor.search;

public final class ColorRes {
    public static final int colorA = 2131099834;
    public static final int colorB = 2131099840;
    public static final int colorC = 2131099875;
    public static final int colorD = 2131100336;
}
