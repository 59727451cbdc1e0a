/*
 * Paged ranking request with a header, a business type, a start index, a wanted count, an optional
 * stock list, and a sort column and direction, encoded as tags 0 to 6. Only eBussType at tag 1 is
 * read as required. The header and stock list are written only when non-null; the other fields are
 * always written.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 资金流排行请求包
 */
public final class HMFlowRankReq extends JceStruct {

	static HeaderInfo cache_stHeader = new HeaderInfo();

	static int cache_eBussType = 0;

	static HStockUnique[] cache_vStock;

	static int cache_eColumn = 0;

	static int cache_eSort = 0;

	static {
		// One-element template that gives read the element type of the HStockUnique list at tag 4.
		cache_vStock = new HStockUnique[1];
		HStockUnique temp1 = new HStockUnique();
		cache_vStock[0] = temp1;
	}

	/**
	 * 通用头部
	 */
	public HeaderInfo stHeader = null;

	/**
	 * 业务类型
	 */
	public int eBussType = 0;

	/**
	 * 开始序号(排列)
	 */
	public short shtStartxh = 0;

	/**
	 * 需要条数
	 */
	public short shtWantNum = 100;

	/**
	 * 股票集合
	 */
	public HStockUnique[] vStock = null;

	/**
	 * 排序列
	 */
	public int eColumn = 0;

	/**
	 * 排序方向
	 */
	public int eSort = 0;

	public HMFlowRankReq() {
	}

	/**
	 * Keeps the array reference as passed; a null vStock just omits tag 4 on write.
	 */
	public HMFlowRankReq(HeaderInfo stHeader, int eBussType, short shtStartxh, short shtWantNum, HStockUnique[] vStock, int eColumn, int eSort) {
		this.stHeader = stHeader;
		this.eBussType = eBussType;
		this.shtStartxh = shtStartxh;
		this.shtWantNum = shtWantNum;
		this.vStock = vStock;
		this.eColumn = eColumn;
		this.eSort = eSort;
	}

	@Override
	public void writeTo(JceOutputStream jce) {
		jce.savePrecision(_jce_double_precision_);
		if (null != stHeader) {
			jce.write(stHeader, 0);
		}

		// Always written because readFrom requires tag 1.
		jce.write(eBussType, 1);

		jce.write(shtStartxh, 2);

		jce.write(shtWantNum, 3);

		// With both the header and the stock list null, the written tags are 1, 2, 3, 5 and 6.
		if (null != vStock) {
			jce.write(vStock, 4);
		}

		jce.write(eColumn, 5);

		jce.write(eSort, 6);

		jce.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream jce) {
		/** 重置默认精度开关*/
		jce.saveResetPrecision();
		
		stHeader = jce.read(cache_stHeader, 0, false);

		// Passing true makes tag 1 mandatory, so a stream lacking it is rejected.
		eBussType = jce.read(eBussType, 1, true);

		shtStartxh = jce.read(shtStartxh, 2, false);

		// The current value is the default, so a fresh request with no tag 3 keeps 100.
		shtWantNum = jce.read(shtWantNum, 3, false);

		vStock = jce.read(cache_vStock, 4, false);

		eColumn = jce.read(eColumn, 5, false);

		eSort = jce.read(eSort, 6, false);
		
		/** 恢复默认精度开关*/
		_jce_double_precision_ = jce.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}
}
