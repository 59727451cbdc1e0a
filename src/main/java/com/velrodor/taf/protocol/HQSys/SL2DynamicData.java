/*
 * Pairs an int time value (tag 1) with a string-to-string map (tag 2) for JCE encoding. iTime is
 * always written, while the map is written only when non-null. readFrom passes cacheMField, a map
 * holding one empty-string entry, so read has an example key and value of the expected types.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SL2DynamicData extends JceStruct {

	static Map<String, String> cacheMField;

	public int iTime;
	public Map<String, String> mField;

	public SL2DynamicData() {
		iTime = 0;
		mField = null;
	}

	public SL2DynamicData(int iTime, Map<String, String> mField) {
		this.iTime = iTime;
		this.mField = mField;
	}

	@Override
	public void writeTo(JceOutputStream ros) {
		ros.savePrecision(_jce_double_precision_);
		ros.write(iTime, 1);
		if (mField != null) {
			ros.write(mField, 2);
		}

		ros.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream ris) {
		ris.saveResetPrecision();
		iTime = ris.read(iTime, 1, false);
		mField = (Map) ris.read(cacheMField, 2, false);
        _jce_double_precision_ = ris.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {

	}

	static {
		cacheMField = new HashMap<String, String>();
		cacheMField.put("", "");
	}
}
