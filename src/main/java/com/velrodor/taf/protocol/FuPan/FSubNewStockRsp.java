/*
 * Reply with an array of FSubNewStockInfo in tag 0 and a long refresh time in tag 1. Writing skips
 * a null array but always writes the refresh time. Reading treats both as optional and builds
 * array elements from the cache_vecStk prototype.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 获取次新股的应答
 */
public final class FSubNewStockRsp extends JceStruct
{
	static FSubNewStockInfo[] cache_vecStk;
	static {
		cache_vecStk = new FSubNewStockInfo[1];
		FSubNewStockInfo _tmp_0 = new FSubNewStockInfo();
		cache_vecStk[0] = _tmp_0;
	}

	/**
	 * vecStk,SubNewStockInfo[],SubNewStockInfo:次新股信息
	 */
	public FSubNewStockInfo[] vecStk = null;
	/**
	 * Written even when 0. A reader that finds tag 1 absent keeps its current value, which is 0 on
	 * a new instance.
	 */
	public long lRefreshTime = 0;

	public FSubNewStockRsp()
	{
	}

	public FSubNewStockRsp(FSubNewStockInfo[] vecStk, long lRefreshTime)
	{
		this.vecStk = vecStk;
		this.lRefreshTime = lRefreshTime;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(this._jce_double_precision_);
		if(null != this.vecStk){
			_os.write(this.vecStk, 0);
		}
		_os.write(this.lRefreshTime, 1);
		_os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		vecStk = _is.read(cache_vecStk, 0, false);
		lRefreshTime = _is.read(lRefreshTime, 1, false);
		this._jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
