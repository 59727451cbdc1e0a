/*
 * Holds three strings at tags 0 to 2. sThirdPlat at tag 0 is always written and is required on
 * read, while sOpenID and sUionID are optional.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OpenInfo extends JceStruct
{

	public String sThirdPlat = "";

	public String sOpenID = "";

	public String sUionID = "";

	public OpenInfo()
	{
	}

	public OpenInfo(String sThirdPlat, String sOpenID, String sUionID)
	{
		this.sThirdPlat = sThirdPlat;
		this.sOpenID = sOpenID;
		this.sUionID = sUionID;
	}

	@Override
	public void writeTo(JceOutputStream os)
	{
		os.savePrecision(_jce_double_precision_);
		// sThirdPlat is written with no null check, matching the required read at tag 0, so it
		// must be set before writeTo.
		os.write(sThirdPlat, 0);
		if (sOpenID != null)
		{
			os.write(sOpenID, 1);
		}
		if (sUionID != null)
		{
			os.write(sUionID, 2);
		}
		os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream is)
	{
		is.saveResetPrecision();
		this.sThirdPlat = is.readString(0, true);
		// The two optional tags follow the required one in the same order that writeTo uses.
		this.sOpenID = is.readString(1, false);
		this.sUionID = is.readString(2, false);
		_jce_double_precision_ = is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
	}

}
