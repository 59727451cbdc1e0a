/*
 * Serializes a new listing record: a short market, a code string, a double, a list-date string, a
 * name string and an int date under tags 1 to 6. Strings are written only when non-null and read
 * back with readString, and the double is written inside the precision bracket held by this
 * object.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HNewStockInfo extends JceStruct
{
	public short shtMarket = (short)0;
	public String sCode = "";
	public double dFXJ = 0.0D;
	public String sListDate = "";
	public String sName = "";
	public int iAPLDate = 0;
	
	public HNewStockInfo()
	{
	}
	
	public HNewStockInfo(short shtMarket, String sCode, double dFXJ, String sListDate, String sName, int iAPLDate)
	{
		this.shtMarket = shtMarket;
		this.sCode = sCode;
		this.dFXJ = dFXJ;
		this.sListDate = sListDate;
		this.sName = sName;
		this.iAPLDate = iAPLDate;
	}
	
	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(_jce_double_precision_);
		
		_os.write(shtMarket, 1);
		
		if (sCode != null)
		{
			_os.write(sCode, 2);
		}
		
		_os.write(dFXJ, 3);
		
		// The list date is carried as a string, unlike the int held under tag 6, so the two dates
		// are stored in different forms.
		if (sListDate != null)
		{
			_os.write(sListDate, 4);
		}
		
		if (sName != null)
		{
			_os.write(sName, 5);
		}
		
		_os.write(iAPLDate, 6);
		
		_os.resumePrecision();
	}
	
	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		
		// Reads take the same tags as writeTo in the same order; reordering tags on only one side
		// would swap values between fields.
		shtMarket = _is.read(shtMarket, 1, false);
		sCode = _is.readString(2, false);
		dFXJ = _is.read(dFXJ, 3, false);
		sListDate = _is.readString(4, false);
		sName = _is.readString(5, false);
		iAPLDate = _is.read(iAPLDate, 6, false);
		
		_jce_double_precision_ = _is.readResumePrecision();
	}
	
	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
