/*
 * Holds one record of market, code, name, time, block type, date and a type field, and maps it to
 * JCE tags 0 through 6 in declaration order. Unlike the other structs here, its numbering starts
 * at tag 0. The two strings are skipped on write when null, and the five ints are always written.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SLeadBlkInfo extends JceStruct {

	static int cacheEType;

	public int iMarket;
	public String sCode;
	public String sName;
	public int iTime;
	public int iBlockType;
	public int iDate;
	public int eType;

	/**
	 * Both strings start as "" rather than null, so a default instance writes tags 1 and 2 instead
	 * of skipping them.
	 */
	public SLeadBlkInfo() {
		iMarket = 0;
		sCode = "";
		sName = "";
		iTime = 0;
		iBlockType = 0;
		iDate = 0;
		eType = 0;
	}

	public SLeadBlkInfo(int iMarket, String sCode, String sName, int iTime, int iBlockType, int iDate, int eType) {
		this.iMarket = iMarket;
		this.sCode = sCode;
		this.sName = sName;
		this.iTime = iTime;
		this.iBlockType = iBlockType;
		this.iDate = iDate;
		this.eType = eType;
	}

	@Override
	public void writeTo(JceOutputStream ros) {
		ros.savePrecision(_jce_double_precision_);
		ros.write(iMarket, 0);
		if (sCode != null) {
			ros.write(sCode, 1);
		}
		if (sName != null) {
			ros.write(sName, 2);
		}
		ros.write(iTime, 3);
		ros.write(iBlockType, 4);
		ros.write(iDate, 5);
		ros.write(eType, 6);

		ros.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream ris) {
		ris.saveResetPrecision();
		iMarket = ris.read(iMarket, 0, false);
		sCode = ris.readString(1, false);
		sName = ris.readString(2, false);
		iTime = ris.read(iTime, 3, false);
		iBlockType = ris.read(iBlockType, 4, false);
		iDate = ris.read(iDate, 5, false);
		eType = ris.read(eType, 6, false);
        _jce_double_precision_ = ris.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {

	}
}
