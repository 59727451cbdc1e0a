/*
 * Wraps one StockInfo under tag 0, leaving it out when null and treating it as optional on read.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 龙头板块信息
 */
public final class FSubDragonHeadBlkInfo extends JceStruct
{
	/**
	 * Prototype StockInfo passed to the reader so it knows which struct to build for tag 0. Each
	 * read result is assigned to blk.
	 */
	static StockInfo cache_blk;
	static {
		cache_blk = new StockInfo();
	}

	public StockInfo blk = null;

	public FSubDragonHeadBlkInfo()
	{
	}

	public FSubDragonHeadBlkInfo(StockInfo blk)
	{
		this.blk = blk;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(this._jce_double_precision_);
		if(null != this.blk){
			_os.write(this.blk, 0);
		}
		_os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		blk = _is.read(cache_blk, 0, false);
		this._jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
