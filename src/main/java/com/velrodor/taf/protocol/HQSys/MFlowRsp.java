/*
 * Reply that carries a list of HMoneyFlow records under tag 0 and a trade date string under tag 1.
 * Either field is omitted when null and both are read as optional, so a reply can hold only the
 * list or only the date.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 主力资金助手应答
 */
public final class MFlowRsp extends JceStruct {
	public HMoneyFlow[] vMFlowList = null;// 历史主力流向
	public String tradeDate = "";// 交易日期

	public MFlowRsp() {
	}

	public MFlowRsp(HMoneyFlow[] vMFlowList, String tradeDate) {
		this.vMFlowList = vMFlowList;
		this.tradeDate = tradeDate;
	}

	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		if (null != vMFlowList) {
			_os.write(vMFlowList, 0);
		}
		if (null != tradeDate) {
			_os.write(tradeDate, 1);
		}
		_os.resumePrecision();
	}

	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		// cacheMFlowList is a shared one-element prototype that gives the read its element type.
		vMFlowList = _is.read(cacheMFlowList, 0, false);
		tradeDate = _is.readString(1, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	public void display(StringBuilder _os, int _level) {
	}

	static HMoneyFlow[] cacheMFlowList = new HMoneyFlow[1];
	static {
		cacheMFlowList[0] = new HMoneyFlow();
	}

}
