/*
 * Identifies a news item to delete as a JCE struct: news_id at required tag 0 and stock_unicode at
 * optional tag 1. writeTo always emits news_id but omits stock_unicode when it is null.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class DelDataNode extends JceStruct {
    public String news_id = "";
    public String stock_unicode = "";

    public DelDataNode() {
    }

    public DelDataNode(String news_id, String stock_unicode) {
        this.news_id = news_id;
        this.stock_unicode = stock_unicode;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.news_id, 0);
        if (this.stock_unicode != null) {
            _os.write(this.stock_unicode, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.news_id = _is.readString(0, true);
        // readString with the required flag false covers the case where the sender left out tag 1.
        this.stock_unicode = _is.readString(1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
