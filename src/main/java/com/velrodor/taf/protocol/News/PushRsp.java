/*
 * Reply with an int code at tag 0 and an error message at tag 1. Both are written unconditionally
 * and both are read as required, so a peer's stream must carry the two tags.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class PushRsp extends JceStruct {

	public int ret = 0;
	public String errMsg = "";

	public PushRsp() {
	}

	public PushRsp(int ret, String errMsg) {
		this.ret = ret;
		this.errMsg = errMsg;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		_os.write(ret, 0);
		// No null check on errMsg, since readFrom requires tag 1.
		_os.write(errMsg, 1);
		_os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		ret = _is.read(ret, 0, true);
		errMsg = _is.readString(1, true);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

}
