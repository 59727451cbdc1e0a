/*
 * Wraps one string key, written as tag 0 and read back as a required tag.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockListKey extends JceStruct
{
	public String stockKey = "";

	public StockListKey()
	{
	}

	public StockListKey(String stockKey)
	{
		this.stockKey = stockKey;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(_jce_double_precision_);
		// No null check guards this write, matching readFrom's required read of tag 0.
		_os.write(stockKey, 0);
		_os.resumePrecision();
	}

	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		this.stockKey = _is.readString(0, true);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	public void display(StringBuilder _os, int _level)
	{
	}
}
