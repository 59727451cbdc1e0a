/*
 * Request that carries a header and the list of security codes whose definitions are wanted. The
 * header goes under tag 0 and the codes under tag 1; each is omitted when null and read back as
 * optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 证券代码定义更新请求
 */
public final class JStockUpdateReq extends JceStruct {
	public HeaderInfo stHeader = null;
	public String[] vCode = null;// 需要更新的代码定义

	public JStockUpdateReq() {
	}

	public JStockUpdateReq(HeaderInfo stHeader, String[] vCode) {
		this.stHeader = stHeader;
		this.vCode = vCode;
	}

	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		if (null != stHeader) {
			_os.write(stHeader, 0);
		}
		if (null != vCode) {
			_os.write(vCode, 1);
		}
		_os.resumePrecision();
	}

	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		// The shared static HeaderInfo and one-element String array serve only as type prototypes
		// for these reads; the returned values are what get assigned to the fields.
		stHeader = _is.read(cacheHeader, 0, false);
		vCode = _is.read(cacheCode, 1, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	public void display(StringBuilder _os, int _level) {
	}

	static HeaderInfo cacheHeader = new HeaderInfo();
	static String[] cacheCode = new String[1];
	static {
		cacheCode[0] = "";
	}

}
