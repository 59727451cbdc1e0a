/*
 * Pairs a long trade time under tag 0 with the string sCvt under tag 1. The time is always
 * written, the string only when non-null, and both are optional on read.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class MarketMonitorInfo extends JceStruct {
	public long lTradeTime = 0;// 成交(交易)时间
	public String sCvt = "";

	public MarketMonitorInfo() {
	}

	public MarketMonitorInfo(long lTradeTime, String sCvt) {
		this.lTradeTime = lTradeTime;
		this.sCvt = sCvt;
	}

	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		_os.write(lTradeTime, 0);
		if (null != sCvt) {
			_os.write(sCvt, 1);
		}
		_os.resumePrecision();
	}

	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		// Passing the long field makes the long overload of read decode tag 0.
		lTradeTime = _is.read(lTradeTime, 0, false);
		sCvt = _is.readString(1, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	public void display(StringBuilder _os, int _level) {
	}

}
