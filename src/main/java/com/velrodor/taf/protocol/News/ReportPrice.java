/*
 * Carries a low and a high float price as tags 0 and 1; both are always written and both are read
 * as optional.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ReportPrice extends JceStruct {

	public float fLowExpePrice = 0.0F;
	public float fHighExpePrice = 0.0F;

	public ReportPrice() {
	}

	public ReportPrice(float fLowExpePrice, float fHighExpePrice) {
		this.fLowExpePrice = fLowExpePrice;
		this.fHighExpePrice = fHighExpePrice;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		// Nothing here keeps fLowExpePrice at or below fHighExpePrice; the two floats are written
		// as given, low first at tag 0.
		_os.write(fLowExpePrice, 0);
		_os.write(fHighExpePrice, 1);
		_os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		fLowExpePrice = _is.read(fLowExpePrice, 0, false);
		fHighExpePrice = _is.read(fHighExpePrice, 1, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

}
