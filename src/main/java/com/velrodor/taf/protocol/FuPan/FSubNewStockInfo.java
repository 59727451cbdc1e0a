/*
 * Combines one FMDaySubNewStockInfo with an array of FBlockSimpleInfo in tags 0 and 1. Both are
 * skipped when null on write and optional on read. It is the element type of
 * FSubNewStockRsp.vecStk.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 次新股信息
 */
public final class FSubNewStockInfo extends JceStruct
{
	static FMDaySubNewStockInfo cache_stkInfo;
	static FBlockSimpleInfo[] cache_vecBlk;
	static {
		// Prototypes shared by all instances, used by readFrom only for their types. writeTo uses
		// the instance fields and never these.
		cache_stkInfo = new FMDaySubNewStockInfo();
		cache_vecBlk = new FBlockSimpleInfo[1];
		FBlockSimpleInfo _tmp_0 = new FBlockSimpleInfo();
		cache_vecBlk[0] = _tmp_0;
	}

	public FMDaySubNewStockInfo stkInfo = null;
	public FBlockSimpleInfo[] vecBlk = null;

	public FSubNewStockInfo()
	{
	}

	public FSubNewStockInfo(FMDaySubNewStockInfo stkInfo, FBlockSimpleInfo[] vecBlk)
	{
		this.stkInfo = stkInfo;
		this.vecBlk = vecBlk;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(this._jce_double_precision_);
		// stkInfo and vecBlk are independent, so either may be missing while the other is present.
		if(null != this.stkInfo){
			_os.write(this.stkInfo, 0);
		}
		if(null != this.vecBlk){
			_os.write(this.vecBlk, 1);
		}
		_os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		stkInfo = _is.read(cache_stkInfo, 0, false);
		vecBlk = _is.read(cache_vecBlk, 1, false);
		this._jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
