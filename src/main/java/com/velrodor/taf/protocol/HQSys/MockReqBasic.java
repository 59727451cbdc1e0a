/*
 * Request that holds only a HeaderInfo under tag 0; it is omitted on write when null and read back
 * as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class MockReqBasic extends JceStruct {
	public HeaderInfo stHeader = null;

	public MockReqBasic() {
	}

	public MockReqBasic(HeaderInfo stHeader) {
		this.stHeader = stHeader;
	}

	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		if (null != stHeader) {
			_os.write(stHeader, 0);
		}
		_os.resumePrecision();
	}

	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		// cacheHeader is a single static instance used as the decoding prototype by every
		// MockReqBasic.
		stHeader = _is.read(cacheHeader, 0, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	public void display(StringBuilder _os, int _level) {
	}

	static HeaderInfo cacheHeader = new HeaderInfo();
}
