/*
 * Requests icon data with two strings at tags 0 and 1 and an int status at tag 2, encoded by
 * writeTo and decoded by readFrom.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class IconInfoReq extends JceStruct
{

	static int cache_eStatus;

	public String sXua = "";

	public String sUpId = "";

	public int eStatus = 0;

	public IconInfoReq()
	{
	}

	public IconInfoReq(String sXua, String sUpId, int eStatus)
	{
		this.sXua = sXua;
		this.sUpId = sUpId;
		this.eStatus = eStatus;
	}

	@Override
	public void writeTo(JceOutputStream os)
	{
		os.savePrecision(_jce_double_precision_);
		if (sXua != null)
		{
			os.write(sXua, 0);
		}
		if (sUpId != null)
		{
			os.write(sUpId, 1);
		}
		// eStatus is written unconditionally after the two null-checked strings, so tag 2 is
		// present even when both strings are null.
		os.write(eStatus, 2);
		os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream is)
	{
		is.saveResetPrecision();
		this.sXua = is.readString(0, false);
		this.sUpId = is.readString(1, false);
		// eStatus is read as optional, with its current value passed in with tag 2.
		this.eStatus = is.read(this.eStatus, 2, false);
		_jce_double_precision_ = is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
	}

}
