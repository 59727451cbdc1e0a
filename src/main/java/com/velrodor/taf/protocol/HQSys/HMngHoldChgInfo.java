/*
 * Serializes one record of a name string, an int volume change, a double, and three long volumes
 * under tags 1 to 6, and reads them back in the same order. Only the string can be absent from the
 * stream, since it is written only when non-null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HMngHoldChgInfo extends JceStruct
{
	public String strMngName = "";
	public int intChgVol = 0;
	public double dChgEp = 0.0D;
	public long lBeginVol = 0L;
	public long lAfterVol = 0L;
	public long lTotShare = 0L;
	
	public HMngHoldChgInfo()
	{
	}
	
	public HMngHoldChgInfo(String strMngName, int intChgVol, double dChgEp, long lBeginVol, long lAfterVol, long lTotShare)
	{
		this.strMngName = strMngName;
		this.intChgVol = intChgVol;
		this.dChgEp = dChgEp;
		this.lBeginVol = lBeginVol;
		this.lAfterVol = lAfterVol;
		this.lTotShare = lTotShare;
	}
	
	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(_jce_double_precision_);
		
		// A null name writes no tag 1 at all, which is different from writing the empty default
		// string.
		if (strMngName != null)
		{
			_os.write(strMngName, 1);
		}
		
		_os.write(intChgVol, 2);
		// The double is written inside the savePrecision and resumePrecision bracket, so it is
		// encoded under whatever precision this object holds at that moment.
		_os.write(dChgEp, 3);
		_os.write(lBeginVol, 4);
		_os.write(lAfterVol, 5);
		_os.write(lTotShare, 6);
		
		_os.resumePrecision();
	}
	
	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		
		strMngName = _is.readString(1, false);
		intChgVol = _is.read(intChgVol, 2, false);
		dChgEp = _is.read(dChgEp, 3, false);
		lBeginVol = _is.read(lBeginVol, 4, false);
		lAfterVol = _is.read(lAfterVol, 5, false);
		lTotShare = _is.read(lTotShare, 6, false);
		
		_jce_double_precision_ = _is.readResumePrecision();
	}
	
	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
