/*
 * Carries an indicator-data reply: the total count at tag 0, an end flag at tag 1 and the
 * HIndexDataUnit rows at tag 2. iTotal and bEnd are always written, and vData is skipped when
 * null.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 指标数据的回包
 * 
 */
public final class HIndexDataRsp extends JceStruct
{
	/**
	 * Static one-element prototype shared by all instances and handed to readArray for the tag-2
	 * rows.
	 */
	static HIndexDataUnit[] cache_vData = new HIndexDataUnit[] { new HIndexDataUnit() };

	public int iTotal = 0;
	public boolean bEnd = false;
	public HIndexDataUnit[] vData = null;

	public HIndexDataRsp()
	{
	}
	public HIndexDataRsp(int iTotal, boolean bEnd, HIndexDataUnit[] vData)
	{
		this.iTotal=iTotal;
		this.bEnd=bEnd;
		this.vData=vData;
	}

	@Override
	public void display(StringBuilder sb, int l)
	{
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.beginRead();
		iTotal = _is.readInt(iTotal, 0, false);
		bEnd = _is.readBoolean(bEnd, 1, false);
		vData = _is.readArray(cache_vData, 2, false);
		_jce_double_precision_ = _is.isDoublePrecision();
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.setDoublePrecision(_jce_double_precision_);
		_os.writeInt(iTotal, 0);
		_os.writeBoolean(bEnd, 1);
		if (null != vData)
		{
			_os.writeArray(vData, 2);
		}
		_os.endWrite();
	}
}
