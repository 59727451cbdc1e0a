/*
 * Serializes one report record as eleven tagged fields, tags 0 through 10: id, type, title,
 * content, lowPrice, higherPrice, rateChange, pubAngency, pubTime, skipUrl and rate. writeTo emits
 * them in that order, skipping null references and always writing the int and double fields, and
 * readFrom reads the same tags back in the same order. title and content are TextInfo structs,
 * rateChange and rate are TagInfo structs, and each read of them gets a static cache_ instance
 * built at class load.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class Report extends JceStruct {
    static int cache_type;
    static TextInfo cache_title;
    static TextInfo cache_content;
    static TagInfo cache_rateChange;
    static TagInfo cache_rate;
    public String id;
    public String pubAngency;
    public TagInfo rate;
    public TagInfo rateChange;
    public TextInfo content;
    public double lowPrice;
    public double higherPrice;
    public TextInfo title;
    public String skipUrl;
    public int pubTime;
    public int type;

    public Report() {
        this.id = "";
        this.type = 0;
        this.title = (TextInfo) null;
        this.content = (TextInfo) null;
        this.lowPrice = 0.0D;
        this.higherPrice = 0.0D;
        this.rateChange = (TagInfo) null;
        this.pubAngency = "";
        this.pubTime = 0;
        this.skipUrl = "";
        this.rate = (TagInfo) null;
    }

    /**
     * All eleven fields are reset and then overwritten from the arguments, so a null rate leaves
     * rate null and drops tag 10 from the output.
     */
    public Report(String id, int type, TextInfo title, TextInfo content, double lowPrice, double higherPrice, TagInfo rateChange, String pubAngency, int pubTime, String skipUrl, TagInfo rate) {
        this.id = "";
        this.type = 0;
        this.title = (TextInfo) null;
        this.content = (TextInfo) null;
        this.lowPrice = 0.0D;
        this.higherPrice = 0.0D;
        this.rateChange = (TagInfo) null;
        this.pubAngency = "";
        this.pubTime = 0;
        this.skipUrl = "";
        this.rate = (TagInfo) null;
        this.id = id;
        this.type = type;
        this.title = title;
        this.content = content;
        this.lowPrice = lowPrice;
        this.higherPrice = higherPrice;
        this.rateChange = rateChange;
        this.pubAngency = pubAngency;
        this.pubTime = pubTime;
        this.skipUrl = skipUrl;
        this.rate = rate;
    }

    public void writeTo(JceOutputStream out) {
        // lowPrice and higherPrice are doubles, written inside the savePrecision and
        // resumePrecision pair set from this object's _jce_double_precision_; any new field
        // belongs between those two calls.
        out.savePrecision(this._jce_double_precision_);
        if (this.id != null) {
            out.write(this.id, 0);
        }

        out.write(this.type, 1);
        if (this.title != null) {
            out.write((JceStruct) this.title, 2);
        }

        if (this.content != null) {
            out.write((JceStruct) this.content, 3);
        }

        // Both prices are written even when zero, so tags 4 and 5 always appear.
        out.write(this.lowPrice, 4);
        out.write(this.higherPrice, 5);
        if (this.rateChange != null) {
            out.write((JceStruct) this.rateChange, 6);
        }

        if (this.pubAngency != null) {
            out.write(this.pubAngency, 7);
        }

        out.write(this.pubTime, 8);
        if (this.skipUrl != null) {
            out.write(this.skipUrl, 9);
        }

        if (this.rate != null) {
            out.write((JceStruct) this.rate, 10);
        }

        out.resumePrecision();
    }

    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        this.id = in.readString(0, false);
        this.type = in.read(this.type, 1, false);
        this.title = in.read(cache_title, 2, false);
        this.content = in.read(cache_content, 3, false);
        this.lowPrice = in.read(this.lowPrice, 4, false);
        this.higherPrice = in.read(this.higherPrice, 5, false);
        this.rateChange = in.read(cache_rateChange, 6, false);
        this.pubAngency = in.readString(7, false);
        this.pubTime = in.read(this.pubTime, 8, false);
        this.skipUrl = in.readString(9, false);
        this.rate = in.read(cache_rate, 10, false);
        // The precision value returned here is stored back on this object, so a later writeTo of
        // the same instance passes it to savePrecision.
        this._jce_double_precision_ = in.readResumePrecision();
    }

    public void display(StringBuilder builder, int level) {
    }

    static {
        cache_title = new TextInfo();
        cache_content = new TextInfo();
        cache_rateChange = new TagInfo();
        cache_rate = new TagInfo();
    }
}
