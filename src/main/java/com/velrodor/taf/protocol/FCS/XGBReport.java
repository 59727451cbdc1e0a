/*
 * Holds one report entry and converts it to and from Jce by tags 0 to 7. It has the fields of
 * ThemeSpecial plus an array of TagInfo tags and a string-to-string map of extra data. The tag
 * order in writeTo and readFrom must stay identical, because readers find each field by its tag.
 * Null object fields are skipped on write, and readFrom treats every tag as optional. The static
 * cache fields are the templates readFrom passes when decoding the struct, array and map tags.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public final class XGBReport extends JceStruct {

    public XGBReport() {
    }

    public XGBReport(String id, int type, TextInfo title, TextInfo content, TagInfo[] tags, int pubTime, String skipUrl, Map<String, String> exData) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.content = content;
        this.tags = tags;
        this.pubTime = pubTime;
        this.skipUrl = skipUrl;
        this.exData = exData;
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
        if (null != this.tags) {
            _os.writeArray(this.tags, 4);
        }
        // pubTime sits at tag 5 here but at tag 4 in ThemeSpecial, because tags takes tag 4, so
        // the two structs cannot be decoded as each other.
        _os.writeInt(this.pubTime, 5);
        if (null != this.skipUrl) {
            _os.writeString(this.skipUrl, 6);
        }
        if (null != this.exData) {
            _os.writeMap(this.exData, 7);
        }
        _os.finishWrite();
    }

    public String id = "";

    static int cache_type;
    public int type = 0;

    static TextInfo cache_title = new TextInfo();
    public TextInfo title = null;

    static TextInfo cache_content = new TextInfo();
    public TextInfo content = null;

    static TagInfo[] cache_tags = new TagInfo[1];
    public TagInfo[] tags = null;

    public int pubTime = 0;

    public String skipUrl = "";

    static Map<String, String> cache_exData;
    public Map<String, String> exData = null;

    static {
        cache_tags[0] = new TagInfo();
        // The map template is seeded with one String-to-String entry so readMap has a sample key
        // and value to take its types from.
        cache_exData = new HashMap<String, String>();
        cache_exData.put("", "");
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.startRead();
        this.id = _is.readString(0, false);
        this.type = _is.readInt(this.type, 1, false);
        this.title = _is.readStruct(cache_title, 2, false);
        this.content = _is.readStruct(cache_content, 3, false);
        this.tags = _is.readArray(cache_tags, 4, false);
        this.pubTime = _is.readInt(this.pubTime, 5, false);
        this.skipUrl = _is.readString(6, false);
        this.exData = _is.readMap(cache_exData, 7, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }


}
