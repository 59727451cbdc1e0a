/*
 * Reply that holds an array of JStockUpdate definitions under tag 1. A null array is left out of
 * the stream, and the optional read allows that tag to be absent.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 证券代码定义更新回复
 */
public final class JStockUpdateRsp extends JceStruct {
	public JStockUpdate[] vStockUp = null;

	public JStockUpdateRsp() {
	}

	public JStockUpdateRsp(JStockUpdate[] vStockUp) {
		this.vStockUp = vStockUp;
	}

	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		if (null != vStockUp) {
			_os.write(vStockUp, 1);
		}
		_os.resumePrecision();
	}

	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		// Each element is read as a JStockUpdate, with the static one-element array serving as the
		// element-type prototype.
		vStockUp = _is.read(cacheStockUp, 1, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	public void display(StringBuilder _os, int _level) {
	}

	static JStockUpdate[] cacheStockUp = new JStockUpdate[1];
	static {
		cacheStockUp[0] = new JStockUpdate();
	}

}
