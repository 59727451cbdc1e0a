package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * Request with basicInfo, offset and size under the numbers 0, 1 and 2. offset and size are always
 * written, even as 0.
 */
public final class GetTgDetailByHotAuthorReq extends JceStruct
{
	public BasicInfo basicInfo = null;

	public int offset = 0;

	public int size = 0;

	public GetTgDetailByHotAuthorReq()
	{
	}

	public void readFrom(b_2 reader)
	{
		reader.G();
		basicInfo = ((BasicInfo) (reader.g(cache_basicInfo, 0, false)));
		offset = reader.e(offset, 1, false);
		size = reader.e(size, 2, false);
		_jce_double_precision_ = reader.E();
	}

	public void writeTo(c_2 writer)
	{
		writer.e(_jce_double_precision_);
		if(null != basicInfo)
		{
			writer.m(basicInfo, 0);
		}
		writer.k(offset, 1);
		writer.k(size, 2);
		writer.d();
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

	static BasicInfo cache_basicInfo;
	static
	{
		// Created once at class load and shared across all readFrom calls.
		cache_basicInfo = new BasicInfo();
	}
}
