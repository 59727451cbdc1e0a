/*
 * A map from string keys to FZDStockInfo at tag 0, plus a long refresh time at tag 1. The map is
 * skipped when null, while the time is always written, and both tags are read as optional.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * \brief 股票池映射包
 */

public final class FPoolMapInfo extends JceStruct {

	public Map<String, FZDStockInfo> stockMap = null;
	public long lRefreshTime = 0L;

	public FPoolMapInfo() {

	}

	public FPoolMapInfo(Map<String, FZDStockInfo> stockMap, long lRefreshTime) {
		this.stockMap = stockMap;
		this.lRefreshTime = lRefreshTime;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		if (null != stockMap) {
			_os.write(stockMap, 0);
		}
		// The refresh time is written even when it is 0, since primitives get no null check.
		_os.write(lRefreshTime, 1);
		_os.resumePrecision();
	}

	/**
	 * This static one-entry map serves only as the template for read, giving it the key and value
	 * types to decode.
	 */
	static Map<String, FZDStockInfo> cache_stockMap = new HashMap<>();
	static {
		FZDStockInfo info = new FZDStockInfo();
		cache_stockMap.put("", info);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		stockMap = (Map) _is.read(cache_stockMap, 0, false);
		// An absent tag 1 leaves lRefreshTime at its current value, because the field itself is
		// passed as the default.
		lRefreshTime = _is.read(lRefreshTime, 1, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {

	}
}
