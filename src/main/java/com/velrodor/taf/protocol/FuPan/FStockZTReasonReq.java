/*
 * Request carrying an int date in tag 0 and an array of FStockZTReasonInfo in tag 1. A null array
 * is left out, and both tags are optional when read.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 涨停原因请求
 */
public final class FStockZTReasonReq extends JceStruct
{
	/**
	 * One-element prototype array that tells the reader the element type of vecStock. Its single
	 * default entry is never sent.
	 */
	static FStockZTReasonInfo[] cache_vecStock;
	static {
		cache_vecStock = new FStockZTReasonInfo[1];
		FStockZTReasonInfo _tmp_0 = new FStockZTReasonInfo();
		cache_vecStock[0] = _tmp_0;
	}

	public int iDate = 0;
	public FStockZTReasonInfo[] vecStock = null;

	public FStockZTReasonReq()
	{
	}

	public FStockZTReasonReq(int iDate, FStockZTReasonInfo[] vecStock)
	{
		this.iDate = iDate;
		this.vecStock = vecStock;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(this._jce_double_precision_);
		// iDate is always written, even when it is 0.
		_os.write(this.iDate, 0);
		if(null != this.vecStock){
			_os.write(this.vecStock, 1);
		}
		_os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		iDate = _is.read(iDate, 0, false);
		vecStock = _is.read(cache_vecStock, 1, false);
		this._jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
