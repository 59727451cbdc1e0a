/*
 * Records one name change for a security: a short market, a code string, a long date, the old and
 * new names and an int type, under tags 1 to 6 in that order. Each of the three strings is written
 * only when non-null, while the primitives are always written, and readFrom reads each tag back
 * into the matching field.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HNameChgData extends JceStruct
{
	public short shtMarket = (short)0;
	public String sCode = "";
	public long lChgDate = 0L;
	public String sOldName = "";
	public String sNewName = "";
	public int eType = 0;
	
	public HNameChgData()
	{
	}
	
	public HNameChgData(short shtMarket, String sCode, long lChgDate, String sOldName, String sNewName, int eType)
	{
		this.shtMarket = shtMarket;
		this.sCode = sCode;
		this.lChgDate = lChgDate;
		this.sOldName = sOldName;
		this.sNewName = sNewName;
		this.eType = eType;
	}
	
	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(_jce_double_precision_);
		
		_os.write(shtMarket, 1);
		
		// A null code leaves tag 2 out entirely, so a reader sees it as absent rather than empty.
		if (sCode != null)
		{
			_os.write(sCode, 2);
		}
		
		_os.write(lChgDate, 3);
		
		if (sOldName != null)
		{
			_os.write(sOldName, 4);
		}
		
		if (sNewName != null)
		{
			_os.write(sNewName, 5);
		}
		
		_os.write(eType, 6);
		
		_os.resumePrecision();
	}
	
	static int cache_eType = 0;
	
	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		
		// Reads follow the same tag order as writeTo; string tags go through readString while
		// primitives pass their current value into read.
		shtMarket = _is.read(shtMarket, 1, false);
		sCode = _is.readString(2, false);
		lChgDate = _is.read(lChgDate, 3, false);
		sOldName = _is.readString(4, false);
		sNewName = _is.readString(5, false);
		eType = _is.read(eType, 6, false);
		
		_jce_double_precision_ = _is.readResumePrecision();
	}
	
	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
