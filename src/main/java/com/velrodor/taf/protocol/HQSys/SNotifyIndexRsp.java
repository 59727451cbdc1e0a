/*
 * Carries a map from Integer keys to SIndex values under JCE tag 1, and a null map is skipped on
 * write. readFrom reads tag 1 with cacheMData as the template. Its single entry, key 0 mapped to a
 * default SIndex, gives read an example key and value of the needed types.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SNotifyIndexRsp extends JceStruct {

	static Map<Integer, SIndex> cacheMData;

	public Map<Integer, SIndex> mData;

	public SNotifyIndexRsp() {
		mData = null;
	}

	public SNotifyIndexRsp(Map<Integer, SIndex> mData) {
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
		cacheMData = new HashMap<Integer, SIndex>();
        Integer tmp = 0;
        SIndex t1 = new SIndex();
        cacheMData.put(tmp, t1);
	}
}
