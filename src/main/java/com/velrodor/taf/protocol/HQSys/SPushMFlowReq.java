/*
 * Wraps an HMoneyFlow array under JCE tag 1, and writeTo omits the tag for a null array. readFrom
 * assigns vflow from read on tag 1, using the one-element cacheVflow array with a default
 * HMoneyFlow as the element template.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SPushMFlowReq extends JceStruct {

	static HMoneyFlow[] cacheVflow;

	public HMoneyFlow[] vflow;

	public SPushMFlowReq() {
		vflow = null;
	}

	public SPushMFlowReq(HMoneyFlow[] vflow) {
		this.vflow = vflow;
	}

	@Override
	public void writeTo(JceOutputStream ros) {
		ros.savePrecision(_jce_double_precision_);
		if (vflow != null) {
			ros.write(vflow, 1);
		}

		ros.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream ris) {
		ris.saveResetPrecision();
		vflow = ris.read(cacheVflow, 1, false);
        _jce_double_precision_ = ris.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {

	}

	static {
		cacheVflow = new HMoneyFlow[1];
        HMoneyFlow tmp = new HMoneyFlow();
        cacheVflow[0] = tmp;
	}
}
