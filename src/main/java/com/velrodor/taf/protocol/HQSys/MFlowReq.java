/*
 * Request that gives a flow type under tag 0 and a server name under tag 1. Unlike the other
 * structs here, both fields are written with no null check and both are read as required.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 主力资金助手请求
 */
public final class MFlowReq extends JceStruct {
	public int mFlowType = 0;
	public String sServerName = "";

	public MFlowReq() {
	}

	public MFlowReq(int mFlowType, String sServerName) {
		this.mFlowType = mFlowType;
		this.sServerName = sServerName;
	}

	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		_os.write(mFlowType, 0);
		_os.write(sServerName, 1);
		_os.resumePrecision();
	}

	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		// The true flag marks each tag as required rather than optional, in contrast to the false
		// flag used in every other readFrom here.
		mFlowType = _is.read(mFlowType, 0, true);
		sServerName = _is.readString(1, true);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	public void display(StringBuilder _os, int _level) {
	}

	static int cacheFlowType;
}
