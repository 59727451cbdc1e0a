/*
 * Response with a status code, message and an array of CourseInfo at tags 0, 1 and 2, read into
 * and written from the public fields.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetRecommendCourseListRsp extends JceStruct
{
	public int ret = 0;

	public String message = "";

	public CourseInfo list[] = null;

	public GetRecommendCourseListRsp()
	{
	}

	public void readFrom(JceInputStream reader)
	{
		reader.saveResetPrecision();
		ret = reader.read(ret, 0, false);
		message = reader.readString(1, false);
		list = reader.read(cache_list, 2, false);
		_jce_double_precision_ = reader.readResumePrecision();
	}

	public void writeTo(JceOutputStream writer)
	{
		writer.savePrecision(_jce_double_precision_);
		writer.write(ret, 0);
		if(null != message)
		{
			writer.write(message, 1);
		}
		// A null list is skipped; an empty array is non-null and is still written.
		if(null != list)
		{
			writer.write(list, 2);
		}
		writer.resumePrecision();
	}

	public GetRecommendCourseListRsp(int ret, String message, CourseInfo list[])
	{
		this.ret = ret;
		this.message = message;
		this.list = list;
	}

	public void display(StringBuilder builder, int level)
	{
	}

	static int cache_ret;
	/**
	 * A one-element array whose slot holds a new CourseInfo; its CourseInfo[] type picks the array
	 * overload of reader.read for tag 2.
	 */
	static CourseInfo cache_list[];
	static
	{
		cache_list = (new CourseInfo[1]);
		cache_list[0] = new CourseInfo();
	}
}
