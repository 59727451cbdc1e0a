/*
 * Response struct wrapping an array of HStockHq under tag 1, with no tag 0. The array is written
 * only when non-null and is read as optional. A static prototype array supplies the element type
 * for decoding.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStock2BlockRsp extends JceStruct {

	/**
	 * One-element prototype shared by every instance; only its element type is used by the read at
	 * tag 1.
	 */
	static HStockHq[] cache_vBlock;
	
	static {
		cache_vBlock = new HStockHq[1];
		cache_vBlock[0] = new HStockHq();
	}

	/**
	 * 返回数据
	 */
	public HStockHq[] vBlock = null;

	public HStock2BlockRsp() {
	}

	public HStock2BlockRsp(HStockHq[] vBlock) {
		this.vBlock = vBlock;
	}


	/**
	 * 序列化结构体内容
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		if (vBlock != null) {
			_os.write(vBlock, 1);
		}
		_os.resumePrecision();
	}

	/**
	 * 反序列化结构体内容
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		vBlock = _is.read(cache_vBlock, 1, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}


}
