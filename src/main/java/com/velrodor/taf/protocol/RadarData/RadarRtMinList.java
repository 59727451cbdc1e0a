/*
 * Groups a stock ID, a bClear flag and an array of RadarRtMin records under tags 1 to 3; only the
 * array is skipped on write when null.
 */
package com.velrodor.taf.protocol.RadarData;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 单只股票的分时数据列表.<br/>
 * 
 */
public final class RadarRtMinList extends JceStruct {

	/**
	 * Defaults to true, so a fresh instance read from input without tag 1 keeps the value true.
	 */
	public boolean bClear = true;

	public long uiStockID = 0;

	public RadarRtMin[] vData = null;

	public RadarRtMinList() {
	}

	public RadarRtMinList(boolean bClear, long uiStockID, RadarRtMin[] vData) {
		this.bClear = bClear;
		this.uiStockID = uiStockID;
		this.vData = vData;
	}

	/**
	 * Element-type template for reading vData, built once in the static block and shared by all
	 * instances.
	 */
	static RadarRtMin[] cache_vData;
	static {
		cache_vData = new RadarRtMin[] { new RadarRtMin() };
	}

	@SuppressWarnings("unused")
    @Override
	public void display(StringBuilder sb, int level) {
	}

	@Override
	public void readFrom(JceInputStream jis) {
		jis.saveResetPrecision();
		this.bClear = jis.read(this.bClear, 1, false);
		this.uiStockID = jis.read(this.uiStockID, 2, false);
		this.vData = jis.read(cache_vData, 3, false);
		_jce_double_precision_ = jis.readResumePrecision();
	}

	@Override
	public void writeTo(JceOutputStream jos) {
		jos.savePrecision(_jce_double_precision_);
		jos.write(this.bClear, 1);
		jos.write(this.uiStockID, 2);
		if (vData != null) {
			jos.write(vData, 3);
		}
		jos.resumePrecision();
	}
}
