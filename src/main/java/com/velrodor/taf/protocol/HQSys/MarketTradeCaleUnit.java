/*
 * Serializes three primitives, the short shtMarket and the ints iStart and iEnd, under tags 0, 1
 * and 2. Nothing is skipped on write, and each tag is optional on read.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class MarketTradeCaleUnit extends JceStruct {
	public short shtMarket = 0;
	public int iStart = 0;
	public int iEnd = 0;

	public MarketTradeCaleUnit() {
	}

	public MarketTradeCaleUnit(short shtMarket, int iStart, int iEnd) {
		this.shtMarket = shtMarket;
		this.iStart = iStart;
		this.iEnd = iEnd;
	}

	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		_os.write(shtMarket, 0);
		_os.write(iStart, 1);
		_os.write(iEnd, 2);
		_os.resumePrecision();
	}

	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		// Passing each field's current value fixes the overload of read to that field's type:
		// short for tag 0 and int for tags 1 and 2.
		shtMarket = _is.read(shtMarket, 0, false);
		iStart = _is.read(iStart, 1, false);
		iEnd = _is.read(iEnd, 2, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	public void display(StringBuilder _os, int _level) {
	}

}
