/*
 * Describes one message column: its type, texts, avatar, an optional nested Tag, a jump URL, a
 * group id and a subtype. writeTo emits them as JCE tags 0 to 7 in field order, and readFrom reads
 * the same tags back as optional fields. GetColumnsRsp holds an array of these.
 */
package com.velrodor.taf.protocol.MSG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 栏目信息
 */
public final class ColumnInfo extends JceStruct {

    /**
     * Shared template that tells the reader how to decode the nested Tag at tag 4; all instances
     * use it, so it must not be modified.
     */
    static Tag cache_tag;
    static {
        cache_tag = new Tag();
    }
    /**
     * 栏目类型
     */
    public int type = 0;
    //栏目名称
    public String name = "";
    //简介
    public String summary = "";
    //图标
    public String avatar = "";

    //栏目tag信息
    public Tag tag = null;
    //跳转URL
    public String url = "";
    /**
     * groupId and subType have no descriptive comments but travel as tags 6 and 7; renumbering
     * them would break compatibility with existing peers.
     */
    public String groupId = "";
    public String subType = "";

    public ColumnInfo() {
    }

    public ColumnInfo(int type, String name, String summary, String avatar, Tag tag, String url, String groupId, String subType) {
        this.type = type;
        this.name = name;
        this.summary = summary;
        this.avatar = avatar;
        this.tag = tag;
        this.url = url;
        this.groupId = groupId;
        this.subType = subType;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // type is a primitive and is always written, so 0 is sent explicitly rather than omitted
        // like a null string.
        os.write(type, 0);
        if (null != name) {
            os.write(name, 1);
        }
        if (null != summary) {
            os.write(summary, 2);
        }
        if (null != avatar) {
            os.write(avatar, 3);
        }
        // A null tag is omitted, and readFrom then reads tag 4 as optional using cache_tag.
        if (null != tag) {
            os.write(tag, 4);
        }
        if (null != url) {
            os.write(url, 5);
        }
        if (null != groupId) {
            os.write(groupId, 6);
        }
        if (null != subType) {
            os.write(subType, 7);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        type = is.read(type, 0, false);
        name = is.readString(1, false);
        summary = is.readString(2, false);
        avatar = is.readString(3, false);
        tag = is.read(cache_tag, 4, false);
        url = is.readString(5, false);
        groupId = is.readString(6, false);
        subType = is.readString(7, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
