/*
 * Holds a chart's URL and title as string tags 0 and 1. Each is written only when non-null and
 * both are optional on read, so an instance with both strings null encodes no fields at all
 * between the precision calls.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ReportChartsNode extends JceStruct {

	public String chart_url = "";
	public String chart_title = "";

	public ReportChartsNode() {
	}

	public ReportChartsNode(String chart_url, String chart_title) {
		this.chart_url = chart_url;
		this.chart_title = chart_title;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		if (null != chart_url) {
			_os.write(chart_url, 0);
		}
		if (null != chart_title) {
			_os.write(chart_title, 1);
		}
		_os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		chart_url = _is.readString(0, false);
		chart_title = _is.readString(1, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

}
