/*
 * Holds one real-time record for a stock as nine scalar fields under tags 1 to 9. It is laid out
 * like RadarChg, except that tag 3 carries the double dblStrength instead of an int. readFrom and
 * writeTo walk the tags in the same order. The precision value returned at the end of readFrom is
 * stored and passed back to savePrecision at the start of writeTo.
 */
package com.velrodor.taf.protocol.RadarData;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 实时数据.<br/>
 * 
 */
public final class RadarQt extends JceStruct {

	static int cache_eChgFlag;

	static int cache_eStarsLevel;

	public int iStockID = 0;

	public int iTime = 0;

	public double dblStrength = 0.0d;

	public int eStarsLevel = 0;

	public long lStrengthBuy = 0;

	public long lStrengthSell = 0;

	public int eChgFlag = 0;

	public double dNowPrice = 0.0d;

	public double dPrevPrice = 0.0d;

	public RadarQt() {
	}

	public RadarQt(int iStockID, int iTime, double dblStrength, int eStarsLevel, long lStrengthBuy, long lStrengthSell, int eChgFlag, double dNowPrice, double dPrevPrice) {
		this.iStockID = iStockID;
		this.iTime = iTime;
		this.dblStrength = dblStrength;
		this.eStarsLevel = eStarsLevel;
		this.lStrengthBuy = lStrengthBuy;
		this.lStrengthSell = lStrengthSell;
		this.eChgFlag = eChgFlag;
		this.dNowPrice = dNowPrice;
		this.dPrevPrice = dPrevPrice;
	}

	@SuppressWarnings("unused")
    @Override
	public void display(StringBuilder sb, int level) {
	}

	@Override
	public void readFrom(JceInputStream jis) {
		jis.saveResetPrecision();
		this.iStockID = jis.read(this.iStockID, 1, false);
		this.iTime = jis.read(this.iTime, 2, false);
		// Tag 3 holds a double in this struct but an int in RadarChg, so the two records are not
		// interchangeable on the wire.
		this.dblStrength = jis.read(this.dblStrength, 3, false);
		this.eStarsLevel = jis.read(this.eStarsLevel, 4, false);
		this.lStrengthBuy = jis.read(this.lStrengthBuy, 5, false);
		this.lStrengthSell = jis.read(this.lStrengthSell, 6, false);
		this.eChgFlag = jis.read(this.eChgFlag, 7, false);
		this.dNowPrice = jis.read(this.dNowPrice, 8, false);
		this.dPrevPrice = jis.read(this.dPrevPrice, 9, false);
		_jce_double_precision_ = jis.readResumePrecision();
	}

	@Override
	public void writeTo(JceOutputStream jos) {
		// Every field is written unconditionally, since none is a reference that could be null.
		jos.savePrecision(_jce_double_precision_);
		jos.write(this.iStockID, 1);
		jos.write(this.iTime, 2);
		jos.write(this.dblStrength, 3);
		jos.write(this.eStarsLevel, 4);
		jos.write(this.lStrengthBuy, 5);
		jos.write(this.lStrengthSell, 6);
		jos.write(this.eChgFlag, 7);
		jos.write(this.dNowPrice, 8);
		jos.write(this.dPrevPrice, 9);
		jos.resumePrecision();
	}
}
