/*
 * Response with a status code at tag 0, a message at tag 1 and a LatestCourseContent payload at
 * tag 2, read and written in that tag order.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetLatestCourseContentRsp extends JceStruct
{
	public int ret = 0;

	public String message = "";

	public LatestCourseContent data = null;

	public GetLatestCourseContentRsp()
	{
	}

	public void readFrom(JceInputStream reader)
	{
		reader.saveResetPrecision();
		// The current value of ret, 0 on a fresh object, is passed in alongside tag 0, and the
		// field is then overwritten with what reader.read returns.
		ret = reader.read(ret, 0, false);
		message = reader.readString(1, false);
		data = reader.read(cache_data, 2, false);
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
		if(null != data)
		{
			writer.write(data, 2);
		}
		writer.resumePrecision();
	}

	public GetLatestCourseContentRsp(int ret, String message, LatestCourseContent data)
	{
		this.ret = ret;
		this.message = message;
		this.data = data;
	}

	public void display(StringBuilder builder, int level)
	{
	}

	static int cache_ret;
	static LatestCourseContent cache_data;
	static
	{
		cache_data = new LatestCourseContent();
	}
}
