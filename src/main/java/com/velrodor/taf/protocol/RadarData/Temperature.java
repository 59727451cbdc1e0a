/*
 * Carries one record of nine fields under tags 0 to 8: an int market, a string code, an update
 * time, and two groups, strength and latent. Each group is a double plus buy and sell longs.
 * readFrom and writeTo follow the same tag order, and the precision value saved at the end of
 * readFrom is passed to savePrecision in writeTo.
 */
package com.velrodor.taf.protocol.RadarData;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 温度计数据.<br/>
 * 
 */
public final class Temperature extends JceStruct {

	public int iMarket = 0;

	public String sCode = "";

	public int iUpdateTime = 0;

	public double dblStrength = 0.0d;

	public long lStrengthBuy = 0;

	public long lStrengthSell = 0;

	public double dblLatent = 0.0d;

	public long lLatentBuy = 0;

	public long lLatentSell = 0;

	public Temperature() {
	}

	public Temperature(int iMarket, String sCode, int iUpdateTime, double dblStrength, long lStrengthBuy, long lStrengthSell, double dblLatent, long lLatentBuy, long lLatentSell) {
		this.iMarket = iMarket;
		this.sCode = sCode;
		this.iUpdateTime = iUpdateTime;
		this.dblStrength = dblStrength;
		this.lStrengthBuy = lStrengthBuy;
		this.lStrengthSell = lStrengthSell;
		this.dblLatent = dblLatent;
		this.lLatentBuy = lLatentBuy;
		this.lLatentSell = lLatentSell;
	}

	@SuppressWarnings("unused")
    @Override
	public void display(StringBuilder sb, int level) {
	}

	@Override
	public void readFrom(JceInputStream jis) {
		jis.saveResetPrecision();
		this.iMarket = jis.read(this.iMarket, 0, false);
		// sCode uses readString, which takes no current value, unlike the numeric reads that pass
		// the field in.
		this.sCode = jis.readString(1, false);
		this.iUpdateTime = jis.read(this.iUpdateTime, 2, false);
		this.dblStrength = jis.read(this.dblStrength, 3, false);
		this.lStrengthBuy = jis.read(this.lStrengthBuy, 4, false);
		this.lStrengthSell = jis.read(this.lStrengthSell, 5, false);
		this.dblLatent = jis.read(this.dblLatent, 6, false);
		this.lLatentBuy = jis.read(this.lLatentBuy, 7, false);
		this.lLatentSell = jis.read(this.lLatentSell, 8, false);
		_jce_double_precision_ = jis.readResumePrecision();
	}

	@Override
	public void writeTo(JceOutputStream jos) {
		jos.savePrecision(_jce_double_precision_);
		jos.write(this.iMarket, 0);
		// sCode is the only field here that can be null; when it is, tag 1 is left out while the
		// other tags are still written.
		if (this.sCode != null) {
			jos.write(this.sCode, 1);
		}
		jos.write(this.iUpdateTime, 2);
		jos.write(this.dblStrength, 3);
		jos.write(this.lStrengthBuy, 4);
		jos.write(this.lStrengthSell, 5);
		jos.write(this.dblLatent, 6);
		jos.write(this.lLatentBuy, 7);
		jos.write(this.lLatentSell, 8);
		jos.resumePrecision();
	}
}
