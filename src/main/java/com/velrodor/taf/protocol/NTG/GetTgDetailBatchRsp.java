/*
 * Response with a status code, message and a GetTgDetailBatchData payload at tags 0, 1 and 2, so
 * the TgDetail array sits one level deeper, inside data's own tag 0.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetTgDetailBatchRsp extends JceStruct
{
	public int ret = 0;

	public String message = "";

	public GetTgDetailBatchData data = null;

	public GetTgDetailBatchRsp()
	{
	}

	public void readFrom(JceInputStream reader)
	{
		reader.saveResetPrecision();
		ret = reader.read(ret, 0, false);
		message = reader.readString(1, false);
		// cache_data, a static GetTgDetailBatchData made at class load, sets the type read for tag
		// 2.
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
		// A null data omits tag 2; ret is still written.
		if(null != data)
		{
			writer.write(data, 2);
		}
		writer.resumePrecision();
	}

	public GetTgDetailBatchRsp(int ret, String message, GetTgDetailBatchData data)
	{
		this.ret = ret;
		this.message = message;
		this.data = data;
	}

	public void display(StringBuilder builder, int level)
	{
	}

	static int cache_ret;
	static GetTgDetailBatchData cache_data;
	static
	{
		cache_data = new GetTgDetailBatchData();
	}
}
