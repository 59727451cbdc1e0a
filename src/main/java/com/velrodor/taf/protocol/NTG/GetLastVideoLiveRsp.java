/*
 * Response pairing a status code and message with a LastVideoLive payload at tags 0, 1 and 2, with
 * readFrom and writeTo using the same tag for each field.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetLastVideoLiveRsp extends JceStruct
{
	public int ret = 0;

	public String message = "";

	public LastVideoLive data = null;

	public GetLastVideoLiveRsp()
	{
	}

	public void readFrom(JceInputStream reader)
	{
		// Fields are read in number order 0, 1, 2 between reader.saveResetPrecision() and reader.readResumePrecision(). Any new field
		// belongs there too, matching writeTo.
		reader.saveResetPrecision();
		ret = reader.read(ret, 0, false);
		message = reader.readString(1, false);
		data = reader.read(cache_data, 2, false);
		// The precision the reader hands back is stored in the inherited _jce_double_precision_
		// field, and writeTo passes that same value to writer.savePrecision.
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
	 * Stores the arguments as given; a null message or data here means writeTo omits that tag.
	 */
	public GetLastVideoLiveRsp(int ret, String message, LastVideoLive data)
	{
		this.ret = ret;
		this.message = message;
		this.data = data;
	}

	public void display(StringBuilder builder, int level)
	{
	}

	static int cache_ret;
	static LastVideoLive cache_data;
	static
	{
		cache_data = new LastVideoLive();
	}
}
