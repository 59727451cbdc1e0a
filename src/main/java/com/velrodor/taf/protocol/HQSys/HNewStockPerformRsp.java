/*
 * Response holding a single HNewStockPerform array under tag 1, written only when non-null and
 * read back through a one-element sample array that supplies the element type.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HNewStockPerformRsp extends JceStruct
{
	public HNewStockPerform[] vStock = null;
	
	public HNewStockPerformRsp()
	{
	}
	
	public HNewStockPerformRsp(HNewStockPerform[] vStock)
	{
		this.vStock = vStock;
	}
	
	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(_jce_double_precision_);
		
		if (vStock != null)
		{
			_os.write(vStock, 1);
		}
		
		_os.resumePrecision();
	}
	
	/**
	 * Shared one-element sample whose entry is built with the HNewStockPerform defaults, including
	 * the true boolean field.
	 */
	static HNewStockPerform[] cache_vStock = new HNewStockPerform[1];
	static
	{
		cache_vStock[0] = new HNewStockPerform();
	}
	
	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		
		vStock = _is.read(cache_vStock, 1, false);
		
		_jce_double_precision_ = _is.readResumePrecision();
	}
	
	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
