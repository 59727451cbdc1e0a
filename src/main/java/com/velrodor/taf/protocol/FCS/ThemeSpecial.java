/*
 * Holds one themed entry and converts it to and from the Jce wire format by numeric tag: id, type,
 * title and content text, publish time and skip URL. writeTo and readFrom use the same tags 0 to
 * 5, so any field that is added or renumbered must change in both methods together. Null object
 * fields are left out on write, and readFrom reads every tag as optional.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class ThemeSpecial extends JceStruct {

    public ThemeSpecial() {
    }

    public ThemeSpecial(String id, int type, TextInfo title, TextInfo content, int pubTime, String skipUrl) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.content = content;
        this.pubTime = pubTime;
        this.skipUrl = skipUrl;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        if (null != this.id) {
            _os.writeString(this.id, 0);
        }
        _os.writeInt(this.type, 1);
        if (null != this.title) {
            _os.writeStruct(this.title, 2);
        }
        if (null != this.content) {
            _os.writeStruct(this.content, 3);
        }
        _os.writeInt(this.pubTime, 4);
        if (null != this.skipUrl) {
            _os.writeString(this.skipUrl, 5);
        }
        _os.finishWrite();
    }

    public String id = "";

    static int cache_type;
    public int type = 0;

    /**
     * Static templates shared by every ThemeSpecial; readFrom passes them to readStruct as the
     * type to decode tags 2 and 3 into.
     */
    static TextInfo cache_title = new TextInfo();
    public TextInfo title = null;

    static TextInfo cache_content = new TextInfo();
    public TextInfo content = null;

    public int pubTime = 0;

    public String skipUrl = "";

    @Override
    public void readFrom(JceInputStream _is) {
        _is.startRead();
        this.id = _is.readString(0, false);
        this.type = _is.readInt(this.type, 1, false);
        this.title = _is.readStruct(cache_title, 2, false);
        this.content = _is.readStruct(cache_content, 3, false);
        this.pubTime = _is.readInt(this.pubTime, 4, false);
        this.skipUrl = _is.readString(5, false);
        // Keeps the stream's double precision so that a later writeTo reapplies the same setting
        // to its output stream.
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }


}
