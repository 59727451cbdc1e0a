/*
 * Holds three strings, sRightId, sBeginDate and sEndDate, and serializes them under tags 1, 2 and
 * 3, with no tag 0 in use. readFrom reads exactly those numbers, so a change of tag on one side
 * must be made on the other. A null string is skipped on write, and all three are read as
 * optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HRigthUnit extends JceStruct {

	public String sRightId = "";

	public String sBeginDate = "";

	public String sEndDate = "";

	public HRigthUnit() {
	}

	public HRigthUnit(String sRightId, String sBeginDate, String sEndDate) {
		this.sRightId = sRightId;
		this.sBeginDate = sBeginDate;
		this.sEndDate = sEndDate;
	}


	/**
	 * 序列化结构体内容
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		if (sRightId != null) {
			_os.write(sRightId, 1);
		}
		if (sBeginDate != null) {
			_os.write(sBeginDate, 2);
		}
		if (sEndDate != null) {
			_os.write(sEndDate, 3);
		}
		_os.resumePrecision();
	}

	/**
	 * 反序列化结构体内容
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		sRightId = _is.readString(1, false);
		sBeginDate = _is.readString(2, false);
		sEndDate = _is.readString(3, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}


}
