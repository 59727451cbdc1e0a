/*
 * Named int codes where each nonzero value is a different single bit (1, 2, 4 … 65536), so several
 * can be OR-ed into one int and tested apart with AND; for example _E_SHD_SIMPLE | _E_SHD_BLOCK is
 * 5, and 5 & 4 is nonzero. _E_SHD_NONE is 0, the value with no bit set.
 */
package com.velrodor.taf.protocol.HQSys;

import java.io.Serializable;

public final class E_STOCK_HQ_DATA implements Serializable {
    public static final int _E_SHD_10DAY_ZJ = 256;
    public static final int _E_SHD_10MIN_ZJ = 8192;
    public static final int _E_SHD_1DAY_ZJ = 32;
    public static final int _E_SHD_30MIN_ZJ = 16384;
    public static final int _E_SHD_3DAY_ZJ = 64;
    public static final int _E_SHD_3MIN_ZJ = 2048;
    public static final int _E_SHD_5DAY_ZJ = 128;
    public static final int _E_SHD_5MIN_ZJ = 4096;
    public static final int _E_SHD_60MIN_ZJ = 32768;
    public static final int _E_SHD_BLOCK = 4;
    public static final int _E_SHD_CW = 1024;
    public static final int _E_SHD_DAY_MF = 65536;
    public static final int _E_SHD_DDE = 512;
    public static final int _E_SHD_DERIVE = 8;
    public static final int _E_SHD_NONE = 0;
    public static final int _E_SHD_ORDER = 2;
    public static final int _E_SHD_SIMPLE = 1;
}
