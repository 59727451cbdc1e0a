/*
 * One ranked stock entry: identity fields, price and change values, transaction status, nine
 * money-flow trends over day and minute windows, limit-up data and a leading block. They are
 * encoded as JCE tags 0 through 18. Primitive fields are written every time, while the two strings
 * and all nested structs are written only when non-null, and readFrom reads every tag as optional.
 * HMFlowRankRsp carries arrays of this struct, and each trend member uses the HMFlowTrend
 * encoding.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 资金排行信息
 */
public final class HMFlowRank extends JceStruct {

	/**
	 * Each static cache is a template passed to read to choose the struct type for its tag. The
	 * nine trend caches are separate HMFlowTrend objects, one per tag.
	 */
	static HMFlowTrend cache_fDayMFlowTrend = new HMFlowTrend();

	static HMFlowTrend cache_f3DayMFlowTrend = new HMFlowTrend();

	static HMFlowTrend cache_f5DayMFlowTrend = new HMFlowTrend();

	static HMFlowTrend cache_f10DayMFlowTrend = new HMFlowTrend();

	static HMFlowTrend cache_f3MinMFlowTrend = new HMFlowTrend();

	static HMFlowTrend cache_f5MinMFlowTrend = new HMFlowTrend();

	/**
	 * Template that makes tag 14 decode as SZTData.
	 */
	static SZTData cache_ztData = new SZTData();

	/**
	 * Template that makes tag 15 decode as BlockBasicInfo.
	 */
	static BlockBasicInfo cache_leadBlock = new BlockBasicInfo();

	/**
	 * The 10, 30 and 60 minute trend caches serve tags 16 to 18, which come after the limit-up and
	 * block tags.
	 */
	static HMFlowTrend cache_f10MinMFlowTrend = new HMFlowTrend();

	static HMFlowTrend cache_f30MinMFlowTrend = new HMFlowTrend();

	static HMFlowTrend cache_f60MinMFlowTrend = new HMFlowTrend();

	/**
	 * 市场代码
	 */
	public short shtSetcode = 0;

	/**
	 * 股票代码
	 */
	public String sCode = "";

	/**
	 * 股票名称
	 */
	public String sName = "";

	/**
	 * 类型
	 */
	public int iType = 0;

	/**
	 * 当前价格
	 */
	public double fNowPrice = 0.0d;

	/**
	 * 涨跌幅
	 */
	public double fChg = 0.0d;

	/**
	 * 涨速
	 */
	public double fChange = 0.0d;

	/**
	 * 日资金流向
	 */
	public HMFlowTrend fDayMFlowTrend = null;

	/**
	 * 3日资金流向
	 */
	public HMFlowTrend f3DayMFlowTrend = null;

	/**
	 * 5日资金流向
	 */
	public HMFlowTrend f5DayMFlowTrend = null;

	/**
	 * 10日资金流向
	 */
	public HMFlowTrend f10DayMFlowTrend = null;

	/**
	 * 交易状态
	 */
	public byte bTransactionStatus = 0;

	/**
	 * 3分钟资金流向
	 */
	public HMFlowTrend f3MinMFlowTrend = null;

	/**
	 * 5分钟资金流向
	 */
	public HMFlowTrend f5MinMFlowTrend = null;

	/**
	 * 涨停信息
	 */
	public SZTData ztData = null;

	/**
	 * 所属概念
	 */
	public BlockBasicInfo leadBlock = null;

	/**
	 * 10分钟
	 */
	public HMFlowTrend f10MinMFlowTrend = null;

	/**
	 * 30分钟
	 */
	public HMFlowTrend f30MinMFlowTrend = null;

	/**
	 * 60分钟
	 */
	public HMFlowTrend f60MinMFlowTrend = null;

	public HMFlowRank() {
	}

	/**
	 * Stores every argument as given, with no null checks. A null string or nested struct simply
	 * drops its tag when writeTo runs.
	 */
	public HMFlowRank(short shtSetcode, String sCode, String sName, int iType, double fNowPrice, double fChg, double fChange, HMFlowTrend fDayMFlowTrend, HMFlowTrend f3DayMFlowTrend, HMFlowTrend f5DayMFlowTrend, HMFlowTrend f10DayMFlowTrend, byte bTransactionStatus, HMFlowTrend f3MinMFlowTrend, HMFlowTrend f5MinMFlowTrend, SZTData ztData, BlockBasicInfo leadBlock, HMFlowTrend f10MinMFlowTrend, HMFlowTrend f30MinMFlowTrend, HMFlowTrend f60MinMFlowTrend) {
		this.shtSetcode = shtSetcode;
		this.sCode = sCode;
		this.sName = sName;
		this.iType = iType;
		this.fNowPrice = fNowPrice;
		this.fChg = fChg;
		this.fChange = fChange;
		this.fDayMFlowTrend = fDayMFlowTrend;
		this.f3DayMFlowTrend = f3DayMFlowTrend;
		this.f5DayMFlowTrend = f5DayMFlowTrend;
		this.f10DayMFlowTrend = f10DayMFlowTrend;
		this.bTransactionStatus = bTransactionStatus;
		this.f3MinMFlowTrend = f3MinMFlowTrend;
		this.f5MinMFlowTrend = f5MinMFlowTrend;
		this.ztData = ztData;
		this.leadBlock = leadBlock;
		this.f10MinMFlowTrend = f10MinMFlowTrend;
		this.f30MinMFlowTrend = f30MinMFlowTrend;
		this.f60MinMFlowTrend = f60MinMFlowTrend;
	}

	@Override
	public void writeTo(JceOutputStream jce) {
		jce.savePrecision(_jce_double_precision_);
		
		// shtSetcode is written even when zero, so tag 0 is always present.
		jce.write(shtSetcode, 0);

		// Strings are null-guarded. For example, a row with sName null and every nested struct
		// null except fDayMFlowTrend writes tags 0, 1, 3, 4, 5, 6, 7 and 11.
		if (null != sCode) {
			jce.write(sCode, 1);
		}

		if (null != sName) {
			jce.write(sName, 2);
		}

		jce.write(iType, 3);

		// The three doubles at tags 4 to 6 are written while the precision saved at the top of
		// writeTo is in effect.
		jce.write(fNowPrice, 4);

		jce.write(fChg, 5);

		jce.write(fChange, 6);

		if (null != fDayMFlowTrend) {
			jce.write(fDayMFlowTrend, 7);
		}

		if (null != f3DayMFlowTrend) {
			jce.write(f3DayMFlowTrend, 8);
		}

		if (null != f5DayMFlowTrend) {
			jce.write(f5DayMFlowTrend, 9);
		}

		if (null != f10DayMFlowTrend) {
			jce.write(f10DayMFlowTrend, 10);
		}

		// The status byte is written every time, between the nested trends at tags 10 and 12,
		// keeping tags in ascending order.
		jce.write(bTransactionStatus, 11);

		if (null != f3MinMFlowTrend) {
			jce.write(f3MinMFlowTrend, 12);
		}

		if (null != f5MinMFlowTrend) {
			jce.write(f5MinMFlowTrend, 13);
		}

		if (null != ztData) {
			jce.write(ztData, 14);
		}

		if (null != leadBlock) {
			jce.write(leadBlock, 15);
		}

		if (null != f10MinMFlowTrend) {
			jce.write(f10MinMFlowTrend, 16);
		}

		if (null != f30MinMFlowTrend) {
			jce.write(f30MinMFlowTrend, 17);
		}

		if (null != f60MinMFlowTrend) {
			jce.write(f60MinMFlowTrend, 18);
		}

		// Restores the precision saved at the start; each nested struct written above does its own
		// save and restore inside this pair.
		jce.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream jce) {
		/** 重置默认精度开关*/
		jce.saveResetPrecision();
		
		// Reads follow the same ascending tag order as writeTo. Each primitive read passes the
		// current field value as its default.
		shtSetcode = jce.read(shtSetcode, 0, false);

		// Both strings are read as optional to match the null-guarded writes.
		sCode = jce.readString(1, false);

		sName = jce.readString(2, false);

		iType = jce.read(iType, 3, false);

		fNowPrice = jce.read(fNowPrice, 4, false);

		fChg = jce.read(fChg, 5, false);

		fChange = jce.read(fChange, 6, false);

		// Nested trends are decoded through their cache templates; tags 7 to 10 hold the day,
		// 3-day, 5-day and 10-day windows.
		fDayMFlowTrend = jce.read(cache_fDayMFlowTrend, 7, false);

		f3DayMFlowTrend = jce.read(cache_f3DayMFlowTrend, 8, false);

		f5DayMFlowTrend = jce.read(cache_f5DayMFlowTrend, 9, false);

		f10DayMFlowTrend = jce.read(cache_f10DayMFlowTrend, 10, false);

		bTransactionStatus = jce.read(bTransactionStatus, 11, false);

		f3MinMFlowTrend = jce.read(cache_f3MinMFlowTrend, 12, false);

		f5MinMFlowTrend = jce.read(cache_f5MinMFlowTrend, 13, false);

		ztData = jce.read(cache_ztData, 14, false);

		leadBlock = jce.read(cache_leadBlock, 15, false);

		f10MinMFlowTrend = jce.read(cache_f10MinMFlowTrend, 16, false);

		f30MinMFlowTrend = jce.read(cache_f30MinMFlowTrend, 17, false);

		// Tag 18 is the last field, so any new field must take a higher tag in both methods.
		f60MinMFlowTrend = jce.read(cache_f60MinMFlowTrend, 18, false);
		
		/** 恢复默认精度开关*/
		_jce_double_precision_ = jce.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}
}
