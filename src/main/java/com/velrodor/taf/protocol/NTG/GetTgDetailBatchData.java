/*
 * Wraps a single TgDetail array under tag 0, which readFrom fills and writeTo emits only when the
 * array is non-null.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetTgDetailBatchData extends JceStruct
{
	public TgDetail tgDetail[] = null;

	public GetTgDetailBatchData()
	{
	}

	public void readFrom(JceInputStream reader)
	{
		reader.saveResetPrecision();
		tgDetail = reader.read(cache_tgDetail, 0, false);
		_jce_double_precision_ = reader.readResumePrecision();
	}

	public void writeTo(JceOutputStream writer)
	{
		writer.savePrecision(_jce_double_precision_);
		if(null != tgDetail)
		{
			writer.write(tgDetail, 0);
		}
		writer.resumePrecision();
	}

	public GetTgDetailBatchData(TgDetail tgDetail[])
	{
		this.tgDetail = tgDetail;
	}

	public void display(StringBuilder builder, int level)
	{
	}

	/**
	 * Created at class load as one slot holding a new TgDetail, giving reader.read the TgDetail[]
	 * type for tag 0.
	 */
	static TgDetail cache_tgDetail[];
	static
	{
		cache_tgDetail = (new TgDetail[1]);
		cache_tgDetail[0] = new TgDetail();
	}
}
