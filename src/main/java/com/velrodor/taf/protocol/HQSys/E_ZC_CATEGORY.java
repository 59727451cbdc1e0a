/*
 * Named int codes under the _E_ZC_ prefix, each value distinct and running from 2 to 21.
 */
package com.velrodor.taf.protocol.HQSys;

import java.io.Serializable;

/**
 * No constant uses 0, 1 or 7, so an int left at its Java default of 0 matches none of these names.
 */
public final class E_ZC_CATEGORY implements Serializable {
    public static final int _E_ZC_AP = 21;
    public static final int _E_ZC_CF = 2;
    public static final int _E_ZC_CY = 20;
    public static final int _E_ZC_FG = 3;
    public static final int _E_ZC_JR = 4;
    public static final int _E_ZC_LR = 5;
    public static final int _E_ZC_MA = 6;
    public static final int _E_ZC_OI = 8;
    public static final int _E_ZC_PM = 9;
    public static final int _E_ZC_RI = 10;
    public static final int _E_ZC_RM = 11;
    public static final int _E_ZC_RS = 12;
    public static final int _E_ZC_SF = 13;
    public static final int _E_ZC_SM = 14;
    public static final int _E_ZC_SR = 15;
    public static final int _E_ZC_TA = 16;
    public static final int _E_ZC_TC = 17;
    public static final int _E_ZC_WH = 18;
    public static final int _E_ZC_ZC = 19;
}
