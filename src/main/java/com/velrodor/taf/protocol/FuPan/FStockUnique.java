/*
 * Wire form of a stock identified by a market number and a code, written as tags 0 and 1 and read
 * back with both tags optional.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 股票唯一标识
 */
public final class FStockUnique extends JceStruct
{
	/**
	 * iMarket,int:市场代码
	 */
	public int iMarket = 0;
	/**
	 * sCode,String:股票代码
	 */
	public String sCode = "";

	public FStockUnique()
	{
	}

	public FStockUnique(int iMarket, String sCode)
	{
		this.iMarket = iMarket;
		this.sCode = sCode;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		// The precision saved here is restored by resumePrecision at the end, so the two calls
		// must stay paired around every write.
		_os.savePrecision(this._jce_double_precision_);
		_os.write(this.iMarket, 0);
		// A null sCode is left out of the stream, and the reader then sees tag 1 as missing.
		if(null != this.sCode){
			_os.write(this.sCode, 1);
		}
		_os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		iMarket = _is.read(iMarket, 0, false);
		sCode = _is.readString(1, false);
		this._jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
