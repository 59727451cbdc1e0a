/*
 * Request holding a BasicInfo and an upName string, serialised by tag: basicInfo at tag 0 and
 * upName at tag 1 in both readFrom and writeTo.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetLastVideoLiveReq extends JceStruct
{
	public BasicInfo basicInfo = null;

	public String upName = "";

	public GetLastVideoLiveReq()
	{
	}

	public void readFrom(JceInputStream reader)
	{
		reader.saveResetPrecision();
		basicInfo = reader.read(cache_basicInfo, 0, false);
		upName = reader.readString(1, false);
		_jce_double_precision_ = reader.readResumePrecision();
	}

	public void writeTo(JceOutputStream writer)
	{
		writer.savePrecision(_jce_double_precision_);
		// The default constructor leaves basicInfo null, so unless it is set the request is
		// written with only tag 1.
		if(null != basicInfo)
		{
			writer.write(basicInfo, 0);
		}
		if(null != upName)
		{
			writer.write(upName, 1);
		}
		writer.resumePrecision();
	}

	public GetLastVideoLiveReq(BasicInfo basicInfo, String upName)
	{
		this.basicInfo = basicInfo;
		this.upName = upName;
	}

	public void display(StringBuilder builder, int level)
	{
	}

	/**
	 * Shared by every instance; its static type selects the BasicInfo overload of reader.read.
	 */
	static BasicInfo cache_basicInfo;
	static
	{
		cache_basicInfo = new BasicInfo();
	}
}
