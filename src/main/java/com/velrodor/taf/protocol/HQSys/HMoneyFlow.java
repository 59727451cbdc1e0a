/*
 * Describes one security's flow data: a short set code, code and name strings, two ints and a
 * nested HMoneyFlowTrend, stored under tags 0 to 5 and read back from the same tags. Strings and
 * the nested struct are skipped on write when null; the nested trend is read through a static
 * sample instance.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HMoneyFlow extends JceStruct
{
	public short shtSetcode = (short)0;
	public String sCode = "";
	public String sName = "";
	public int iType = 0;
	public int days = 0;
	public HMoneyFlowTrend fDayMFlowTrend = null;
	
	public HMoneyFlow()
	{
	}
	
	public HMoneyFlow(short shtSetcode, String sCode, String sName, int iType, int days, HMoneyFlowTrend fDayMFlowTrend)
	{
		this.shtSetcode = shtSetcode;
		this.sCode = sCode;
		this.sName = sName;
		this.iType = iType;
		this.days = days;
		this.fDayMFlowTrend = fDayMFlowTrend;
	}
	
	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(_jce_double_precision_);
		
		// Numbering here starts at tag 0, unlike most structs in this package which start at 1, so
		// a reader must use 0 for shtSetcode.
		_os.write(shtSetcode, 0);
		
		if (sCode != null)
		{
			_os.write(sCode, 1);
		}
		
		if (sName != null)
		{
			_os.write(sName, 2);
		}
		
		_os.write(iType, 3);
		_os.write(days, 4);
		
		if (fDayMFlowTrend != null)
		{
			_os.write(fDayMFlowTrend, 5);
		}
		
		_os.resumePrecision();
	}
	
	/**
	 * Single sample instance, shared by all HMoneyFlow objects, that makes read return an
	 * HMoneyFlowTrend.
	 */
	static HMoneyFlowTrend cache_fDayMFlowTrend = new HMoneyFlowTrend();
	
	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		
		shtSetcode = _is.read(shtSetcode, 0, false);
		sCode = _is.readString(1, false);
		sName = _is.readString(2, false);
		iType = _is.read(iType, 3, false);
		days = _is.read(days, 4, false);
		fDayMFlowTrend = _is.read(cache_fDayMFlowTrend, 5, false);
		
		_jce_double_precision_ = _is.readResumePrecision();
	}
	
	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
