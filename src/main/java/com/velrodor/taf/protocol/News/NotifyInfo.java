/*
 * Pairs a text content with a nested StockInfo and encodes them as tags 0 and 1. Either may be
 * null on write, in which case its tag is skipped, and both are optional on read.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NotifyInfo extends JceStruct {

	public String content = "";
	public StockInfo stockInfo = null;

	public NotifyInfo() {
	}

	public NotifyInfo(String content, StockInfo stockInfo) {
		this.content = content;
		this.stockInfo = stockInfo;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		if (null != content) {
			_os.write(content, 0);
		}
		if (null != stockInfo) {
			_os.write(stockInfo, 1);
		}
		_os.resumePrecision();
	}

	/**
	 * Shared prototype passed to the stream so it knows which struct type to decode for tag 1;
	 * being static, the same instance serves every readFrom call.
	 */
	static StockInfo cache_stockInfo = new StockInfo();

	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		content = _is.readString(0, false);
		stockInfo = _is.read(cache_stockInfo, 1, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

}
