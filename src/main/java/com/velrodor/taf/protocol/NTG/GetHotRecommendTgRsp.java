/*
 * Carries a response made of a status code, a message and a HotRecommendTgData payload, and moves
 * it to and from the JCE stream by tag: readFrom takes tags 0, 1 and 2 into the fields and writeTo
 * puts them back under the same tags.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetHotRecommendTgRsp extends JceStruct
{
	public int ret = 0;

	public String message = "";

	public HotRecommendTgData data = null;

	public GetHotRecommendTgRsp()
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
		// A null payload is left out of the stream entirely, while ret at tag 0 is always written.
		if(null != data)
		{
			writer.write(data, 2);
		}
		writer.resumePrecision();
	}

	public GetHotRecommendTgRsp(int ret, String message, HotRecommendTgData data)
	{
		this.ret = ret;
		this.message = message;
		this.data = data;
	}

	public void display(StringBuilder builder, int level)
	{
	}

	static int cache_ret;
	static HotRecommendTgData cache_data;
	static
	{
		cache_data = new HotRecommendTgData();
	}
}
