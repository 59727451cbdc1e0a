/*
 * Holds a chart URL and a chart title and serializes them as strings under tags 0 and 1, both
 * optional when read back.
 */
package com.velrodor.taf.protocol.NewsRecom;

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
        // A null string is left out rather than written, so its tag is missing and readFrom still
        // succeeds because it treats both tags as optional.
        if (this.chart_url != null) {
            _os.write(chart_url, 0);
        }
        if (this.chart_title != null) {
            _os.write(chart_title, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.chart_url = _is.readString(0, false);
        this.chart_title = _is.readString(1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
