/*
 * Request that carries a header, a date and a block type under tags 0, 1 and 2. The header is
 * skipped when null, but the two ints are always written, so a reader always finds tags 1 and 2
 * from this writer.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class LeadBlockReq extends JceStruct {
	public HeaderInfo stHeader = null;
	public int iDate = 0;
	public int iBlockType = 0;

	public LeadBlockReq() {
	}

	public LeadBlockReq(HeaderInfo stHeader, int iDate, int iBlockType) {
		this.stHeader = stHeader;
		this.iDate = iDate;
		this.iBlockType = iBlockType;
	}

	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		if (null != stHeader) {
			_os.write(stHeader, 0);
		}
		_os.write(iDate, 1);
		_os.write(iBlockType, 2);
		_os.resumePrecision();
	}

	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		// All three tags are optional on read; the static cacheHeader is only the prototype for
		// decoding tag 0.
		stHeader = _is.read(cacheHeader, 0, false);
		iDate = _is.read(iDate, 1, false);
		iBlockType = _is.read(iBlockType, 2, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	public void display(StringBuilder _os, int _level) {
	}

	static HeaderInfo cacheHeader = new HeaderInfo();
}
