/*
 * Wraps a nested HStock under tag 1 with a double, an int, a boolean and a date string under tags
 * 2 to 5. The nested stock and the string are written only when non-null; the stock is read
 * through a static sample instance so read yields an HStock.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HNewStockPerform extends JceStruct
{
	public HStock stStock = null;
	public double dSignProfit = 0.0D;
	public int iZtNDay = 0;
	/**
	 * Defaults to true, so a freshly built instance written without setting this field sends true
	 * under tag 4.
	 */
	public boolean bBreakPlate = true;
	public String sListDate = "";
	
	public HNewStockPerform()
	{
	}
	
	public HNewStockPerform(HStock stStock, double dSignProfit, int iZtNDay, boolean bBreakPlate, String sListDate)
	{
		this.stStock = stStock;
		this.dSignProfit = dSignProfit;
		this.iZtNDay = iZtNDay;
		this.bBreakPlate = bBreakPlate;
		this.sListDate = sListDate;
	}
	
	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(_jce_double_precision_);
		
		if (stStock != null)
		{
			_os.write(stStock, 1);
		}
		
		_os.write(dSignProfit, 2);
		_os.write(iZtNDay, 3);
		_os.write(bBreakPlate, 4);
		
		if (sListDate != null)
		{
			_os.write(sListDate, 5);
		}
		
		_os.resumePrecision();
	}
	
	/**
	 * Sample HStock shared by all instances, used only to select the struct overload of read for
	 * tag 1.
	 */
	static HStock cache_stStock = new HStock();
	
	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		
		stStock = _is.read(cache_stStock, 1, false);
		dSignProfit = _is.read(dSignProfit, 2, false);
		iZtNDay = _is.read(iZtNDay, 3, false);
		bBreakPlate = _is.read(bBreakPlate, 4, false);
		sListDate = _is.readString(5, false);
		
		_jce_double_precision_ = _is.readResumePrecision();
	}
	
	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
