/*
 * Response holding a result code and a message, plus a list of News-package items and five arrays
 * of teachers, columns and features, encoded at tags 0 to 9. A count and a cache flag complete the
 * message. writeTo always emits the three primitives ret, newDataCount and bEraseCache and skips
 * any null string or array, while readFrom requires only tag 0. Array decoding depends on the
 * static prototype arrays; each is a one-element array holding a default instance, built once in
 * the static block.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UserFocusRsp extends JceStruct {

    public int ret = 0;
    public String msgInfo = "";
    public com.velrodor.taf.protocol.News.NewsListInfo[] vList = null;
    public UserFocusTeacherInfo[] vTeachers = null;
    public UserFocusColumnInfo[] vFocusColumns = null;
    public UserFocusTeacherInfo[] vRecomTeachers = null;
    public UserFocusColumnInfo[] vRecomColumn = null;
    public UserFocusFeature[] vRecomFeature = null;
    public int newDataCount = 0;
    public boolean bEraseCache = false;

    public UserFocusRsp() {}

    public UserFocusRsp(int ret, String msgInfo, com.velrodor.taf.protocol.News.NewsListInfo[] vList, UserFocusTeacherInfo[] vTeachers, UserFocusColumnInfo[] vFocusColumns, UserFocusTeacherInfo[] vRecomTeachers, UserFocusColumnInfo[] vRecomColumn, UserFocusFeature[] vRecomFeature, int newDataCount, boolean bEraseCache) {
        this.ret = ret;
        this.msgInfo = msgInfo;
        this.vList = vList;
        this.vTeachers = vTeachers;
        this.vFocusColumns = vFocusColumns;
        this.vRecomTeachers = vRecomTeachers;
        this.vRecomColumn = vRecomColumn;
        this.vRecomFeature = vRecomFeature;
        this.newDataCount = newDataCount;
        this.bEraseCache = bEraseCache;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // ret is the only required tag on read, so it is written first and unconditionally.
        jceOutputStream.write(ret, 0);

        if (null != msgInfo) {
            jceOutputStream.write(msgInfo, 1);
        }
        // A null array is left out entirely. An empty array is non-null and passes this check, so
        // it is still written.
        if (null != vList) {
            jceOutputStream.write(vList, 2);
        }
        if (null != vTeachers) {
            jceOutputStream.write(vTeachers, 3);
        }
        if (null != vFocusColumns) {
            jceOutputStream.write(vFocusColumns, 4);
        }
        if (null != vRecomTeachers) {
            jceOutputStream.write(vRecomTeachers, 5);
        }
        if (null != vRecomColumn) {
            jceOutputStream.write(vRecomColumn, 6);
        }
        if (null != vRecomFeature) {
            jceOutputStream.write(vRecomFeature, 7);
        }
        // newDataCount and bEraseCache are primitives and so are always written, even at 0 and
        // false.
        jceOutputStream.write(newDataCount, 8);

        jceOutputStream.write(bEraseCache, 9);
        jceOutputStream.resumePrecision();
    }

    // Prototype arrays that tell the input stream the element types.
    static com.velrodor.taf.protocol.News.NewsListInfo[] cache_vList = new com.velrodor.taf.protocol.News.NewsListInfo[1];
    /**
     * These five are assigned in the static block rather than inline. Class initialization ensures
     * each has its array and its element before any readFrom runs.
     */
    static UserFocusTeacherInfo[] cache_vTeachers;
    static UserFocusColumnInfo[] cache_vFocusColumns;
    static UserFocusTeacherInfo[] cache_vRecomTeachers;
    static UserFocusColumnInfo[] cache_vRecomColumn;
    static UserFocusFeature[] cache_vRecomFeature;
    static {
        // Each template is a length-1 array whose element is a default instance. vTeachers and
        // vRecomTeachers use separate template arrays of the same type, as do vFocusColumns and
        // vRecomColumn.
        cache_vList[0] = new com.velrodor.taf.protocol.News.NewsListInfo();
        cache_vTeachers = new UserFocusTeacherInfo[1];
        cache_vTeachers[0] = new UserFocusTeacherInfo();
        cache_vFocusColumns = new UserFocusColumnInfo[1];
        cache_vFocusColumns[0] = new UserFocusColumnInfo();
        cache_vRecomTeachers = new UserFocusTeacherInfo[1];
        cache_vRecomTeachers[0] = new UserFocusTeacherInfo();
        cache_vRecomColumn = new UserFocusColumnInfo[1];
        cache_vRecomColumn[0] = new UserFocusColumnInfo();
        cache_vRecomFeature = new UserFocusFeature[1];
        cache_vRecomFeature[0] = new UserFocusFeature();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Tag 0 is required; tags 1 to 9 are optional, with the int and boolean reads passing the
        // current field values as templates.
        ret = jceInputStream.read(this.ret, 0, true);
        msgInfo = jceInputStream.readString(1, false);
        vList = jceInputStream.read(cache_vList, 2, false);
        vTeachers = jceInputStream.read(cache_vTeachers, 3, false);
        vFocusColumns = jceInputStream.read(cache_vFocusColumns, 4, false);
        vRecomTeachers = jceInputStream.read(cache_vRecomTeachers, 5, false);
        vRecomColumn = jceInputStream.read(cache_vRecomColumn, 6, false);
        vRecomFeature = jceInputStream.read(cache_vRecomFeature, 7, false);
        newDataCount = jceInputStream.read(this.newDataCount, 8, false);
        bEraseCache = jceInputStream.read(this.bEraseCache, 9, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
