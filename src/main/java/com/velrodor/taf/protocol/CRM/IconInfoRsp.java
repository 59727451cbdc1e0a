/*
 * Returns a result code, a message and an array of IconInfo entries at tags 0, 1 and 2.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class IconInfoRsp extends JceStruct
{

	public int iRet = 0;

	public String sMsg = "";

	public IconInfo vIconList[] = null;

	public IconInfoRsp()
	{
	}

	public IconInfoRsp(int iRet, String sMsg, IconInfo vIconList[])
	{
		this.iRet = iRet;
		this.sMsg = sMsg;
		this.vIconList = vIconList;
	}

	@Override
	public void writeTo(JceOutputStream os)
	{
		os.savePrecision(_jce_double_precision_);
		os.write(iRet, 0);
		if (sMsg != null)
		{
			os.write(sMsg, 1);
		}
		if (vIconList != null)
		{
			// The whole array goes out as one field at tag 2. A null array omits the tag, while an
			// empty array is still passed to the stream.
			os.write(vIconList, 2);
		}
		os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream is)
	{
		is.saveResetPrecision();
		this.iRet = is.read(this.iRet, 0, false);
		this.sMsg = is.readString(1, false);
		this.vIconList = is.read(cache_vIconList, 2, false);
		_jce_double_precision_ = is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
	}

	/**
	 * A static one-element array whose single IconInfo gives the reader the element type for tag
	 * 2; it is filled once when the class loads.
	 */
	static IconInfo cache_vIconList[];
	static
	{
		cache_vIconList = new IconInfo[1];
		cache_vIconList[0] = new IconInfo();
	}

}
