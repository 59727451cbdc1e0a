/*
 * Carries a request type code (tag 1) and an int array (tag 2) for JCE encoding. writeTo leaves
 * out tag 2 when eType is null. readFrom reads tag 2 with the one-element cacheEType array as the
 * template, so read is given an int[] of the expected element type.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SNotifyIndexReq extends JceStruct {

	static int cacheEReqType;
	static int[] cacheEType;

	public int eReqType;
	public int[] eType;

	public SNotifyIndexReq() {
		eReqType = 0;
		eType = null;
	}

	public SNotifyIndexReq(int eReqType, int[] eType) {
		this.eReqType = eReqType;
		this.eType = eType;
	}

	@Override
	public void writeTo(JceOutputStream ros) {
		ros.savePrecision(_jce_double_precision_);
		ros.write(eReqType, 1);
		if (eType != null) {
			ros.write(eType, 2);
		}

		ros.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream ris) {
		ris.saveResetPrecision();
		eReqType = ris.read(eReqType, 1, false);
		eType = ris.read(cacheEType, 2, false);
        _jce_double_precision_ = ris.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {

	}

	static {
		cacheEType = new int[1];
        cacheEType[0] = 0;
	}
}
