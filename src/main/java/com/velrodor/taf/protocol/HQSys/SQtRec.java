/*
 * Holds one quote snapshot: market (tag 1), code and name strings (tags 2 and 3), an int time (tag
 * 4), six doubles from previous close to percent (tags 5 to 10) and a status string (tag 11). The
 * three strings are written only when non-null, while the ints and doubles always are, and every
 * read passes false. This class is distinct from the IC package's SQtRec that SPushQtRec carries,
 * though both share the simple name.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SQtRec extends JceStruct {

	public int iMarket;
	public String sCode;
	public String sName;
	public int iTime;
	public double fPreClose;
	public double fOpen;
	public double fHigh;
	public double fLow;
	public double fPrice;
	public double fPercent;
	public String sStatus;

	/**
	 * The empty-string defaults mean a fresh instance writes all eleven tags, and setting a string
	 * to null drops only that string's tag.
	 */
	public SQtRec() {
		iMarket = 0;
		sCode = "";
		sName = "";
		iTime = 0;
		fPreClose = 0.0D;
		fOpen = 0.0D;
		fHigh = 0.0D;
		fLow = 0.0D;
		fPrice = 0.0D;
		fPercent = 0.0D;
		sStatus = "";
	}

	public SQtRec(int iMarket, String sCode, String sName, int iTime, double fPreClose, double fOpen, double fHigh,
			double fLow, double fPrice, double fPercent, String sStatus) {
		this.iMarket = iMarket;
		this.sCode = sCode;
		this.sName = sName;
		this.iTime = iTime;
		this.fPreClose = fPreClose;
		this.fOpen = fOpen;
		this.fHigh = fHigh;
		this.fLow = fLow;
		this.fPrice = fPrice;
		this.fPercent = fPercent;
		this.sStatus = sStatus;
	}

	@Override
	public void writeTo(JceOutputStream ros) {
		ros.savePrecision(_jce_double_precision_);
		ros.write(iMarket, 1);
		if (sCode != null) {
			ros.write(sCode, 2);
		}
		if (sName != null) {
			ros.write(sName, 3);
		}
		ros.write(iTime, 4);
		ros.write(fPreClose, 5);
		ros.write(fOpen, 6);
		ros.write(fHigh, 7);
		ros.write(fLow, 8);
		ros.write(fPrice, 9);
		ros.write(fPercent, 10);
		if (sStatus != null) {
			ros.write(sStatus, 11);
		}

		ros.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream ris) {
		ris.saveResetPrecision();
		iMarket = ris.read(iMarket, 1, false);
		sCode = ris.readString(2, false);
		sName = ris.readString(3, false);
		iTime = ris.read(iTime, 4, false);
		fPreClose = ris.read(fPreClose, 5, false);
		fOpen = ris.read(fOpen, 6, false);
		fHigh = ris.read(fHigh, 7, false);
		fLow = ris.read(fLow, 8, false);
		fPrice = ris.read(fPrice, 9, false);
		fPercent = ris.read(fPercent, 10, false);
		sStatus = ris.readString(11, false);
        _jce_double_precision_ = ris.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {

	}
}
