/*
 * Pairs one StockInfo with an array of FSimpleStockInfo under tags 0 and 1. Each is written only
 * when non-null and read back as optional.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 龙头板块应答板块信息
 */
public final class FSubDragonHeadBlkRspInfo extends JceStruct
{
	static StockInfo cache_blk;
	/**
	 * Both caches are static prototypes shared by every instance. cache_blk names the struct type
	 * for tag 0, and the one-element cache_vecStk names the element type for tag 1.
	 */
	static FSimpleStockInfo[] cache_vecStk;
	static {
		cache_blk = new StockInfo();
		cache_vecStk = new FSimpleStockInfo[1];
		FSimpleStockInfo _tmp_0 = new FSimpleStockInfo();
		cache_vecStk[0] = _tmp_0;
	}

	/**
	 * blk,StockInfo:题材信息
	 */
	public StockInfo blk = null;
	public FSimpleStockInfo[] vecStk = null;

	public FSubDragonHeadBlkRspInfo()
	{
	}

	public FSubDragonHeadBlkRspInfo(StockInfo blk, FSimpleStockInfo[] vecStk)
	{
		this.blk = blk;
		this.vecStk = vecStk;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(this._jce_double_precision_);
		// Write order follows tag order, 0 then 1, matching readFrom.
		if(null != this.blk){
			_os.write(this.blk, 0);
		}
		if(null != this.vecStk){
			_os.write(this.vecStk, 1);
		}
		_os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		blk = _is.read(cache_blk, 0, false);
		vecStk = _is.read(cache_vecStk, 1, false);
		this._jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
