/*
 * Carries an array of SIndexDataNew records plus three int counters, and converts them to and from
 * a tagged JCE stream. writeTo emits tag 1 for the array only when it is non-null, then always
 * writes tags 2 to 4 for the counters. readFrom reads the same tags back in the same order,
 * passing the static cacheVData array as the element template for tag 1.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SIndexNew extends JceStruct {

	static SIndexDataNew[] cacheVData;

	public SIndexDataNew[] vData;

	public int iInStkNum = 0;

	public int iOutStkNum = 0;

	public int iTotalStkNum = 0;

	public SIndexNew() {
		vData = null;
	}

	public SIndexNew(SIndexDataNew[] vData) {
		this.vData = vData;
	}

	@Override
	public void writeTo(JceOutputStream ros) {
		ros.savePrecision(_jce_double_precision_);
		if (vData != null) {
			ros.write(vData, 1);
		}

		ros.write(iInStkNum, 2);
		ros.write(iOutStkNum, 3);
		ros.write(iTotalStkNum, 4);
		ros.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream ris) {
		ris.saveResetPrecision();
		vData = ris.read(cacheVData, 1, false);
		iInStkNum = ris.read(iInStkNum, 2, false);
		iOutStkNum = ris.read(iOutStkNum, 3, false);
		iTotalStkNum = ris.read(iTotalStkNum, 4, false);
        _jce_double_precision_ = ris.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {

	}

	static {
		cacheVData = new SIndexDataNew[1];
        SIndexDataNew tmp = new SIndexDataNew();
        cacheVData[0] = tmp;
	}
}
