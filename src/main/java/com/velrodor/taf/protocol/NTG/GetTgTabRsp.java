/*
 * Response with a status code, message, an array of TabInfo and an int userVipRight at tags 0 to
 * 3; readFrom and writeTo use the same tags.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetTgTabRsp extends JceStruct
{
	public int ret = 0;

	public String message = "";

	public TabInfo tabs[] = null;

	public int userVipRight = 0;

	public GetTgTabRsp()
	{
	}

	public void readFrom(JceInputStream reader)
	{
		reader.saveResetPrecision();
		ret = reader.read(ret, 0, false);
		message = reader.readString(1, false);
		tabs = reader.read(cache_tabs, 2, false);
		// userVipRight starts at 0 and is passed as the current value alongside tag 3 before the
		// returned value replaces it.
		userVipRight = reader.read(userVipRight, 3, false);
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
		if(null != tabs)
		{
			writer.write(tabs, 2);
		}
		// Written after tabs even when tabs is null, so tag 3 is always present.
		writer.write(userVipRight, 3);
		writer.resumePrecision();
	}

	public GetTgTabRsp(int ret, String message, TabInfo tabs[], int userVipRight)
	{
		this.ret = ret;
		this.message = message;
		this.tabs = tabs;
		this.userVipRight = userVipRight;
	}

	public void display(StringBuilder builder, int level)
	{
	}

	static int cache_ret;
	static TabInfo cache_tabs[];
	static
	{
		cache_tabs = (new TabInfo[1]);
		cache_tabs[0] = new TabInfo();
	}
}
