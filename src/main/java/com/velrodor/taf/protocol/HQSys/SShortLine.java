/*
 * Wraps an array of SShortLineData under JCE tag 1, following the same single-array pattern as
 * SL2Dynamic. writeTo omits tag 1 for a null array. readFrom replaces vData with the result of
 * read, using the static one-element cacheVData array with a default SShortLineData as the element
 * template.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SShortLine extends JceStruct {

	static SShortLineData[] cacheVData;

	public SShortLineData[] vData;

	public SShortLine() {
		vData = null;
	}

	public SShortLine(SShortLineData[] vData) {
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
		cacheVData = new SShortLineData[1];
        SShortLineData tmp = new SShortLineData();
        cacheVData[0] = tmp;
	}
}
