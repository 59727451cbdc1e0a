/*
 * Serializes a short set code and two long values, a trade sequence and a trade date, under tags 1
 * to 3, and reads them back from the same tags. Every field is primitive, so writeTo emits all
 * three unconditionally.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HMarketInit extends JceStruct
{
	public short shtSetCode = (short)0;
	public long uiTradeSeq = 0L;
	public long uiTradeDate = 0L;
	
	public HMarketInit()
	{
	}
	
	public HMarketInit(short shtSetCode, long uiTradeSeq, long uiTradeDate)
	{
		this.shtSetCode = shtSetCode;
		this.uiTradeSeq = uiTradeSeq;
		this.uiTradeDate = uiTradeDate;
	}
	
	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(_jce_double_precision_);
		
		_os.write(shtSetCode, 1);
		_os.write(uiTradeSeq, 2);
		_os.write(uiTradeDate, 3);
		
		_os.resumePrecision();
	}
	
	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		
		// Each read receives the field's current value along with its tag, and its result
		// overwrites that field.
		shtSetCode = _is.read(shtSetCode, 1, false);
		uiTradeSeq = _is.read(uiTradeSeq, 2, false);
		uiTradeDate = _is.read(uiTradeDate, 3, false);
		
		_jce_double_precision_ = _is.readResumePrecision();
	}
	
	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
