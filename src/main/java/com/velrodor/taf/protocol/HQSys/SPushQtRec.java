/*
 * Carries a map from String keys to quote records of the IC package's SQtRec type under JCE tag 1,
 * and a null map is left out on write. On read, cacheMData supplies an example entry, the
 * empty-string key with a default record, so read knows which key and value types to build.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SPushQtRec extends JceStruct {

	/**
	 * Values are com.velrodor.taf.protocol.IC.SQtRec, not the SQtRec of this package. Both share
	 * the simple name, so keep the full name.
	 */
	static Map<String, com.velrodor.taf.protocol.IC.SQtRec> cacheMData;

	public Map<String, com.velrodor.taf.protocol.IC.SQtRec> mData;

	public SPushQtRec() {
		mData = null;
	}

	public SPushQtRec(Map<String, com.velrodor.taf.protocol.IC.SQtRec> mData) {
		this.mData = mData;
	}

	@Override
	public void writeTo(JceOutputStream ros) {
		ros.savePrecision(_jce_double_precision_);
		if (mData != null) {
			ros.write(mData, 1);
		}

		ros.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream ris) {
		ris.saveResetPrecision();
		// The result replaces mData wholesale, so any map assigned earlier is dropped rather than
		// merged.
		mData = ris.read(cacheMData, 1, false);
        _jce_double_precision_ = ris.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {

	}

	static {
		cacheMData = new HashMap<String, com.velrodor.taf.protocol.IC.SQtRec>();
        String tmp = "";
        com.velrodor.taf.protocol.IC.SQtRec t1 = new com.velrodor.taf.protocol.IC.SQtRec();
        cacheMData.put(tmp, t1);
	}
}
