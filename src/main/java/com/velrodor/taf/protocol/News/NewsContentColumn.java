/*
 * A column of news content made of three optional strings, summary, title and link, serialized
 * under tags 0 to 2. Every tag is optional on read, and writeTo omits each string that is null, so
 * an instance with all three null writes no fields.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NewsContentColumn extends JceStruct {
    public String summary = "";
    public String title = "";
    public String toUrl = "";

    public NewsContentColumn() {
    }

    public NewsContentColumn(String summary, String title, String toUrl) {
        this.summary = summary;
        this.title = title;
        this.toUrl = toUrl;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // Each null check turns a null field into an absent tag, which readFrom accepts since none
        // of the tags are required.
        if (null != this.summary) {
            _os.write(this.summary, 0);
        }
        if (null != this.title) {
            _os.write(this.title, 1);
        }
        if (null != this.toUrl) {
            _os.write(this.toUrl, 2);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The read order 0, 1, 2 mirrors writeTo, keeping the tags ascending.
        this.summary = _is.readString(0, false);
        this.title = _is.readString(1, false);
        this.toUrl = _is.readString(2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
