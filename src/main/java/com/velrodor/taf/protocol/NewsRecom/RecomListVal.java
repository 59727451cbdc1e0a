/*
 * Carries arrays of news IDs with NewsAttr arrays, plus two nested maps keyed by integers, and
 * moves them through a tag-based Jce stream. writeTo emits each of the six fields under tags 0 to
 * 5 only when it is non-null. readFrom reads the same tags back as optional, handing the stream
 * static sample values so it knows each element type. Both methods wrap their field work in the
 * stream's precision save and resume calls, and readFrom stores the resumed value in
 * _jce_double_precision_.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class RecomListVal extends JceStruct {
    public String[] newsIDs = null;
    public NewsAttr[] id2Attrs = null;
    public String[] optNewsIDs = null;
    public NewsAttr[] optId2Attrs = null;
    public Map<Integer, Map<Integer, RecomInfo>> idListInfo = null;
    public Map<Integer, Map<String, TagBasic>> topNTag = null;

    public RecomListVal() {
    }

    public RecomListVal(String[] newsIDs, NewsAttr[] id2Attrs, String[] optNewsIDs, NewsAttr[] optId2Attrs, Map<Integer, Map<Integer, RecomInfo>> idListInfo, Map<Integer, Map<String, TagBasic>> topNTag) {
        this.newsIDs = newsIDs;
        this.id2Attrs = id2Attrs;
        this.optNewsIDs = optNewsIDs;
        this.optId2Attrs = optId2Attrs;
        this.idListInfo = idListInfo;
        this.topNTag = topNTag;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The save here and the resume at the end must stay paired; any new field has to be
        // written between them.
        _os.savePrecision(_jce_double_precision_);
        // A null field is skipped, so its tag is simply absent from the output; readFrom marks
        // every tag optional, so such a record still reads back.
        if (this.newsIDs != null) {
            _os.write(newsIDs, 0);
        }
        if (this.id2Attrs != null) {
            _os.write(id2Attrs, 1);
        }
        if (this.optNewsIDs != null) {
            _os.write(optNewsIDs, 2);
        }
        if (this.optId2Attrs != null) {
            _os.write(optId2Attrs, 3);
        }
        if (this.idListInfo != null) {
            _os.write(idListInfo, 4);
        }
        if (this.topNTag != null) {
            _os.write(topNTag, 5);
        }
        _os.resumePrecision();
    }

    /**
     * These static arrays and maps are shared by every instance and serve only as type samples for
     * readFrom; this class never changes or writes their contents.
     */
    static String[] cacheNewsIDs;

    static {
        cacheNewsIDs = new String[1];
        cacheNewsIDs[0] = "";
    }

    static NewsAttr[] cacheId2Attrs;

    static {
        cacheId2Attrs = new NewsAttr[1];
        cacheId2Attrs[0] = new NewsAttr();
    }

    static String[] cacheOptNewsIDs;

    static {
        cacheOptNewsIDs = new String[1];
        cacheOptNewsIDs[0] = "";
    }

    static NewsAttr[] cacheOptId2Attrs;

    static {
        cacheOptId2Attrs = new NewsAttr[1];
        cacheOptId2Attrs[0] = new NewsAttr();
    }

    static Map<Integer, Map<Integer, RecomInfo>> cacheIdListInfo;

    static {
        // The nested sample needs one entry at each level, an Integer key to a map holding one
        // Integer to RecomInfo entry, so both the outer and inner key and value types are visible
        // to the reader.
        cacheIdListInfo = new HashMap<>();
        Integer key = 0;
        Map<Integer, RecomInfo> value = new HashMap<>();
        Integer innerKey = 0;
        RecomInfo innerValue = new RecomInfo();
        value.put(innerKey, innerValue);
        cacheIdListInfo.put(key, value);
    }

    static Map<Integer, Map<String, TagBasic>> cacheTopNTag;

    static {
        cacheTopNTag = new HashMap<>();
        Integer key = 0;
        Map<String, TagBasic> value = new HashMap<>();
        String innerKey = "";
        TagBasic innerValue = new TagBasic();
        value.put(innerKey, innerValue);
        cacheTopNTag.put(key, value);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Tag numbers must match writeTo exactly, newsIDs at 0 through topNTag at 5; changing a
        // number on one side only makes the other side look for the wrong tag.
        this.newsIDs = _is.read(cacheNewsIDs, 0, false);
        this.id2Attrs = _is.read(cacheId2Attrs, 1, false);
        this.optNewsIDs = _is.read(cacheOptNewsIDs, 2, false);
        this.optId2Attrs = _is.read(cacheOptId2Attrs, 3, false);
        this.idListInfo = _is.read(cacheIdListInfo, 4, false);
        this.topNTag = _is.read(cacheTopNTag, 5, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
