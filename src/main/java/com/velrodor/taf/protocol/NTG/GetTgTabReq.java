/*
 * Request with a BasicInfo, a tgUpName string, an int type and an upName string at tags 0 to 3,
 * mirrored in readFrom and writeTo.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetTgTabReq extends JceStruct
{
	public BasicInfo basicInfo = null;

	public String tgUpName = "";

	public int type = 0;

	public String upName = "";

	public GetTgTabReq()
	{
	}

	public void readFrom(JceInputStream reader)
	{
		reader.saveResetPrecision();
		basicInfo = reader.read(cache_basicInfo, 0, false);
		// tgUpName at tag 1 and upName at tag 3 are separate fields; swapping their tags in one
		// method but not the other would cross the two values.
		tgUpName = reader.readString(1, false);
		type = reader.read(type, 2, false);
		upName = reader.readString(3, false);
		_jce_double_precision_ = reader.readResumePrecision();
	}

	public void writeTo(JceOutputStream writer)
	{
		writer.savePrecision(_jce_double_precision_);
		if(null != basicInfo)
		{
			writer.write(basicInfo, 0);
		}
		if(null != tgUpName)
		{
			writer.write(tgUpName, 1);
		}
		// type is written unconditionally, so 0 is sent too.
		writer.write(type, 2);
		if(null != upName)
		{
			writer.write(upName, 3);
		}
		writer.resumePrecision();
	}

	public GetTgTabReq(BasicInfo basicInfo, String tgUpName, int type, String upName)
	{
		this.basicInfo = basicInfo;
		this.tgUpName = tgUpName;
		this.type = type;
		this.upName = upName;
	}

	public void display(StringBuilder builder, int level)
	{
	}

	static BasicInfo cache_basicInfo;
	static
	{
		cache_basicInfo = new BasicInfo();
	}
}
