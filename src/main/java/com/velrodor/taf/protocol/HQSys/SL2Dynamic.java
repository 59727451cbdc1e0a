/*
 * Wraps an array of SL2DynamicData records for JCE encoding under tag 1. A null vData writes
 * nothing for that tag. readFrom replaces vData with whatever read returns for tag 1, passing the
 * static one-element cacheVData array as the element template.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SL2Dynamic extends JceStruct {

	static SL2DynamicData[] cacheVData;

	public SL2DynamicData[] vData;

	public SL2Dynamic() {
		vData = null;
	}

	public SL2Dynamic(SL2DynamicData[] vData) {
		this.vData = vData;
	}

	@Override
	public void writeTo(JceOutputStream ros) {
		ros.savePrecision(_jce_double_precision_);
		if (vData != null) {
			ros.write(vData, 1);
		}

		ros.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream ris) {
		ris.saveResetPrecision();
		vData = ris.read(cacheVData, 1, false);
        _jce_double_precision_ = ris.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {

	}

	static {
		cacheVData = new SL2DynamicData[1];
        SL2DynamicData tmp = new SL2DynamicData();
        cacheVData[0] = tmp;
	}
}
