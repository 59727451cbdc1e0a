/*
 * One former name of a security with its pinyin spellings, nested inside JStockUpdate. The name
 * goes under tag 1 and the pinyin array under tag 2; each is skipped when null and read back as
 * optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class JStockUsedName extends JceStruct {
	public String sName = "";// 曾用中文名称
	public String[] vPinyin = null;// 曾用拼音

	public JStockUsedName() {
	}

	public JStockUsedName(String sName, String[] vPinyin) {
		this.sName = sName;
		this.vPinyin = vPinyin;
	}

	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		if (null != sName) {
			_os.write(sName, 1);
		}
		if (null != vPinyin) {
			_os.write(vPinyin, 2);
		}
		_os.resumePrecision();
	}

	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		sName = _is.readString(1, false);
		// The pinyin read uses this class's own static prototype array, separate from the one
		// declared in JStockUpdate.
		vPinyin = _is.read(cachePinyin, 2, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	public void display(StringBuilder _os, int _level) {
	}

	static String[] cachePinyin = new String[1];
	static {
		cachePinyin[0] = "";
	}

}
