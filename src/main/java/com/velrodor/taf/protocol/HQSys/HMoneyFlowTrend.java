/*
 * Holds two doubles under tags 1 and 2 and writes both unconditionally; HMoneyFlow embeds this
 * struct under its tag 5.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HMoneyFlowTrend extends JceStruct
{
	public double fMainMoneyInflow = 0.0D;
	public double fMainMoneyAllInflow = 0.0D;
	
	public HMoneyFlowTrend()
	{
	}
	
	public HMoneyFlowTrend(double fMainMoneyInflow, double fMainMoneyAllInflow)
	{
		this.fMainMoneyInflow = fMainMoneyInflow;
		this.fMainMoneyAllInflow = fMainMoneyAllInflow;
	}
	
	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(_jce_double_precision_);
		
		// Both doubles are written between savePrecision and resumePrecision, so the precision
		// this object holds governs their encoding.
		_os.write(fMainMoneyInflow, 1);
		_os.write(fMainMoneyAllInflow, 2);
		
		_os.resumePrecision();
	}
	
	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		
		fMainMoneyInflow = _is.read(fMainMoneyInflow, 1, false);
		fMainMoneyAllInflow = _is.read(fMainMoneyAllInflow, 2, false);
		
		_jce_double_precision_ = _is.readResumePrecision();
	}
	
	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
