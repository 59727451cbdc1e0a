/*
 * Holds a long date, an old name string and an int type under tags 1 to 3, the same three values
 * as tags 3, 4 and 6 of HNameChgData but renumbered, so the two structs are not wire-compatible.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HNameUsedBefore extends JceStruct
{
	public long lChgDate = 0L;
	public String sOldName = "";
	public int eType = 0;
	
	public HNameUsedBefore()
	{
	}
	
	public HNameUsedBefore(long lChgDate, String sOldName, int eType)
	{
		this.lChgDate = lChgDate;
		this.sOldName = sOldName;
		this.eType = eType;
	}
	
	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(_jce_double_precision_);
		
		_os.write(lChgDate, 1);
		
		// The name is the only field that can be missing from the stream, since it is written only
		// when non-null.
		if (sOldName != null)
		{
			_os.write(sOldName, 2);
		}
		
		_os.write(eType, 3);
		
		_os.resumePrecision();
	}
	
	static int cache_eType = 0;
	
	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		
		lChgDate = _is.read(lChgDate, 1, false);
		sOldName = _is.readString(2, false);
		eType = _is.read(eType, 3, false);
		
		_jce_double_precision_ = _is.readResumePrecision();
	}
	
	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
