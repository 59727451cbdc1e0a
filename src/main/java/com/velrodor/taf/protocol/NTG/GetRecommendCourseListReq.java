/*
 * Request with a BasicInfo, an int direction, a recommendKey string and offset and size ints at
 * tags 0 to 4; readFrom and writeTo walk the tags in the same ascending order.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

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

	public void readFrom(JceInputStream reader)
	{
		reader.saveResetPrecision();
		basicInfo = reader.read(cache_basicInfo, 0, false);
		direction = reader.read(direction, 1, false);
		recommendKey = reader.readString(2, false);
		offset = reader.read(offset, 3, false);
		size = reader.read(size, 4, false);
		_jce_double_precision_ = reader.readResumePrecision();
	}

	public void writeTo(JceOutputStream writer)
	{
		writer.savePrecision(_jce_double_precision_);
		if(null != basicInfo)
		{
			writer.write(basicInfo, 0);
		}
		writer.write(direction, 1);
		// recommendKey is the only string here; when null it is left out, whereas direction,
		// offset and size are written even at 0.
		if(null != recommendKey)
		{
			writer.write(recommendKey, 2);
		}
		writer.write(offset, 3);
		writer.write(size, 4);
		writer.resumePrecision();
	}

	/**
	 * Arguments are stored without checks, so a null basicInfo or recommendKey just drops that tag
	 * on the next writeTo.
	 */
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
