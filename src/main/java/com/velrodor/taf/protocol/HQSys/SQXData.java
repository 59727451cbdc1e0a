/*
 * Bundles a short market code (tag 1), a code string (tag 2), an array of SQXChgData change
 * records (tag 3) and a long version (tag 4) for JCE encoding. readFrom passes true for tags 1 and
 * 2 and false for tags 3 and 4. The array is skipped on write when null. readFrom takes
 * cacheMChgData, which holds one default SQXChgData, as the element template.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SQXData extends JceStruct {

	static SQXChgData[] cacheMChgData;

	public short shtMarket;
	public String sCode;
	public SQXChgData[] mChgData;
	public long lVer;

	public SQXData() {
		shtMarket = 0;
		sCode = "";
		mChgData = null;
		// lVer starts at 0, which is the value writeTo emits for tag 4 on a default instance.
		lVer = 0L;
	}

	public SQXData(short shtMarket, String sCode, SQXChgData[] mChgData, long lVer) {
		this.shtMarket = shtMarket;
		this.sCode = sCode;
		this.mChgData = mChgData;
		this.lVer = lVer;
	}

	@Override
	public void writeTo(JceOutputStream ros) {
		ros.savePrecision(_jce_double_precision_);
		ros.write(shtMarket, 1);
		ros.write(sCode, 2);
		if (mChgData != null) {
			ros.write(mChgData, 3);
		}
		ros.write(lVer, 4);

		ros.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream ris) {
		ris.saveResetPrecision();
		shtMarket = ris.read(shtMarket, 1, true);
		sCode = ris.readString(2, true);
		mChgData = ris.read(cacheMChgData, 3, false);
		lVer = ris.read(lVer, 4, false);
        _jce_double_precision_ = ris.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {

	}

	static {
		cacheMChgData = new SQXChgData[1];
        SQXChgData tmp = new SQXChgData();
        cacheMChgData[0] = tmp;
	}
}
