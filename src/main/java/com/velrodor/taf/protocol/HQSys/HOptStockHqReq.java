/*
 * Request with an optional HeaderInfo under tag 0, an HStockUnique array under tag 1 and an int
 * flag under tag 2. Unlike the other structs here, the array is written with no null check and
 * read with the flag argument set to true, so both sides treat tag 1 differently from the optional
 * fields.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOptStockHqReq extends JceStruct
{
	public HeaderInfo stHeader = null;
	public HStockUnique[] vStock = null;
	public int ePushFlag = 0;
	
	public HOptStockHqReq()
	{
	}
	
	public HOptStockHqReq(HeaderInfo stHeader, HStockUnique[] vStock, int ePushFlag)
	{
		this.stHeader = stHeader;
		this.vStock = vStock;
		this.ePushFlag = ePushFlag;
	}
	
	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(_jce_double_precision_);
		
		if (stHeader != null)
		{
			_os.write(stHeader, 0);
		}
		
		// vStock is written without the null check used for other arrays, so callers are expected
		// to set it before writeTo.
		_os.write(vStock, 1);
		_os.write(ePushFlag, 2);
		
		_os.resumePrecision();
	}
	
	static HeaderInfo cache_stHeader = new HeaderInfo();
	static HStockUnique[] cache_vStock = new HStockUnique[1];
	static
	{
		cache_vStock[0] = new HStockUnique();
	}
	static int cache_ePushFlag = 0;
	
	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		
		stHeader = _is.read(cache_stHeader, 0, false);
		// This is the only read in these structs that passes true as the third argument, matching
		// the unconditional write of vStock.
		vStock = _is.read(cache_vStock, 1, true);
		ePushFlag = _is.read(ePushFlag, 2, false);
		
		_jce_double_precision_ = _is.readResumePrecision();
	}
	
	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
