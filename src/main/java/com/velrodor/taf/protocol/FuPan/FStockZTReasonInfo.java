/*
 * Holds a stock code, a reason text, an int timestamp and a list of related plate names,
 * serialized as tags 0 to 3. readFrom treats the code and reason as required and the other two as
 * optional. The string array is typed by the one-element cache_vRelatedPlates sample.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 涨停原因
 */
public final class FStockZTReasonInfo extends JceStruct
{
	static String[] cache_vRelatedPlates;
	static {
		cache_vRelatedPlates = new String[1];
		cache_vRelatedPlates[0] = "";
	}

	public String strCode = "";
	public String strReasion = "";
	public int updateTimestamp = 0;
	public String[] vRelatedPlates = null;

	public FStockZTReasonInfo()
	{
	}

	public FStockZTReasonInfo(String strCode, String strReasion, int updateTimestamp, String[] vRelatedPlates)
	{
		this.strCode = strCode;
		this.strReasion = strReasion;
		this.updateTimestamp = updateTimestamp;
		this.vRelatedPlates = vRelatedPlates;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(this._jce_double_precision_);
		// These two strings get no null guard, unlike vRelatedPlates, so both must be set before
		// writeTo. The reader also demands tags 0 and 1.
		_os.write(this.strCode, 0);
		_os.write(this.strReasion, 1);
		_os.write(this.updateTimestamp, 2);
		if(null != this.vRelatedPlates){
			_os.write(this.vRelatedPlates, 3);
		}
		_os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		strCode = _is.readString(0, true);
		strReasion = _is.readString(1, true);
		updateTimestamp = _is.read(updateTimestamp, 2, false);
		vRelatedPlates = _is.read(cache_vRelatedPlates, 3, false);
		this._jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
