/*
 * Per-stock record of code, market and two DataNode values, written as tags 0 to 3 and read back
 * in tag order. The code and market are written unconditionally, but the two DataNode fields are
 * emitted only when non-null. On read only the code is required, and the DataNode tags are decoded
 * against static prototypes.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StkUserInfo extends JceStruct
{
	public String stock_code = "";
	public int market = 0;
	public DataNode lastYQNewsId = null;
	public DataNode lastDPNewsId = null;

	public StkUserInfo()
	{
	}

	public StkUserInfo(String stock_code, int market, DataNode lastYQNewsId, DataNode lastDPNewsId)
	{
		this.stock_code = stock_code;
		this.market = market;
		this.lastYQNewsId = lastYQNewsId;
		this.lastDPNewsId = lastDPNewsId;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(_jce_double_precision_);
		_os.write(stock_code, 0);
		_os.write(market, 1);
		if(null != lastYQNewsId)
		{
			_os.write(lastYQNewsId, 2);
		}
		if(null != lastDPNewsId)
		{
			_os.write(lastDPNewsId, 3);
		}
		_os.resumePrecision();
	}

	/**
	 * Static prototypes that tell readFrom which struct type to decode for tags 2 and 3.
	 */
	static DataNode cache_lastYQNewsId = new DataNode();
	static DataNode cache_lastDPNewsId = new DataNode();

	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		this.stock_code = _is.readString(0, true);
		this.market = _is.read(this.market, 1, false);
		this.lastYQNewsId = _is.read(cache_lastYQNewsId, 2, false);
		this.lastDPNewsId = _is.read(cache_lastDPNewsId, 3, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	public void display(StringBuilder _os, int _level)
	{
	}
}
