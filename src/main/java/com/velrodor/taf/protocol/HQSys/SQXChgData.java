/*
 * Encodes one change record: a long under tag 1, seven doubles under tags 2 to 8, and an int type
 * under tag 9. Every field is a primitive, so writeTo writes all nine tags unconditionally,
 * between the savePrecision and resumePrecision calls. readFrom passes true as the last argument
 * only for tag 1 and false for tags 2 to 9, each time handing read the field's current value.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SQXChgData extends JceStruct {

	static int cacheEType;

	public long lChanDate;
	public double dCashBt;
	public double dBonusShr;
	public double dCapShr;
	public double dAllotPct;
	public double dAllotPrice;
	public double dIssPri;
	public double dIssShareNum;
	public int eType;

	public SQXChgData() {
		lChanDate = 0L;
		dCashBt = 0.0D;
		dBonusShr = 0.0D;
		dCapShr = 0.0D;
		dAllotPct = 0.0D;
		dAllotPrice = 0.0D;
		dIssPri = 0.0D;
		dIssShareNum = 0.0D;
		eType = 0;
	}

	public SQXChgData(long lChanDate, double dCashBt, double dBonusShr, double dCapShr, double dAllotPct,
			double dAllotPrice, double dIssPri, double dIssShareNum, int eType) {
		this.lChanDate = lChanDate;
		this.dCashBt = dCashBt;
		this.dBonusShr = dBonusShr;
		this.dCapShr = dCapShr;
		this.dAllotPct = dAllotPct;
		this.dAllotPrice = dAllotPrice;
		this.dIssPri = dIssPri;
		this.dIssShareNum = dIssShareNum;
		this.eType = eType;
	}

	@Override
	public void writeTo(JceOutputStream ros) {
		ros.savePrecision(_jce_double_precision_);
		ros.write(lChanDate, 1);
		ros.write(dCashBt, 2);
		ros.write(dBonusShr, 3);
		ros.write(dCapShr, 4);
		ros.write(dAllotPct, 5);
		ros.write(dAllotPrice, 6);
		ros.write(dIssPri, 7);
		ros.write(dIssShareNum, 8);
		ros.write(eType, 9);

		ros.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream ris) {
		ris.saveResetPrecision();
		lChanDate = ris.read(lChanDate, 1, true);
		dCashBt = ris.read(dCashBt, 2, false);
		dBonusShr = ris.read(dBonusShr, 3, false);
		dCapShr = ris.read(dCapShr, 4, false);
		dAllotPct = ris.read(dAllotPct, 5, false);
		dAllotPrice = ris.read(dAllotPrice, 6, false);
		dIssPri = ris.read(dIssPri, 7, false);
		dIssShareNum = ris.read(dIssShareNum, 8, false);
		eType = ris.read(eType, 9, false);
        // The precision returned here is stored back into _jce_double_precision_, and writeTo
        // passes that same field to savePrecision. A value picked up while reading from one stream
        // therefore carries into the next writeTo call on this object.
        _jce_double_precision_ = ris.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {

	}
}
