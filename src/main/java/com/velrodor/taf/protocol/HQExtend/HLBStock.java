/*
 * Describes a stock by market, code and name at tags 0 to 2, plus an int array at tag 3 and an
 * HTSNode array at tag 4. Only market is written unconditionally: each null string or array is
 * left out, and readFrom reads all five tags back as optional.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 连板股票
 * 
 */
public final class HLBStock extends JceStruct
{
	/**
	 * One-element prototypes shared by all instances: a single 0 for readIntArray at tag 3 and a
	 * default HTSNode for readArray at tag 4.
	 */
	static int[] cache_vZTYZ = new int[] { 0 };
	static HTSNode[] cache_vTs = new HTSNode[] { new HTSNode() };

	public int market = -1;
	public String code = "";
	public String name = "";
	public int[] vZTYZ = null;
	public HTSNode[] vTs = null;

	public HLBStock()
	{
	}

	public HLBStock(int market, String code, String name, int[] vZTYZ, HTSNode[] vTs)
	{
		this.market = market;
		this.code = code;
		this.name = name;
		this.vZTYZ = vZTYZ;
		this.vTs = vTs;
	}

	@Override
	public void display(StringBuilder sb, int l)
	{
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.beginRead();
		market = _is.readInt(market, 0, false);
		code = _is.readString(1, false);
		name = _is.readString(2, false);
		vZTYZ = _is.readIntArray(cache_vZTYZ, 3, false);
		vTs = _is.readArray(cache_vTs, 4, false);
		_jce_double_precision_ = _is.isDoublePrecision();
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.setDoublePrecision(_jce_double_precision_);
		_os.writeInt(market, 0);
		if (null != code)
		{
			_os.writeString(code, 1);
		}
		if (null != name)
		{
			_os.writeString(name, 2);
		}
		if (null != vZTYZ)
		{
			_os.writeIntArray(vZTYZ, 3);
		}
		if (null != vTs)
		{
			_os.writeArray(vTs, 4);
		}
		_os.endWrite();
	}
}
