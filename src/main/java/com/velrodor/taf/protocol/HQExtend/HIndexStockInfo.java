/*
 * Describes one stock's indicators: market, code and name, then an id-to-number map at tag 3 and
 * an id-to-text map at tag 4. writeTo always writes market and skips any null string or map, and
 * readFrom reads the five tags back in the same order.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * 指定股票的指标详细
 * 
 */
public final class HIndexStockInfo extends JceStruct
{
	/**
	 * Both prototype maps hold a single entry under key 0: a 0.0 value in cache_m1 and an empty
	 * string in cache_m2. They are passed to readMap at tags 3 and 4.
	 */
	static Map<Integer, Double> cache_m1 = new HashMap<Integer, Double>();
	static Map<Integer, String> cache_m2;

	static
	{
		Integer key = Integer.valueOf(0);
		Double value = Double.valueOf(0d);
		cache_m1.put(key, value);
		cache_m2 = new HashMap<Integer, String>();
		cache_m2.put(key, "");
	}

	/**
	 * Defaults to -1, which is what writeTo sends when no market was set.
	 */
	public int market = -1;
	public String code = "";
	public String name = "";
	public Map<Integer, Double> m1 = null;
	public Map<Integer, String> m2 = null;

	public HIndexStockInfo()
	{
	}

	public HIndexStockInfo(int market, String code, String name, Map<Integer, Double> m1, Map<Integer, String> m2)
	{
		this.market = market;
		this.code = code;
		this.name = name;
		this.m1 = m1;
		this.m2 = m2;
	}

	@Override
	public void display(StringBuilder sb, int l)
	{
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.beginRead();
		market = _is.readInt(market, 0, false);
		code = _is.readString(1, false);
		name = _is.readString(2, false);
		m1 = _is.readMap(cache_m1, 3, false);
		m2 = _is.readMap(cache_m2, 4, false);
		_jce_double_precision_ = _is.isDoublePrecision();
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.setDoublePrecision(_jce_double_precision_);
		_os.writeInt(market, 0);
		if (null != code)
		{
			_os.writeString(code, 1);
		}
		if (null != name)
		{
			_os.writeString(name, 2);
		}
		if (null != m1)
		{
			_os.writeMap(m1, 3);
		}
		if (null != m2)
		{
			_os.writeMap(m2, 4);
		}
		_os.endWrite();
	}
}
