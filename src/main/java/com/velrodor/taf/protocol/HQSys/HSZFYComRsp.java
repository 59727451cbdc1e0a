/*
 * Response struct wrapping a single array of HSZFYCom under tag 0. The array is written only when
 * non-null and is read as optional. Decoding uses the static prototype array to learn the element
 * type.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HSZFYComRsp extends JceStruct {

	/**
	 * One-element prototype built in the static block; only its type matters to the read at tag 0.
	 */
	static HSZFYCom[] cache_vMonit;
	
	static {
		cache_vMonit = new HSZFYCom[1];
		cache_vMonit[0] = new HSZFYCom();
	}

	public HSZFYCom[] vMonit = null;

	public HSZFYComRsp() {
	}

	public HSZFYComRsp(HSZFYCom[] vMonit) {
		this.vMonit = vMonit;
	}


	/**
	 * 序列化结构体内容
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		if (vMonit != null) {
			_os.write(vMonit, 0);
		}
		_os.resumePrecision();
	}

	/**
	 * 反序列化结构体内容
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		vMonit = _is.read(cache_vMonit, 0, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}


}
