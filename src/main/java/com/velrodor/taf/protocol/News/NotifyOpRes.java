/*
 * Reply holding an int result code at tag 0 and a message string at tag 1. The code is always
 * written and the message only when non-null, and readFrom treats both tags as optional, passing
 * the current code as the fallback.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NotifyOpRes extends JceStruct {

	public int ret = 0;
	public String msg = "";

	public NotifyOpRes() {
	}

	public NotifyOpRes(int ret, String msg) {
		this.ret = ret;
		this.msg = msg;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		_os.write(ret, 0);
		if (null != msg) {
			_os.write(msg, 1);
		}
		_os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		ret = _is.read(ret, 0, false);
		msg = _is.readString(1, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

}
