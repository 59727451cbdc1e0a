/*
 * Gives each indicator index a fixed int code, from 0 up to 253, as public static final fields on
 * a class with no state of its own. Because the codes are plain ints rather than an enum, any int
 * can be stored or passed where an index is expected, and nothing in the class checks a value
 * against the list. Each field is a compile-time constant, so javac copies its value into every
 * class that reads it and it can serve as a switch case label. Changing an existing number
 * therefore needs every user recompiled, while adding a name at a value no field holds leaves the
 * others untouched.
 */
package com.velrodor.taf.protocol.HQSys;

import java.io.Serializable;

/**
 * 指标索引号
 */
public final class E_INDEX_TYPE implements Serializable {
    /**
     * An int field that is never assigned defaults to 0 in Java, so it reads as this NONE code
     * rather than as any real index.
     */
    public static final int _E_INDEX_NONE = 0;
    public static final int _E_INDEX_WXCP = 1;
    public static final int _E_INDEX_QKJCY = 2;
    public static final int _E_INDEX_ZTJB = 3;
    public static final int _E_INDEX_DXJJ = 4;
    public static final int _E_INDEX_ZLGJ = 5;
    public static final int _E_INDEX_ZLCT = 6;
    public static final int _E_INDEX_HJJC = 7;
    public static final int _E_INDEX_SWJC = 8;
    public static final int _E_INDEX_LS_F = 9;
    public static final int _E_INDEX_TS_F = 10;
    public static final int _E_INDEX_BSJK = 11;
    public static final int _E_INDEX_DYGZMX = 12;
    public static final int _E_INDEX_DYZCMX = 13;
    public static final int _E_INDEX_XTXG = 14;
    public static final int _E_INDEX_TSXG = 15;
    public static final int _E_INDEX_JDXG = 16;
    public static final int _E_INDEX_YHXG = 17;
    public static final int _E_INDEX_MJXG = 18;
    public static final int _E_INDEX_MJ60 = 19;
    public static final int _E_INDEX_QSDXJGG = 20;
    public static final int _E_INDEX_MMRQJGG = 21;
    public static final int _E_INDEX_JYAQJGG = 22;
    public static final int _E_INDEX_CWPGJGG = 23;
    public static final int _E_INDEX_ZHPXJGG = 24;
    public static final int _E_INDEX_QSAQPF = 25;
    public static final int _E_INDEX_QSAQZCYL = 26;
    public static final int _E_INDEX_QSAQZT = 27;
    /**
     * The same stem is reused later with suffixes at distant values, for example ZJDL here at 28,
     * ZJDL_L2 at 160, ZJDL_L2_RTMIN at 162 and ZJDL_L2_DAY at 163. A code's number therefore says
     * nothing about which stem it shares, and matching must use the exact constant.
     */
    public static final int _E_INDEX_ZJDL = 28;
    public static final int _E_INDEX_ZJKP = 29;
    public static final int _E_INDEX_ZJLX = 30;
    public static final int _E_INDEX_DPFX = 31;
    public static final int _E_INDEX_CWML = 32;
    public static final int _E_INDEX_SSZF = 33;
    public static final int _E_INDEX_FLXG12 = 34;
    public static final int _E_INDEX_FLXG13 = 35;
    public static final int _E_INDEX_DDX_RED = 36;
    public static final int _E_INDEX_DYYH = 37;
    public static final int _E_INDEX_DYEH = 38;
    public static final int _E_INDEX_HJY = 39;
    public static final int _E_INDEX_PKS = 40;
    public static final int _E_INDEX_DZZJ = 41;
    public static final int _E_INDEX_GRZMR = 42;
    public static final int _E_INDEX_GSZG = 43;
    public static final int _E_INDEX_JGYZG = 44;
    public static final int _E_INDEX_MJDY = 45;
    public static final int _E_INDEX_PJDS = 46;
    public static final int _E_INDEX_SCRMGZ = 47;
    public static final int _E_INDEX_DYDZ = 48;
    public static final int _E_INDEX_YJYZ = 49;
    public static final int _E_INDEX_YPZTYC = 50;
    public static final int _E_INDEX_YQNG = 51;
    public static final int _E_INDEX_BDLT = 52;
    public static final int _E_INDEX_CDLT = 53;
    public static final int _E_INDEX_CZLT = 54;
    public static final int _E_INDEX_JZLT = 55;
    public static final int _E_INDEX_QSLT = 56;
    public static final int _E_INDEX_RDLT = 57;
    public static final int _E_INDEX_ZCLT = 58;
    public static final int _E_INDEX_ZTLT = 59;
    public static final int _E_INDEX_ZJLT = 60;
    /**
     * XGZB1 to XGZB20 fill the unbroken block 61 to 80, so XGZBn equals 60 + n; for example XGZB7
     * = 60 + 7 = 67. Any code that derives one of these from its number depends on this block
     * staying contiguous.
     */
    public static final int _E_INDEX_XGZB1 = 61;
    public static final int _E_INDEX_XGZB2 = 62;
    public static final int _E_INDEX_XGZB3 = 63;
    public static final int _E_INDEX_XGZB4 = 64;
    public static final int _E_INDEX_XGZB5 = 65;
    public static final int _E_INDEX_XGZB6 = 66;
    public static final int _E_INDEX_XGZB7 = 67;
    public static final int _E_INDEX_XGZB8 = 68;
    public static final int _E_INDEX_XGZB9 = 69;
    public static final int _E_INDEX_XGZB10 = 70;
    public static final int _E_INDEX_XGZB11 = 71;
    public static final int _E_INDEX_XGZB12 = 72;
    public static final int _E_INDEX_XGZB13 = 73;
    public static final int _E_INDEX_XGZB14 = 74;
    public static final int _E_INDEX_XGZB15 = 75;
    public static final int _E_INDEX_XGZB16 = 76;
    public static final int _E_INDEX_XGZB17 = 77;
    public static final int _E_INDEX_XGZB18 = 78;
    public static final int _E_INDEX_XGZB19 = 79;
    public static final int _E_INDEX_XGZB20 = 80;
    public static final int _E_INDEX_BDGZ = 81;
    public static final int _E_INDEX_DXLS = 82;
    public static final int _E_INDEX_FZXZ = 83;
    public static final int _E_INDEX_FLZT = 84;
    public static final int _E_INDEX_LHXF = 85;
    public static final int _E_INDEX_WJJ = 86;
    public static final int _E_INDEX_WJCP = 87;
    public static final int _E_INDEX_YZQD = 88;
    /**
     * The FCT_ codes run from 89 to 94, but FCT_VOL was given 167 further down. A range test of 89
     * to 94 would therefore miss it.
     */
    public static final int _E_INDEX_FCT_BOLL = 89;
    public static final int _E_INDEX_FCT_KDJ = 90;
    public static final int _E_INDEX_FCT_MACD = 91;
    public static final int _E_INDEX_FCT_RSI = 92;
    public static final int _E_INDEX_FCT_DKX = 93;
    public static final int _E_INDEX_FCT_DYZCMX_JGYW = 94;
    public static final int _E_INDEX_KDJ_DSX = 95;
    public static final int _E_INDEX_MA_DSX = 96;
    public static final int _E_INDEX_MACD_DSX = 97;
    /**
     * The BSJK_ sub-codes take 98 to 100, while their stem BSJK is 11 and BSJK_WXJK_MRJG is 166.
     * Sub-codes do not sit next to their stem.
     */
    public static final int _E_INDEX_BSJK_BDJK = 98;
    public static final int _E_INDEX_BSJK_WXJK = 99;
    public static final int _E_INDEX_BSJK_SBFZJK = 100;
    /**
     * The prefixed groups that follow each take a contiguous run: TSXG_ 101 to 106, XTXG_ 107 to
     * 114, MJXG_ 115 to 117, YHXG_ 118 to 119 and JDXG_ 120 to 125. Their stems XTXG, TSXG, JDXG,
     * YHXG and MJXG sit at 14 to 18.
     */
    public static final int _E_INDEX_TSXG_CPLS = 101;
    public static final int _E_INDEX_TSXG_ZJBY = 102;
    public static final int _E_INDEX_TSXG_MACDDZQGZ = 103;
    public static final int _E_INDEX_TSXG_GSBD = 104;
    public static final int _E_INDEX_TSXG_DKLC = 105;
    public static final int _E_INDEX_TSXG_HCNLBY = 106;
    public static final int _E_INDEX_XTXG_MACDJX = 107;
    public static final int _E_INDEX_XTXG_DBHSB = 108;
    public static final int _E_INDEX_XTXG_SDHT = 109;
    public static final int _E_INDEX_XTXG_JDXG = 110;
    public static final int _E_INDEX_XTXG_DFP = 111;
    public static final int _E_INDEX_XTXG_LNJB = 112;
    public static final int _E_INDEX_XTXG_PZTP = 113;
    public static final int _E_INDEX_XTXG_XBSY = 114;
    public static final int _E_INDEX_MJXG_DXLS = 115;
    public static final int _E_INDEX_MJXG_SSQL = 116;
    public static final int _E_INDEX_MJXG_YXQN = 117;
    public static final int _E_INDEX_YHXG_ZJXB = 118;
    public static final int _E_INDEX_YHXG_HJZ = 119;
    public static final int _E_INDEX_JDXG_BHLCT = 120;
    public static final int _E_INDEX_JDXG_MMPP = 121;
    public static final int _E_INDEX_JDXG_QSDD = 122;
    public static final int _E_INDEX_JDXG_CYHT = 123;
    public static final int _E_INDEX_JDXG_BTX = 124;
    public static final int _E_INDEX_JDXG_QLDX = 125;
    public static final int _E_INDEX_MHDZ = 126;
    public static final int _E_INDEX_CPXHD = 127;
    /**
     * The _HIS codes 128 to 132 pair with DXJJ 4, DYYH 37, DYEH 38, HJY 39 and PKS 40. No fixed
     * offset links a stem to its _HIS code (4 goes to 128, 37 to 129), so any mapping between them
     * has to be written out pair by pair.
     */
    public static final int _E_INDEX_DXJJ_HIS = 128;
    public static final int _E_INDEX_DYYH_HIS = 129;
    public static final int _E_INDEX_DYEH_HIS = 130;
    public static final int _E_INDEX_HJY_HIS = 131;
    public static final int _E_INDEX_PKS_HIS = 132;
    public static final int _E_INDEX_DJPD = 133;
    public static final int _E_INDEX_WXCP_B = 134;
    public static final int _E_INDEX_WXCP_B_HIS = 135;
    public static final int _E_INDEX_WXCP_BT = 136;
    public static final int _E_INDEX_ZTJBNEW = 137;
    public static final int _E_INDEX_ZTJB_APP = 138;
    public static final int _E_INDEX_XSBDW = 139;
    /**
     * The PYTHON_ names fill 140 to 150 without gaps, eleven codes in all.
     */
    public static final int _E_INDEX_PYTHON_HSB = 140;
    public static final int _E_INDEX_PYTHON_QMZX = 141;
    public static final int _E_INDEX_PYTHON_DWCZX = 142;
    public static final int _E_INDEX_PYTHON_KZTM = 143;
    public static final int _E_INDEX_PYTHON_SGCX = 144;
    public static final int _E_INDEX_PYTHON_DFP = 145;
    public static final int _E_INDEX_PYTHON_SSSF = 146;
    public static final int _E_INDEX_PYTHON_SKYX = 147;
    public static final int _E_INDEX_PYTHON_PTDB = 148;
    public static final int _E_INDEX_PYTHON_DWBPYX = 149;
    public static final int _E_INDEX_PYTHON_XSYJ = 150;
    public static final int _E_INDEX_ZLGZ = 151;
    public static final int _E_INDEX_ZLT0 = 152;
    /**
     * ZLT0 at 152 is followed by its RTMIN and DAY forms at 153 and 154. LB at 155 is followed by
     * LB_RTMIN at 156, and LB has no DAY form here.
     */
    public static final int _E_INDEX_ZLT0_RTMIN = 153;
    public static final int _E_INDEX_ZLT0_DAY = 154;
    public static final int _E_INDEX_LB = 155;
    public static final int _E_INDEX_LB_RTMIN = 156;
    public static final int _E_INDEX_XSBDXG = 157;
    public static final int _E_INDEX_XSBDXG_HIS = 158;
    public static final int _E_INDEX_QDYCL = 159;
    public static final int _E_INDEX_ZJDL_L2 = 160;
    public static final int _E_INDEX_XSBDW_YJ = 161;
    public static final int _E_INDEX_ZJDL_L2_RTMIN = 162;
    public static final int _E_INDEX_ZJDL_L2_DAY = 163;
    public static final int _E_INDEX_ZCYL = 164;
    public static final int _E_INDEX_ZCYL_DAY = 165;
    public static final int _E_INDEX_BSJK_WXJK_MRJG = 166;
    public static final int _E_INDEX_FCT_VOL = 167;
    public static final int _E_INDEX_ZPZY = 168;
    public static final int _E_INDEX_WPQL = 169;
    public static final int _E_INDEX_LZJJ = 170;
    public static final int _E_INDEX_LZJJ_HIS = 171;
    /**
     * A second run of _HIS codes, 171 to 179, pairs with stems scattered across 5 to 8, 107 to 108
     * and 112 to 113. For example, ZLGJ 5 goes with ZLGJ_HIS 172.
     */
    public static final int _E_INDEX_ZLGJ_HIS = 172;
    public static final int _E_INDEX_ZLCT_HIS = 173;
    public static final int _E_INDEX_HJJC_HIS = 174;
    public static final int _E_INDEX_SWJC_HIS = 175;
    public static final int _E_INDEX_XTXG_MACDJX_HIS = 176;
    public static final int _E_INDEX_XTXG_DBHSB_HIS = 177;
    public static final int _E_INDEX_XTXG_SDHT_HIS = 178;
    public static final int _E_INDEX_XTXG_LNJB_HIS = 179;
    public static final int _E_INDEX_XSBDW_PZ = 180;
    public static final int _E_INDEX_LHB_JGWM = 181;
    public static final int _E_INDEX_LHB_YGTC = 182;
    public static final int _E_INDEX_LHB_CBQC = 183;
    /**
     * No field here equals 184, because LHB_CBQC is 183 and this one is 185. A loop over 0 to 253
     * that maps numbers to names will meet a number with no name at 184.
     */
    public static final int _E_INDEX_DXJL_DJGD = 185;
    public static final int _E_INDEX_LHB_JGWM_HIS = 186;
    public static final int _E_INDEX_LHB_YGTC_HIS = 187;
    public static final int _E_INDEX_LHB_CBQC_HIS = 188;
    public static final int _E_INDEX_JZXL = 189;
    public static final int _E_INDEX_YQRG = 190;
    public static final int _E_INDEX_QSRG = 191;
    public static final int _E_INDEX_JZRG = 192;
    public static final int _E_INDEX_ALLRG = 193;
    public static final int _E_INDEX_HQQSG = 194;
    public static final int _E_INDEX_ZPZY_RQBS = 195;
    public static final int _E_INDEX_ZPZY_YZWM = 196;
    public static final int _E_INDEX_ZPZY_ZJQY = 197;
    public static final int _E_INDEX_QLGC_ZPZY = 198;
    public static final int _E_INDEX_WPQLNEW = 199;
    /**
     * Values 200 and 201 are also left without a name, since WPQLNEW is 199 and this one is 202.
     */
    public static final int _E_INDEX_QLGC_WPQL = 202;
    public static final int _E_INDEX_WXQL_SQFZ = 203;
    public static final int _E_INDEX_WXQL_SZTD = 204;
    public static final int _E_INDEX_WXQL_DWCD = 205;
    public static final int _E_INDEX_QLGC_WXQL = 206;
    public static final int _E_INDEX_DDLDJ = 207;
    public static final int _E_INDEX_CDQB = 208;
    public static final int _E_INDEX_QLGC_ZTJB = 209;
    public static final int _E_INDEX_QSYHCD = 210;
    public static final int _E_INDEX_SDJJ = 211;
    public static final int _E_INDEX_QSQB = 212;
    public static final int _E_INDEX_GZZZ = 213;
    public static final int _E_INDEX_HJHC = 214;
    public static final int _E_INDEX_DN_QSQD = 215;
    public static final int _E_INDEX_ZJ_ZPZY = 216;
    public static final int _E_INDEX_CJDD = 217;
    public static final int _E_INDEX_QJCMN = 218;
    public static final int _E_INDEX_BLK_DDERANK = 219;
    public static final int _E_INDEX_BLK_QJCMN_DTGC = 220;
    public static final int _E_INDEX_BLK_QJCMN_CFGC = 221;
    public static final int _E_INDEX_LTJB = 222;
    public static final int _E_INDEX_EBDL = 223;
    public static final int _E_INDEX_HWKYY_CDDS = 224;
    public static final int _E_INDEX_HWKYY_ZZLS = 225;
    public static final int _E_INDEX_GNN_ZJWW = 226;
    public static final int _E_INDEX_GNN_ZTXN = 227;
    public static final int _E_INDEX_DDTJ = 228;
    public static final int _E_INDEX_DDCM = 229;
    public static final int _E_INDEX_DDDN = 230;
    public static final int _E_INDEX_QLGC_XSBDW = 231;
    public static final int _E_INDEX_QLGC_XSBDW_HIS = 232;
    public static final int _E_INDEX_ZGB_LZYH = 233;
    public static final int _E_INDEX_ZGB_LZYH_YZGC = 234;
    public static final int _E_INDEX_STJGC = 235;
    public static final int _E_INDEX_CDJJJGC = 236;
    public static final int _E_INDEX_YZJGC = 237;
    public static final int _E_INDEX_QSYBP = 238;
    public static final int _E_INDEX_GNN_ZJB = 239;
    public static final int _E_INDEX_GNN_ZJBB = 240;
    public static final int _E_INDEX_GNN_TOP = 241;
    public static final int _E_INDEX_DMGC = 242;
    public static final int _E_INDEX_CJDD_MARKET_HOT = 243;
    public static final int _E_INDEX_CJDD_ALL = 244;
    public static final int _E_INDEX_CJDD_TPDD = 245;
    public static final int _E_INDEX_CJDD_CDDD = 246;
    public static final int _E_INDEX_XBLD = 247;
    public static final int _E_INDEX_FJLD = 248;
    public static final int _E_INDEX_ZLZD = 249;
    public static final int _E_INDEX_GNN_DBDX_HIS = 250;
    public static final int _E_INDEX_GNN_LBYCCGL = 251;
    public static final int _E_INDEX_GNN_LBYCBB = 252;
    /**
     * 253 is the largest code. A table indexed directly by code needs 254 slots, for 0 through
     * 253, with 184, 200 and 201 left empty.
     */
    public static final int _E_INDEX_GNN_LBYCZJB = 253;


}
