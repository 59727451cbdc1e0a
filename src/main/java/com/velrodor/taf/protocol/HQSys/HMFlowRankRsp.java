/*
 * Ranking response holding an optional array of HMFlowRank at tag 1 and a long total count at tag
 * 2. The count is written every time, so readers get it even when the list is null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 资金流排行返回
 */
public final class HMFlowRankRsp extends JceStruct {

	static HMFlowRank[] cache_vMFlowRank;

	static {
		// Template element whose type tells read how to decode each list entry at tag 1.
		cache_vMFlowRank = new HMFlowRank[1];
		HMFlowRank temp1 = new HMFlowRank();
		cache_vMFlowRank[0] = temp1;
	}

	/**
	 * 股票资金排行信息
	 */
	public HMFlowRank[] vMFlowRank = null;

	/**
	 * 共有多少数据
	 */
	public long iTotalSize = 0L;

	public HMFlowRankRsp() {
	}

	public HMFlowRankRsp(HMFlowRank[] vMFlowRank, long iTotalSize) {
		this.vMFlowRank = vMFlowRank;
		this.iTotalSize = iTotalSize;
	}

	@Override
	public void writeTo(JceOutputStream jce) {
		jce.savePrecision(_jce_double_precision_);
		if (null != vMFlowRank) {
			jce.write(vMFlowRank, 1);
		}

		// Written even when zero, so tag 2 is always present.
		jce.write(iTotalSize, 2);

		jce.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream jce) {
		/** 重置默认精度开关*/
		jce.saveResetPrecision();
		
		vMFlowRank = jce.read(cache_vMFlowRank, 1, false);

		// The current value is the default, so a fresh instance with no tag 2 keeps 0.
		iTotalSize = jce.read(iTotalSize, 2, false);
		
		/** 恢复默认精度开关*/
		_jce_double_precision_ = jce.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}
}
