/*
 * Identifies a security by a short market code, a code string and a name string, under tags 1, 2
 * and 3; tag 0 is not used. The strings are skipped on write when null, and the short is always
 * written. readFrom reads the same three tags, all as optional, so both methods must change
 * together.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStock extends JceStruct {

	/**
	 * 市场代码
	 */
	public short shtSetcode = 0;

	/**
	 * 证券代码
	 */
	public String sCode = "";

	/**
	 * 证券名称
	 */
	public String sName = "";

	public HStock() {
	}

	public HStock(short shtSetcode, String sCode, String sName) {
		this.shtSetcode = shtSetcode;
		this.sCode = sCode;
		this.sName = sName;
	}


	/**
	 * 序列化结构体内容
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		_os.write(shtSetcode, 1);
		if (sCode != null) {
			_os.write(sCode, 2);
		}
		if (sName != null) {
			_os.write(sName, 3);
		}
		_os.resumePrecision();
	}

	/**
	 * 反序列化结构体内容
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		shtSetcode = _is.read(shtSetcode, 1, false);
		sCode = _is.readString(2, false);
		sName = _is.readString(3, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}


}
