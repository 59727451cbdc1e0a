/*
 * Holds a string with an optional array of HitKeywordInfo entries: text goes under tag 0 and
 * keywords under tag 1, in both writeTo and readFrom.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class TextInfo extends JceStruct {
    /**
     * One-element array whose slot is set to a default HitKeywordInfo in the static block;
     * readFrom passes it to in.read for tag 1 and keeps the returned array.
     */
    static HitKeywordInfo[] cache_keywords = new HitKeywordInfo[1];
    public String text;
    public HitKeywordInfo[] keywords;

    public TextInfo() {
        this.text = "";
        this.keywords = (HitKeywordInfo[]) null;
    }

    public TextInfo(String text, HitKeywordInfo[] keywords) {
        this.text = "";
        this.keywords = (HitKeywordInfo[]) null;
        this.text = text;
        this.keywords = keywords;
    }

    public void writeTo(JceOutputStream out) {
        out.savePrecision(this._jce_double_precision_);
        if (this.text != null) {
            out.write(this.text, 0);
        }

        // A null keywords array is omitted, while an empty one is still written.
        if (this.keywords != null) {
            out.write((JceStruct[]) this.keywords, 1);
        }

        out.resumePrecision();
    }

    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        this.text = in.readString(0, false);
        this.keywords = in.read(cache_keywords, 1, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }

    public void display(StringBuilder builder, int level) {
    }

    static {
        cache_keywords[0] = new HitKeywordInfo();
    }
}
