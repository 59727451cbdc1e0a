/*
 * Response with a status code, message and GroupListRsp payload at tags 0, 1 and 2, mirrored
 * between readFrom and writeTo.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetMyGroupRsp extends JceStruct
{
	public int ret = 0;

	public String message = "";

	public GroupListRsp data = null;

	public GetMyGroupRsp()
	{
	}

	public void readFrom(JceInputStream reader)
	{
		reader.saveResetPrecision();
		ret = reader.read(ret, 0, false);
		message = reader.readString(1, false);
		// cache_data, built once in the static block, gives reader.read the GroupListRsp type for
		// tag 2; the result is assigned to data.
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

	/**
	 * Keeps the passed GroupListRsp reference itself; no copy is made.
	 */
	public GetMyGroupRsp(int ret, String message, GroupListRsp data)
	{
		this.ret = ret;
		this.message = message;
		this.data = data;
	}

	public void display(StringBuilder builder, int level)
	{
	}

	static GroupListRsp cache_data;
	static
	{
		cache_data = new GroupListRsp();
	}
}
