/*
 * Reply holding one success flag in tag 0.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 涨停原因应答
 */
public final class FStockZTReasonRsp extends JceStruct
{
	/**
	 * Starts as true, and readFrom passes the current value as the fallback, so a reply with no
	 * tag 0 reads as success on a new instance.
	 */
	public boolean bSucc = true;

	public FStockZTReasonRsp()
	{
	}

	public FStockZTReasonRsp(boolean bSucc)
	{
		this.bSucc = bSucc;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(this._jce_double_precision_);
		_os.write(this.bSucc, 0);
		_os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		bSucc = _is.read(bSucc, 0, false);
		this._jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
