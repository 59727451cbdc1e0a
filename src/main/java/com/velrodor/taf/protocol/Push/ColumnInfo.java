/*
 * Describes one column entry with ten fields, two of them nested structs (Tag and MsgInfo),
 * serialized under tags 0 to 9. writeTo writes the tags in ascending order, skipping null
 * references, while the two ints are always written. readFrom reads the same tags in the same
 * order and fills the nested structs through static sample instances that give their types.
 * Instances appear as the elements of GetColumnsRsp.columns.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ColumnInfo extends JceStruct {
    
    //JCE类型定义
    public int type = 0;
    public String name = "";
    public String summary = "";
    public String avatar = "";
    public Tag tag = null;
    public String url = "";
    public String groupId = "";
    public String subType = "";
    public int unreadNum = 0;
    public MsgInfo stFirstMsgInfo = null;

    public ColumnInfo() {
    }

    public ColumnInfo(
            int type
            ,String name
            ,String summary
            ,String avatar
            ,Tag tag
            ,String url
            ,String groupId
            ,String subType
            ,int unreadNum
            ,MsgInfo stFirstMsgInfo
            ) {
        this.type = type;
        this.name = name;
        this.summary = summary;
        this.avatar = avatar;
        this.tag = tag;
        this.url = url;
        this.groupId = groupId;
        this.subType = subType;
        this.unreadNum = unreadNum;
        this.stFirstMsgInfo = stFirstMsgInfo;
    }

    /**
     * 序列化函数
     * @param os OutputStream输出流
     */
    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // type (tag 0) and unreadNum (tag 8) are primitives, so every call writes them, even when
        // they are 0.
        os.write(this.type,0);
        if (null != this.name) {
            os.write(this.name,1);
        }
        if (null != this.summary) {
            os.write(this.summary,2);
        }
        if (null != this.avatar) {
            os.write(this.avatar,3);
        }
        // Each nested struct is written as a whole sub-struct under one tag; a null tag or a null
        // stFirstMsgInfo leaves out tag 4 or tag 9.
        if (null != this.tag) {
            os.write(this.tag,4);
        }
        if (null != this.url) {
            os.write(this.url,5);
        }
        if (null != this.groupId) {
            os.write(this.groupId,6);
        }
        if (null != this.subType) {
            os.write(this.subType,7);
        }
        os.write(this.unreadNum,8);
        if (null != this.stFirstMsgInfo) {
            os.write(this.stFirstMsgInfo,9);
        }
        os.resumePrecision();
    }

    /**
     * 反序列化函数
     */
    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.type = is.read(this.type,0,false);
        this.name = is.readString(1,false);
        this.summary = is.readString(2,false);
        this.avatar = is.readString(3,false);
        // Passing cache_tag selects the struct overload of read and tells the reader which struct
        // type tag 4 holds.
        this.tag = is.read(cache_tag,4,false);
        this.url = is.readString(5,false);
        this.groupId = is.readString(6,false);
        this.subType = is.readString(7,false);
        this.unreadNum = is.read(this.unreadNum,8,false);
        this.stFirstMsgInfo = is.read(cache_stFirstMsgInfo,9,false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    /**
     * These templates are static and are handed to every readFrom call on every instance, so
     * changing them affects all reads.
     */
    static Tag cache_tag = new Tag();
    static MsgInfo cache_stFirstMsgInfo = new MsgInfo();

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
