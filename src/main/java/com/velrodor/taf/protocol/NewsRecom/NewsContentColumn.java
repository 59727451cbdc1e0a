/*
 * Holds a summary, title and link as optional string tags 0 to 2; writeTo skips each one that is
 * null, and readFrom accepts a stream with any of them absent.
 */
package com.velrodor.taf.protocol.NewsRecom;

public final class NewsContentColumn extends com.velrodor.taf.wup.jce.JceStruct {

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
    public void writeTo(com.velrodor.taf.wup.jce.JceOutputStream _os) {
        // Every field here is optional on both sides, so an object with all three fields null
        // writes no tags between the precision save and restore.
        _os.savePrecision(_jce_double_precision_);
        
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
    public void readFrom(com.velrodor.taf.wup.jce.JceInputStream _is) {
        _is.saveResetPrecision();
        summary = _is.readString(0, false);
        title = _is.readString(1, false);
        toUrl = _is.readString(2, false);

        _jce_double_precision_ = _is.readResumePrecision();
        
    }

    @Override
    public void display(java.lang.StringBuilder _os, int _level) {
    }

    
}
