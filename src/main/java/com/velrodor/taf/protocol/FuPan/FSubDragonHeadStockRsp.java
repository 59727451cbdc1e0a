/*
 * Reply holding an array of FSubDragonHeadBlkRspInfo in tag 0 and a long refresh time in tag 1.
 * Each array element nests a StockInfo and an FSimpleStockInfo array under its own tags 0 and 1.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 获取龙头股的应答
 */
public final class FSubDragonHeadStockRsp extends JceStruct
{
	/**
	 * Prototype array whose one default element tells the reader what to build for each entry of
	 * vecSubject.
	 */
	static FSubDragonHeadBlkRspInfo[] cache_vecSubject;
	static {
		cache_vecSubject = new FSubDragonHeadBlkRspInfo[1];
		FSubDragonHeadBlkRspInfo _tmp_0 = new FSubDragonHeadBlkRspInfo();
		cache_vecSubject[0] = _tmp_0;
	}

	public FSubDragonHeadBlkRspInfo[] vecSubject = null;
	public long lRefreshTime = 0;

	public FSubDragonHeadStockRsp()
	{
	}

	public FSubDragonHeadStockRsp(FSubDragonHeadBlkRspInfo[] vecSubject, long lRefreshTime)
	{
		this.vecSubject = vecSubject;
		this.lRefreshTime = lRefreshTime;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(this._jce_double_precision_);
		if(null != this.vecSubject){
			_os.write(this.vecSubject, 0);
		}
		// lRefreshTime is written unconditionally, so 0 goes out as a real value rather than an
		// absent tag.
		_os.write(this.lRefreshTime, 1);
		_os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		vecSubject = _is.read(cache_vecSubject, 0, false);
		lRefreshTime = _is.read(lRefreshTime, 1, false);
		this._jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
