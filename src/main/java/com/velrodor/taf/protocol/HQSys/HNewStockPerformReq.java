/*
 * Request struct with a HeaderInfo under tag 0 followed by two long values under tags 1 and 2. The
 * header is written only when non-null and is read through a shared sample instance.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HNewStockPerformReq extends JceStruct
{
	public HeaderInfo stHeader = null;
	public long iStartxh = 0L;
	/**
	 * Starts at 10, so a request built with the no-argument constructor asks for 10 unless the
	 * caller changes it.
	 */
	public long iWantNum = 10L;
	
	public HNewStockPerformReq()
	{
	}
	
	public HNewStockPerformReq(HeaderInfo stHeader, long iStartxh, long iWantNum)
	{
		this.stHeader = stHeader;
		this.iStartxh = iStartxh;
		this.iWantNum = iWantNum;
	}
	
	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(_jce_double_precision_);
		
		if (stHeader != null)
		{
			_os.write(stHeader, 0);
		}
		
		_os.write(iStartxh, 1);
		_os.write(iWantNum, 2);
		
		_os.resumePrecision();
	}
	
	/**
	 * Static sample header that lets read return a HeaderInfo for tag 0; all instances share it.
	 */
	static HeaderInfo cache_stHeader = new HeaderInfo();
	
	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		
		stHeader = _is.read(cache_stHeader, 0, false);
		iStartxh = _is.read(iStartxh, 1, false);
		iWantNum = _is.read(iWantNum, 2, false);
		
		_jce_double_precision_ = _is.readResumePrecision();
	}
	
	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
