/*
 * Same layout as FStockUnZTMap but with FBlockStockZT values: one map keyed by string under tag 0,
 * omitted when null and optional when read.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

/**
 * 封板数据表
 */
public final class FStockZTMap extends JceStruct
{
	/**
	 * One-entry sample map whose only job is to tell the reader the key and value types. Its empty
	 * key and default value never reach the output.
	 */
	static Map<String, FBlockStockZT> cache_stockMap;
	static {
		cache_stockMap = new HashMap<String, FBlockStockZT>();
		FBlockStockZT _tmp_0 = new FBlockStockZT();
		cache_stockMap.put("", _tmp_0);
	}

	public Map<String, FBlockStockZT> stockMap = null;

	public FStockZTMap()
	{
	}

	public FStockZTMap(Map<String, FBlockStockZT> stockMap)
	{
		this.stockMap = stockMap;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(this._jce_double_precision_);
		if(null != this.stockMap){
			_os.write(this.stockMap, 0);
		}
		_os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		stockMap = _is.read(cache_stockMap, 0, false);
		this._jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
