/*
 * Codes for the kind of security or board run without gaps from 0 to 8, and 99 is kept apart for
 * unsupported data, so no constant here equals any value from 9 to 98.
 */
package com.velrodor.taf.protocol.HQSys;

import java.io.Serializable;

public final class E_MARKET_TYPE implements Serializable {
    public static final int _E_TYPE_SZ_AB	    =	0;		//深圳AB
    public static final int _E_TYPE_SH_AB	    =	1;		//上海AB
    public static final int _E_TYPE_BK_ZS	    =	2;		//指数
    public static final int _E_TYPE_QH_GZ	    =	3;		//股指期货
    public static final int _E_TYPE_QH_TB	    =	4;		//国债期货
    public static final int _E_TYPE_SH_ZQ_HG    =	5;		//上海债券
    public static final int _E_TYPE_SZ_ZQ_HG	=	6;		//深圳债券
    public static final int _E_TYPE_GGT	        =	7;		//港股通
    public static final int _E_TYPE_SH_KCB      =	8;		//上海科创板
    public static final int _E_TYPE_NONE	    =	99;		//未支持数据
}
