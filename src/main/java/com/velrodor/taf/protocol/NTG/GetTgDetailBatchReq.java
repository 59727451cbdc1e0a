/*
 * Request with a BasicInfo at tag 0, a String array tgUpNames at tag 1 and an upName string at tag
 * 2, all three optional on write since each is skipped when null.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetTgDetailBatchReq extends JceStruct
{
	public BasicInfo basicInfo = null;

	public String tgUpNames[] = null;

	public String upName = "";

	public GetTgDetailBatchReq()
	{
	}

	public void readFrom(JceInputStream reader)
	{
		reader.saveResetPrecision();
		basicInfo = reader.read(cache_basicInfo, 0, false);
		tgUpNames = reader.read(cache_tgUpNames, 1, false);
		upName = reader.readString(2, false);
		_jce_double_precision_ = reader.readResumePrecision();
	}

	public void writeTo(JceOutputStream writer)
	{
		writer.savePrecision(_jce_double_precision_);
		if(null != basicInfo)
		{
			writer.write(basicInfo, 0);
		}
		if(null != tgUpNames)
		{
			writer.write(tgUpNames, 1);
		}
		if(null != upName)
		{
			writer.write(upName, 2);
		}
		writer.resumePrecision();
	}

	/**
	 * The tgUpNames array is stored by reference, so later changes to the caller's array show up
	 * in what writeTo emits.
	 */
	public GetTgDetailBatchReq(BasicInfo basicInfo, String tgUpNames[], String upName)
	{
		this.basicInfo = basicInfo;
		this.tgUpNames = tgUpNames;
		this.upName = upName;
	}

	public void display(StringBuilder builder, int level)
	{
	}

	static BasicInfo cache_basicInfo;
	/**
	 * One-element String array holding an empty string; its String[] type selects the array
	 * overload of reader.read for tag 1.
	 */
	static String cache_tgUpNames[];
	static
	{
		cache_basicInfo = new BasicInfo();
		cache_tgUpNames = (new String[1]);
		cache_tgUpNames[0] = "";
	}
}
