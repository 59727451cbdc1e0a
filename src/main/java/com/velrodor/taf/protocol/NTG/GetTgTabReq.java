package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * Request carrying two names: tgUpName under number 1 and upName under 3, with type between them
 * as 2. Changing either name's number on one side only breaks the pairing with writeTo.
 */
public final class GetTgTabReq extends JceStruct
{
	public BasicInfo basicInfo = null;

	public String tgUpName = "";

	public int type = 0;

	public String upName = "";

	public GetTgTabReq()
	{
	}

	public void readFrom(b_2 reader)
	{
		reader.G();
		basicInfo = ((BasicInfo) (reader.g(cache_basicInfo, 0, false)));
		tgUpName = reader.F(1, false);
		type = reader.e(type, 2, false);
		upName = reader.F(3, false);
		_jce_double_precision_ = reader.E();
	}

	public void writeTo(c_2 writer)
	{
		writer.e(_jce_double_precision_);
		if(null != basicInfo)
		{
			writer.m(basicInfo, 0);
		}
		if(null != tgUpName)
		{
			writer.o(tgUpName, 1);
		}
		// type is always written, including when it is 0.
		writer.k(type, 2);
		if(null != upName)
		{
			writer.o(upName, 3);
		}
		writer.d();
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
