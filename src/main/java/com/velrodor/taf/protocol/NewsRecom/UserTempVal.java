/*
 * Gathers a large set of per-user fields into one JCE struct with fifteen tags, 0 to 14. It holds
 * three long stamps at tags 0, 3 and 6, maps of user, stock, news, operation and teacher
 * attributes keyed by string, int-keyed maps of TagBasic groups, an int-keyed map of string arrays
 * and an array of FocusColumnInfo. writeTo emits the longs every time and each other field only
 * when it is non-null. readFrom reads the same tags in the same order, each marked as not
 * required. Every non-primitive field has a static cache_ prototype holding one sample element,
 * which readFrom passes to the stream in place of the field.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class UserTempVal extends JceStruct {
    public long offStamp = 0;
    public Map<String, UserAttr> simUid = null;
    public Map<Integer, Map<String, TagBasic>> recomTag = null;
    public long privStamp = 0;
    public Map<String, StockAttr> privStock = null;
    public Map<String, StockAttr> keySearch = null;
    public long lastOpStamp = 0;
    public Map<String, NewsAttr> likedID = null;
    public Map<String, NewsAttr> recomID = null;
    public Map<Integer, Map<String, TagBasic>> forbidTag = null;
    public Map<Integer, Map<String, TagBasic>> topNTag = null;
    public Map<String, UserOpInfo> clickOps = null;
    public Map<Integer, String[]> historicID = null;
    public Map<String, TgTeacherAttr> privTeacher = null;
    /**
     * The C-style brackets still give the type FocusColumnInfo[]; the array travels at tag 14.
     */
    public FocusColumnInfo vColumnInfo[] = null;

    public UserTempVal() {
    }

    /**
     * Arguments follow tag order 0 to 14. offStamp, privStamp and lastOpStamp are all long, so
     * swapping two of them in a call still compiles without notice.
     */
    public UserTempVal(long offStamp, Map<String, UserAttr> simUid, Map<Integer, Map<String, TagBasic>> recomTag, long privStamp, Map<String, StockAttr> privStock, Map<String, StockAttr> keySearch, long lastOpStamp, Map<String, NewsAttr> likedID, Map<String, NewsAttr> recomID, Map<Integer, Map<String, TagBasic>> forbidTag, Map<Integer, Map<String, TagBasic>> topNTag, Map<String, UserOpInfo> clickOps, Map<Integer, String[]> historicID, Map<String, TgTeacherAttr> privTeacher, FocusColumnInfo[] vColumnInfo) {
        this.offStamp = offStamp;
        this.simUid = simUid;
        this.recomTag = recomTag;
        this.privStamp = privStamp;
        this.privStock = privStock;
        this.keySearch = keySearch;
        this.lastOpStamp = lastOpStamp;
        this.likedID = likedID;
        this.recomID = recomID;
        this.forbidTag = forbidTag;
        this.topNTag = topNTag;
        this.clickOps = clickOps;
        this.historicID = historicID;
        this.privTeacher = privTeacher;
        this.vColumnInfo = vColumnInfo;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // This precision save must stay paired with the resumePrecision call after the last tag.
        jceOutputStream.savePrecision(_jce_double_precision_);
        // Tags 0, 3 and 6 hold primitives and are written every time; the remaining twelve fields
        // are written only when non-null.
        jceOutputStream.write(offStamp, 0);
        if (null != simUid) {
            jceOutputStream.write(simUid, 1);
        }
        if (null != recomTag) {
            jceOutputStream.write(recomTag, 2);
        }
        jceOutputStream.write(privStamp, 3);
        if (null != privStock) {
            jceOutputStream.write(privStock, 4);
        }
        if (null != keySearch) {
            jceOutputStream.write(keySearch, 5);
        }
        jceOutputStream.write(lastOpStamp, 6);
        if (null != likedID) {
            jceOutputStream.write(likedID, 7);
        }
        if (null != recomID) {
            jceOutputStream.write(recomID, 8);
        }
        if (null != forbidTag) {
            jceOutputStream.write(forbidTag, 9);
        }
        if (null != topNTag) {
            jceOutputStream.write(topNTag, 10);
        }
        if (null != clickOps) {
            jceOutputStream.write(clickOps, 11);
        }
        // historicID maps each Integer to a String array; it is written whole at tag 12 when
        // present.
        if (null != historicID) {
            jceOutputStream.write(historicID, 12);
        }
        if (null != privTeacher) {
            jceOutputStream.write(privTeacher, 13);
        }
        // The column array goes last at tag 14; a null array leaves the tag out.
        if (null != vColumnInfo) {
            jceOutputStream.write(vColumnInfo, 14);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Every read marks its tag as not required, and the tag numbers must stay the same as in
        // writeTo.
        jceInputStream.saveResetPrecision();
        offStamp = jceInputStream.read(offStamp, 0, false);
        // Map and array reads pass the static cache_ prototype rather than the current field,
        // which may be null.
        simUid = jceInputStream.read(cache_simUid, 1, false);
        recomTag = jceInputStream.read(cache_recomTag, 2, false);
        privStamp = jceInputStream.read(privStamp, 3, false);
        privStock = jceInputStream.read(cache_privStock, 4, false);
        keySearch = jceInputStream.read(cache_keySearch, 5, false);
        lastOpStamp = jceInputStream.read(lastOpStamp, 6, false);
        likedID = jceInputStream.read(cache_likedID, 7, false);
        recomID = jceInputStream.read(cache_recomID, 8, false);
        forbidTag = jceInputStream.read(cache_forbidTag, 9, false);
        topNTag = jceInputStream.read(cache_topNTag, 10, false);
        clickOps = jceInputStream.read(cache_clickOps, 11, false);
        historicID = jceInputStream.read(cache_historicID, 12, false);
        privTeacher = jceInputStream.read(cache_privTeacher, 13, false);
        vColumnInfo = jceInputStream.read(cache_vColumnInfo, 14, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    // Prototype values that tell the decoder which types to build.
    static Map<String, UserAttr> cache_simUid = new HashMap<String, UserAttr>();

    static {
        // Each sample entry uses an empty string or 0 as the key and a default value, which gives
        // the reader the key and value types that an empty map would not carry at runtime.
        String k0 = "";
        UserAttr v0 = new UserAttr();
        cache_simUid.put(k0, v0);
    }

    static Map<Integer, Map<String, TagBasic>> cache_recomTag = new HashMap<Integer, Map<String, TagBasic>>();

    static {
        Integer k0 = 0;
        HashMap<String, TagBasic> v0 = new HashMap<String, TagBasic>();
        String k1 = "";
        TagBasic v1 = new TagBasic();
        v0.put(k1, v1);
        cache_recomTag.put(k0, v0);
    }

    static Map<String, StockAttr> cache_privStock = new HashMap<String, StockAttr>();

    static {
        String k0 = "";
        StockAttr v0 = new StockAttr();
        cache_privStock.put(k0, v0);
    }

    static Map<String, StockAttr> cache_keySearch = new HashMap<String, StockAttr>();

    static {
        String k0 = "";
        StockAttr v0 = new StockAttr();
        cache_keySearch.put(k0, v0);
    }

    static Map<String, NewsAttr> cache_likedID = new HashMap<String, NewsAttr>();

    static {
        String k0 = "";
        NewsAttr v0 = new NewsAttr();
        cache_likedID.put(k0, v0);
    }

    static Map<String, NewsAttr> cache_recomID = new HashMap<String, NewsAttr>();

    static {
        String k0 = "";
        NewsAttr v0 = new NewsAttr();
        cache_recomID.put(k0, v0);
    }

    static Map<Integer, Map<String, TagBasic>> cache_forbidTag = new HashMap<Integer, Map<String, TagBasic>>();

    static {
        Integer k0 = 0;
        HashMap<String, TagBasic> v0 = new HashMap<String, TagBasic>();
        String k1 = "";
        TagBasic v1 = new TagBasic();
        v0.put(k1, v1);
        cache_forbidTag.put(k0, v0);
    }

    static Map<Integer, Map<String, TagBasic>> cache_topNTag = new HashMap<Integer, Map<String, TagBasic>>();

    static {
        Integer k0 = 0;
        HashMap<String, TagBasic> v0 = new HashMap<String, TagBasic>();
        String k1 = "";
        TagBasic v1 = new TagBasic();
        v0.put(k1, v1);
        cache_topNTag.put(k0, v0);
    }

    static Map<String, UserOpInfo> cache_clickOps = new HashMap<String, UserOpInfo>();

    static {
        String k0 = "";
        UserOpInfo v0 = new UserOpInfo();
        cache_clickOps.put(k0, v0);
    }

    static Map<Integer, String[]> cache_historicID = new HashMap<Integer, String[]>();

    static {
        Integer k0 = 0;
        // A one-element array holding an empty string lets the reader see that the map values are
        // String arrays.
        String[] v0 = new String[1];
        String v1 = "";
        v0[0] = v1;
        cache_historicID.put(k0, v0);
    }

    static Map<String, TgTeacherAttr> cache_privTeacher = new HashMap<String, TgTeacherAttr>();

    static {
        String k0 = "";
        TgTeacherAttr v0 = new TgTeacherAttr();
        cache_privTeacher.put(k0, v0);
    }

    static FocusColumnInfo cache_vColumnInfo[];

    static {
        // The array prototype likewise needs one element so the reader sees FocusColumnInfo as the
        // element type.
        cache_vColumnInfo = new FocusColumnInfo[1];
        cache_vColumnInfo[0] = new FocusColumnInfo();
    }
}
