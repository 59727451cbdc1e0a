/*
 * Holds one dynamic data item tied to a stock: an int id, a stock name and code, an int market, a
 * message and a data name, serialised as tags 0 to 5 in declaration order. writeTo and readFrom
 * must keep the same tag for each field, and every tag is optional on read.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OneDynamicData extends JceStruct {

	public int id = 0;
	public String stockName = "";
	public String stockCode = "";
	public int market = 0;
	public String message = "";
	public String dataName = "";

	public OneDynamicData() {
	}

	public OneDynamicData(int id, String stockName, String stockCode, int market, String message, String dataName) {
		this.id = id;
		this.stockName = stockName;
		this.stockCode = stockCode;
		this.market = market;
		this.message = message;
		this.dataName = dataName;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		// The ints at tags 0 and 3 go out unconditionally. Each of the four strings is written
		// only when non-null, so a peer sees its tag missing rather than an empty value.
		_os.write(id, 0);
		if (null != stockName) {
			_os.write(stockName, 1);
		}
		if (null != stockCode) {
			_os.write(stockCode, 2);
		}
		_os.write(market, 3);
		if (null != message) {
			_os.write(message, 4);
		}
		if (null != dataName) {
			_os.write(dataName, 5);
		}
		_os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		id = _is.read(id, 0, false);
		stockName = _is.readString(1, false);
		stockCode = _is.readString(2, false);
		market = _is.read(market, 3, false);
		message = _is.readString(4, false);
		dataName = _is.readString(5, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

}
