/*
 * Holds one date's margin-trading figures: an int date, three doubles prefixed dBuy, three longs
 * prefixed lSell, then the doubles dSellBalance and dMarginBalance. writeTo puts the nine fields
 * under tags 1 to 9 in declaration order, and readFrom reads them back from the same tags, all
 * optional. No field is a reference, so nothing is skipped on write.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class MarginTrade extends JceStruct {
	public int iDate = 0;
	public double dBuyValue = 0;
	public double dBuyReturn = 0;
	public double dBuyBalance = 0;
	public long lSellValue = 0;
	public long lSellReturn = 0;
	public long lSellBalanceVol = 0;
	public double dSellBalance = 0;
	public double dMarginBalance = 0;

	public MarginTrade() {
	}

	public MarginTrade(int iDate, double dBuyValue, double dBuyReturn,
			double dBuyBalance, long lSellValue, long lSellReturn,
			long lSellBalanceVol, double dSellBalance, double dMarginBalance) {
		this.iDate = iDate;
		this.dBuyValue = dBuyValue;
		this.dBuyReturn = dBuyReturn;
		this.dBuyBalance = dBuyBalance;
		this.lSellValue = lSellValue;
		this.lSellReturn = lSellReturn;
		this.lSellBalanceVol = lSellBalanceVol;
		this.dSellBalance = dSellBalance;
		this.dMarginBalance = dMarginBalance;
	}

	public void writeTo(JceOutputStream _os) {
		// resumePrecision closes the pair opened here, so it must stay after the last field, tag
		// 9; the doubles in between are written while the saved precision is in effect.
		_os.savePrecision(_jce_double_precision_);
		_os.write(iDate, 1);
		_os.write(dBuyValue, 2);
		_os.write(dBuyReturn, 3);
		_os.write(dBuyBalance, 4);
		_os.write(lSellValue, 5);
		_os.write(lSellReturn, 6);
		_os.write(lSellBalanceVol, 7);
		_os.write(dSellBalance, 8);
		_os.write(dMarginBalance, 9);
		_os.resumePrecision();
	}

	public void readFrom(JceInputStream _is) {
		// readResumePrecision must come after tag 9, because its return value overwrites
		// _jce_double_precision_ for this object.
		_is.saveResetPrecision();
		iDate = _is.read(iDate, 1, false);
		// Passing the double field selects the double overload of read; changing a field's Java
		// type changes which overload runs, and it must still match what the peer writes.
		dBuyValue = _is.read(dBuyValue, 2, false);
		dBuyReturn = _is.read(dBuyReturn, 3, false);
		dBuyBalance = _is.read(dBuyBalance, 4, false);
		lSellValue = _is.read(lSellValue, 5, false);
		lSellReturn = _is.read(lSellReturn, 6, false);
		lSellBalanceVol = _is.read(lSellBalanceVol, 7, false);
		dSellBalance = _is.read(dSellBalance, 8, false);
		dMarginBalance = _is.read(dMarginBalance, 9, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	public void display(StringBuilder _os, int _level) {
	}

}
