/*
 * Carries a map from Integer keys to arrays of IC-package SShortLineStrategyNew records under JCE
 * tag 1, omitted on write when null. The read template is two levels deep: cacheMData maps key 0
 * to a one-element array holding a default strategy record. This lets read see the key type, the
 * array type and the element type.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SPushShortLineData extends JceStruct {

	static Map<Integer, com.velrodor.taf.protocol.IC.SShortLineStrategyNew[]> cacheMData;

	public Map<Integer, com.velrodor.taf.protocol.IC.SShortLineStrategyNew[]> mData;

	public SPushShortLineData() {
		mData = null;
	}

	public SPushShortLineData(Map<Integer, com.velrodor.taf.protocol.IC.SShortLineStrategyNew[]> mData) {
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
		mData = ris.read(cacheMData, 1, false);
        _jce_double_precision_ = ris.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {

	}

	static {
		cacheMData = new HashMap<Integer, com.velrodor.taf.protocol.IC.SShortLineStrategyNew[]>();
        Integer tmp = 0;
        com.velrodor.taf.protocol.IC.SShortLineStrategyNew[] t1 = new com.velrodor.taf.protocol.IC.SShortLineStrategyNew[1];
        com.velrodor.taf.protocol.IC.SShortLineStrategyNew t2 = new com.velrodor.taf.protocol.IC.SShortLineStrategyNew();
        t1[0] = t2;
        // The template is built once in the static initializer and is shared by every instance of
        // this class.
        cacheMData.put(tmp, t1);
	}
}
