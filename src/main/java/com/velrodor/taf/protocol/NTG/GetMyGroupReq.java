/*
 * Request holding a BasicInfo, two int fields offset and size, an upName string and an int
 * queryType, each tied to one tag from 0 to 4 that readFrom and writeTo share.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetMyGroupReq extends JceStruct
{
	public BasicInfo basicInfo = null;

	public int offset = 0;

	public int size = 0;

	public String upName = "";

	public int queryType = 0;

	public GetMyGroupReq()
	{
	}

	public void readFrom(JceInputStream reader)
	{
		reader.saveResetPrecision();
		basicInfo = reader.read(cache_basicInfo, 0, false);
		offset = reader.read(offset, 1, false);
		size = reader.read(size, 2, false);
		upName = reader.readString(3, false);
		queryType = reader.read(queryType, 4, false);
		_jce_double_precision_ = reader.readResumePrecision();
	}

	public void writeTo(JceOutputStream writer)
	{
		writer.savePrecision(_jce_double_precision_);
		if(null != basicInfo)
		{
			writer.write(basicInfo, 0);
		}
		// The three int fields are written unconditionally, so a zero offset, size or queryType
		// still appears on the stream; only basicInfo and upName can be absent.
		writer.write(offset, 1);
		writer.write(size, 2);
		if(null != upName)
		{
			writer.write(upName, 3);
		}
		writer.write(queryType, 4);
		writer.resumePrecision();
	}

	/**
	 * Takes each argument as is, with no range check on offset or size.
	 */
	public GetMyGroupReq(BasicInfo basicInfo, int offset, int size, String upName, int queryType)
	{
		this.basicInfo = basicInfo;
		this.offset = offset;
		this.size = size;
		this.upName = upName;
		this.queryType = queryType;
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
