/*
 * Carries an array of HTypeStatusData and a long lMarketTime as one JCE struct. writeTo emits them
 * under tags 0 and 1, and readFrom decodes the same tags, so the two methods must keep their tag
 * numbers in step. The array is left out on write when it is null. Both fields are read as
 * optional, and the primitive read passes the field's current value in as its default.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HRegStatusRsp extends JceStruct {

	/**
	 * Single-element prototype array, filled once in the static block and shared by every
	 * instance; readFrom passes it to the stream so the reader knows what element type to decode
	 * at tag 0.
	 */
	static HTypeStatusData[] cache_vTypeStatus;
	
	static {
		cache_vTypeStatus = new HTypeStatusData[1];
		cache_vTypeStatus[0] = new HTypeStatusData();
	}

	/**
	 * 各大盘当前状态
	 */
	public HTypeStatusData[] vTypeStatus = null;

	public long lMarketTime = 0L;

	public HRegStatusRsp() {
	}

	public HRegStatusRsp(HTypeStatusData[] vTypeStatus, long lMarketTime) {
		this.vTypeStatus = vTypeStatus;
		this.lMarketTime = lMarketTime;
	}


	/**
	 * 序列化结构体内容
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		// Must stay paired with resumePrecision at the end; the fields are written between the two
		// calls.
		_os.savePrecision(_jce_double_precision_);
		if (vTypeStatus != null) {
			_os.write(vTypeStatus, 0);
		}
		_os.write(lMarketTime, 1);
		_os.resumePrecision();
	}

	/**
	 * 反序列化结构体内容
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		// Mirrors the write bracketing: the precision is reset before decoding, and the value
		// returned by readResumePrecision becomes this struct's _jce_double_precision_.
		_is.saveResetPrecision();
		vTypeStatus = _is.read(cache_vTypeStatus, 0, false);
		lMarketTime = _is.read(lMarketTime, 1, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}


}
