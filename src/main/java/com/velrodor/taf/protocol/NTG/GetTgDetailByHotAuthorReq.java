/*
 * Request holding a BasicInfo plus offset and size ints at tags 0, 1 and 2, read and written in
 * that order.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetTgDetailByHotAuthorReq extends JceStruct
{
	public BasicInfo basicInfo = null;

	public int offset = 0;

	public int size = 0;

	public GetTgDetailByHotAuthorReq()
	{
	}

	public void readFrom(JceInputStream reader)
	{
		reader.saveResetPrecision();
		basicInfo = reader.read(cache_basicInfo, 0, false);
		offset = reader.read(offset, 1, false);
		size = reader.read(size, 2, false);
		_jce_double_precision_ = reader.readResumePrecision();
	}

	public void writeTo(JceOutputStream writer)
	{
		writer.savePrecision(_jce_double_precision_);
		if(null != basicInfo)
		{
			writer.write(basicInfo, 0);
		}
		// offset and size are written even when 0, so a default-built request still sends both
		// tags; only basicInfo can be missing.
		writer.write(offset, 1);
		writer.write(size, 2);
		writer.resumePrecision();
	}

	public GetTgDetailByHotAuthorReq(BasicInfo basicInfo, int offset, int size)
	{
		this.basicInfo = basicInfo;
		this.offset = offset;
		this.size = size;
	}

	public void display(StringBuilder builder, int level)
	{
	}

	/**
	 * One static BasicInfo shared by all instances as the tag-0 type argument.
	 */
	static BasicInfo cache_basicInfo;
	static
	{
		cache_basicInfo = new BasicInfo();
	}
}
