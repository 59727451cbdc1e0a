/*
 * Pairs a date with a map from an integer indicator id to a double value, encoded at JCE tags 1
 * and 2 with no tag 0. A null map is left out when writing.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * 指标对应id和值的表述
 * 
 */
public final class HIndexDataUnit extends JceStruct
{
	/**
	 * Seeded with a single entry mapping 0 to 0.0, so readMap at tag 2 has a key and a value to
	 * take the types from. The map is static and shared by every instance.
	 */
	static Map<Integer, Double> cache_mapData = new HashMap<Integer, Double>();

	static
	{
		Integer key = Integer.valueOf(0);
		Double value = Double.valueOf(0d);
		cache_mapData.put(key, value);
	}

	public int iDate = 0;
	public Map<Integer, Double> mapData = null;

	public HIndexDataUnit()
	{
	}

	public HIndexDataUnit(int iDate, Map<Integer, Double> mapData)
	{
		this.iDate = iDate;
		this.mapData = mapData;
	}

	@Override
	public void display(StringBuilder sb, int l)
	{
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.beginRead();
		iDate = _is.readInt(iDate, 1, false);
		mapData = _is.readMap(cache_mapData, 2, false);
		_jce_double_precision_ = _is.isDoublePrecision();
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.setDoublePrecision(_jce_double_precision_);
		_os.writeInt(iDate, 1);
		if (null != mapData)
		{
			_os.writeMap(mapData, 2);
		}
		_os.endWrite();
	}
}
