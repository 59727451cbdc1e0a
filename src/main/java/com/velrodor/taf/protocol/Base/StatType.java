/*
 * Holds four integer constants, 1 to 4, naming statistic types, with no fields or methods.
 */
package com.velrodor.taf.protocol.Base;

import java.io.Serializable;

/**
 * 统计类型
 */
public final class StatType implements Serializable {

	public static final int _E_ST_AVG = 1;        //平均值
	public static final int _E_ST_SUM = 2;        //累加和
	public static final int _E_ST_KAVG = 3;    //分日期的独立平均值
	public static final int _E_ST_KSUM = 4;    //分日期的独立累加和
}
