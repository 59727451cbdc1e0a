package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * The numbering differs from GetMyGroupReq: here direction is 1, recommendKey 2, offset 3 and size
 * 4. readFrom and writeTo must keep exactly this pairing.
 */
public final class GetRecommendCourseListReq extends JceStruct
{
	public BasicInfo basicInfo = null;

	public int direction = 0;

	public String recommendKey = "";

	public int offset = 0;

	public int size = 0;

	public GetRecommendCourseListReq()
	{
	}

	public void readFrom(b_2 reader)
	{
		reader.G();
		basicInfo = ((BasicInfo) (reader.g(cache_basicInfo, 0, false)));
		direction = reader.e(direction, 1, false);
		recommendKey = reader.F(2, false);
		offset = reader.e(offset, 3, false);
		size = reader.e(size, 4, false);
		_jce_double_precision_ = reader.E();
	}

	public void writeTo(c_2 writer)
	{
		writer.e(_jce_double_precision_);
		if(null != basicInfo)
		{
			writer.m(basicInfo, 0);
		}
		// direction, offset and size are written unconditionally, so 0 is sent as a value. Only
		// recommendKey and basicInfo are dropped when null.
		writer.k(direction, 1);
		if(null != recommendKey)
		{
			writer.o(recommendKey, 2);
		}
		writer.k(offset, 3);
		writer.k(size, 4);
		writer.d();
	}

	public GetRecommendCourseListReq(BasicInfo basicInfo, int direction, String recommendKey, int offset, int size)
	{
		this.basicInfo = basicInfo;
		this.direction = direction;
		this.recommendKey = recommendKey;
		this.offset = offset;
		this.size = size;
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
