/*
 * Holds one record for a stock as five scalar fields under tags 1 to 5. readFrom and writeTo use
 * the same order and keep the precision value from the read for the next write.
 */
package com.velrodor.taf.protocol.RadarData;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 分时数据.<br/>
 * 
 */
public final class RadarRtMin extends JceStruct {

	/**
	 * uiStockID is a long, unlike the int iStockID in RadarChg and RadarQt, and is written with
	 * the long overload at tag 1.
	 */
	public long uiStockID = 0;

	public int iTime = 0;

	public double dblRtStrength = 0.0d;

	public long lRtStrengthBuy = 0;

	public long lRtStrengthSell = 0;

	public RadarRtMin() {
	}

	public RadarRtMin(long uiStockID, int iTime, double dblRtStrength, long lRtStrengthBuy, long lRtStrengthSell) {
		this.uiStockID = uiStockID;
		this.iTime = iTime;
		this.dblRtStrength = dblRtStrength;
		this.lRtStrengthBuy = lRtStrengthBuy;
		this.lRtStrengthSell = lRtStrengthSell;
	}

	@SuppressWarnings("unused")
    @Override
	public void display(StringBuilder sb, int level) {
	}

	@Override
	public void readFrom(JceInputStream jis) {
		jis.saveResetPrecision();
		this.uiStockID = jis.read(this.uiStockID, 1, false);
		this.iTime = jis.read(this.iTime, 2, false);
		// Tag 3 holds a double and tags 4 and 5 hold longs; the writeTo calls must keep these
		// types for the encoded bytes to match.
		this.dblRtStrength = jis.read(this.dblRtStrength, 3, false);
		this.lRtStrengthBuy = jis.read(this.lRtStrengthBuy, 4, false);
		this.lRtStrengthSell = jis.read(this.lRtStrengthSell, 5, false);
		_jce_double_precision_ = jis.readResumePrecision();
	}

	@Override
	public void writeTo(JceOutputStream jos) {
		jos.savePrecision(_jce_double_precision_);
		jos.write(this.uiStockID, 1);
		jos.write(this.iTime, 2);
		jos.write(this.dblRtStrength, 3);
		jos.write(this.lRtStrengthBuy, 4);
		jos.write(this.lRtStrengthSell, 5);
		jos.resumePrecision();
	}
}
