/*
 * Request carrying a BasicInfo at tag 0 and a string id at tag 1, read and written under those
 * tags.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetLatestCourseContentReq extends JceStruct
{
	public BasicInfo basicInfo = null;

	public String id = "";

	public GetLatestCourseContentReq()
	{
	}

	public void readFrom(JceInputStream reader)
	{
		reader.saveResetPrecision();
		basicInfo = reader.read(cache_basicInfo, 0, false);
		id = reader.readString(1, false);
		_jce_double_precision_ = reader.readResumePrecision();
	}

	public void writeTo(JceOutputStream writer)
	{
		writer.savePrecision(_jce_double_precision_);
		if(null != basicInfo)
		{
			writer.write(basicInfo, 0);
		}
		// An id set to null is skipped; the default empty string is still written as tag 1.
		if(null != id)
		{
			writer.write(id, 1);
		}
		writer.resumePrecision();
	}

	public GetLatestCourseContentReq(BasicInfo basicInfo, String id)
	{
		this.basicInfo = basicInfo;
		this.id = id;
	}

	public void display(StringBuilder builder, int level)
	{
	}

	/**
	 * Static and created once when the class loads, so every readFrom passes the same BasicInfo
	 * object as the type argument for tag 0.
	 */
	static BasicInfo cache_basicInfo;
	static
	{
		cache_basicInfo = new BasicInfo();
	}
}
