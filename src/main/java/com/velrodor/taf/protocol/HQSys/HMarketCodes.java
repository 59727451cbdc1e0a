/*
 * Carries a market's code lists as a tagged record: writeTo emits the set code and flag under tags
 * 1 and 2, then a checksum string and four struct arrays under tags 3 to 7, and readFrom reads the
 * same tags back into the same fields. Each string or array field is written only when it is
 * non-null, so a null simply leaves its tag out of the stream. Both methods wrap all field traffic
 * in the inherited precision save and restore calls, which must stay paired.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HMarketCodes extends JceStruct
{
	public short shtSetCode = (short)0;
	public short shtFlag = (short)0;
	public String sCheckSum = "";
	public HStockUpInfo[] vInfo = null;
	public HStockDelistInfo[] vDelist = null;
	public HStockUpcomingInfo[] vUpcoming = null;
	public HStockSuspendInfo[] vSuspend = null;
	
	public HMarketCodes()
	{
	}
	
	/**
	 * Stores the given references as they are, so the arrays stay shared with the caller rather
	 * than copied.
	 */
	public HMarketCodes(short shtSetCode, short shtFlag, String sCheckSum, HStockUpInfo[] vInfo, HStockDelistInfo[] vDelist, HStockUpcomingInfo[] vUpcoming, HStockSuspendInfo[] vSuspend)
	{
		this.shtSetCode = shtSetCode;
		this.shtFlag = shtFlag;
		this.sCheckSum = sCheckSum;
		this.vInfo = vInfo;
		this.vDelist = vDelist;
		this.vUpcoming = vUpcoming;
		this.vSuspend = vSuspend;
	}
	
	@Override
	public void writeTo(JceOutputStream _os)
	{
		// Saves the precision setting before any field goes out; the resumePrecision call at the
		// end restores it, so every write must sit between the two.
		_os.savePrecision(_jce_double_precision_);
		
		// These tag numbers must match the ones used in readFrom; moving a field to another tag on
		// one side only would send its value to the wrong member.
		_os.write(shtSetCode, 1);
		_os.write(shtFlag, 2);
		
		if (sCheckSum != null)
		{
			_os.write(sCheckSum, 3);
		}
		
		if (vInfo != null)
		{
			_os.write(vInfo, 4);
		}
		
		if (vDelist != null)
		{
			_os.write(vDelist, 5);
		}
		
		if (vUpcoming != null)
		{
			_os.write(vUpcoming, 6);
		}
		
		if (vSuspend != null)
		{
			_os.write(vSuspend, 7);
		}
		
		_os.resumePrecision();
	}
	
	/**
	 * One-element sample array handed to read, so the call resolves to the HStockUpInfo[] overload
	 * and has an element of that type to work from; it is static, so all instances share it.
	 */
	static HStockUpInfo[] cache_vInfo = new HStockUpInfo[1];
	static
	{
		cache_vInfo[0] = new HStockUpInfo();
	}
	static HStockDelistInfo[] cache_vDelist = new HStockDelistInfo[1];
	static
	{
		cache_vDelist[0] = new HStockDelistInfo();
	}
	static HStockUpcomingInfo[] cache_vUpcoming = new HStockUpcomingInfo[1];
	static
	{
		cache_vUpcoming[0] = new HStockUpcomingInfo();
	}
	static HStockSuspendInfo[] cache_vSuspend = new HStockSuspendInfo[1];
	static
	{
		cache_vSuspend[0] = new HStockSuspendInfo();
	}
	
	@Override
	public void readFrom(JceInputStream _is)
	{
		// saveResetPrecision and readResumePrecision bracket the reads, and the value returned by
		// the latter replaces this object's precision field only after every tag has been read.
		_is.saveResetPrecision();
		
		shtSetCode = _is.read(shtSetCode, 1, false);
		shtFlag = _is.read(shtFlag, 2, false);
		sCheckSum = _is.readString(3, false);
		vInfo = _is.read(cache_vInfo, 4, false);
		vDelist = _is.read(cache_vDelist, 5, false);
		vUpcoming = _is.read(cache_vUpcoming, 6, false);
		vSuspend = _is.read(cache_vSuspend, 7, false);
		
		_jce_double_precision_ = _is.readResumePrecision();
	}
	
	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
