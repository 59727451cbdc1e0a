/*
 * Response that wraps an array of SLeadBlkInfo records from the IC protocol package under tag 0. A
 * null array writes nothing for that tag, and reading treats the tag as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class LeadBlockRsp extends JceStruct {
	public com.velrodor.taf.protocol.IC.SLeadBlkInfo[] vecData = null;

	public LeadBlockRsp() {
	}

	public LeadBlockRsp(com.velrodor.taf.protocol.IC.SLeadBlkInfo[] vecData) {
		this.vecData = vecData;
	}

	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		if (null != vecData) {
			_os.write(vecData, 0);
		}
		_os.resumePrecision();
	}

	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		// The one-element static array, filled in the static block below, supplies the element
		// type for decoding and is shared by every instance.
		vecData = _is.read(
				cacheData, 0, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	public void display(StringBuilder _os, int _level) {
	}

	static com.velrodor.taf.protocol.IC.SLeadBlkInfo[] cacheData = new com.velrodor.taf.protocol.IC.SLeadBlkInfo[1];
	static {
		cacheData[0] = new com.velrodor.taf.protocol.IC.SLeadBlkInfo();
	}

}
