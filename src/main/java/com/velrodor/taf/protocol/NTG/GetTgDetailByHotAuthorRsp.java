/*
 * Response with a status code, a message and a TgDetail array at tags 0, 1 and 2; unlike
 * GetTgDetailBatchRsp the array sits directly at tag 2 with no wrapping struct.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetTgDetailByHotAuthorRsp extends JceStruct
{
	public int ret = 0;

	public String message = "";

	public TgDetail data[] = null;

	public GetTgDetailByHotAuthorRsp()
	{
	}

	public void readFrom(JceInputStream reader)
	{
		reader.saveResetPrecision();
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

	/**
	 * Stores the data array reference as given.
	 */
	public GetTgDetailByHotAuthorRsp(int ret, String message, TgDetail data[])
	{
		this.ret = ret;
		this.message = message;
		this.data = data;
	}

	public void display(StringBuilder builder, int level)
	{
	}

	static int cache_ret;
	/**
	 * A one-slot TgDetail array built at class load; its type selects the array form of
	 * reader.read for tag 2.
	 */
	static TgDetail cache_data[];
	static
	{
		cache_data = (new TgDetail[1]);
		cache_data[0] = new TgDetail();
	}
}
