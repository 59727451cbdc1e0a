/*
 * Carries one event item over JCE: title, summary and url strings at tags 0 to 2, each skipped on
 * write when null, and a long time at tag 3. Reads and writes are bracketed by the precision save
 * and restore.
 */
package com.velrodor.taf.protocol.Gnn;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 一条事件提示的内容（涨停原因、主力动向、公告、研报、新闻、互动）
 */
public final class EventSummary extends JceStruct {
    public String title = "";
    public String summary = "";
    public String url = "";
    public long time = 0L;

    public EventSummary() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.title != null) {
            _os.write(this.title, 0);
        }
        if (this.summary != null) {
            _os.write(this.summary, 1);
        }
        if (this.url != null) {
            _os.write(this.url, 2);
        }
        // The long is always written, so 0 is sent rather than left out.
        _os.write(this.time, 3);
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }


    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.title = _is.readString(0, false);
        this.summary = _is.readString(1, false);
        this.url = _is.readString(2, false);
        // The current value of time is the fallback when tag 3 is absent.
        this.time = _is.read(this.time, 3, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
