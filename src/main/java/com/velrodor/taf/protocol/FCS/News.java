/*
 * Serializes one news item as seven tagged fields: id, type, title, content, src, pubTime and
 * skipUrl under tags 0 through 6. writeTo writes them in ascending tag order, leaving out null
 * references, and readFrom reads the same tags in the same order; title and content are nested
 * TextInfo structs read with the static cache_title and cache_content instances.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class News extends JceStruct {
    static int cache_type;
    static TextInfo cache_title;
    static TextInfo cache_content;
    public String id;
    public String src;
    public TextInfo content;
    public TextInfo title;
    public String skipUrl;
    public int pubTime;
    public int type;

    public News() {
        this.id = "";
        this.type = 0;
        this.title = (TextInfo) null;
        this.content = (TextInfo) null;
        this.src = "";
        this.pubTime = 0;
        this.skipUrl = "";
    }

    /**
     * Arguments replace the defaults after they are set, so a null src stays null and tag 4 is
     * then skipped on write.
     */
    public News(String id, int type, TextInfo title, TextInfo content, String src, int pubTime, String skipUrl) {
        this.id = "";
        this.type = 0;
        this.title = (TextInfo) null;
        this.content = (TextInfo) null;
        this.src = "";
        this.pubTime = 0;
        this.skipUrl = "";
        this.id = id;
        this.type = type;
        this.title = title;
        this.content = content;
        this.src = src;
        this.pubTime = pubTime;
        this.skipUrl = skipUrl;
    }

    public void writeTo(JceOutputStream out) {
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

        if (this.src != null) {
            out.write(this.src, 4);
        }

        // pubTime sits between the guarded src and skipUrl writes and has no guard, so tag 5 is
        // present even when both neighbours are omitted.
        out.write(this.pubTime, 5);
        if (this.skipUrl != null) {
            out.write(this.skipUrl, 6);
        }

        out.resumePrecision();
    }

    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        this.id = in.readString(0, false);
        this.type = in.read(this.type, 1, false);
        this.title = in.read(cache_title, 2, false);
        this.content = in.read(cache_content, 3, false);
        this.src = in.readString(4, false);
        this.pubTime = in.read(this.pubTime, 5, false);
        this.skipUrl = in.readString(6, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }

    public void display(StringBuilder builder, int level) {
    }

    static {
        // Created once at class load; every News.readFrom call shares these two objects.
        cache_title = new TextInfo();
        cache_content = new TextInfo();
    }
}
