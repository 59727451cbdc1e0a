/*
 * A request with a user string, an app string and an optional array of ColumnType under tags 0 to
 * 2. The two strings are written without null checks and read as required. The array is skipped
 * when null and read as optional.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetUnreadMsgReq extends JceStruct {
    
    //JCE类型定义
    public String sUid = "";
    public String sAppid = "";
    public ColumnType vColumnType[];

    public GetUnreadMsgReq() {
    }

    public GetUnreadMsgReq(
            String sUid
            ,String sAppid
            ,ColumnType vColumnType[]
            ) {
        this.sUid = sUid;
        this.sAppid = sAppid;
        this.vColumnType = vColumnType;
    }

    /**
     * 序列化函数
     * @param os OutputStream输出流
     */
    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(this.sUid,0);
        os.write(this.sAppid,1);
        // A null vColumnType leaves out tag 2, and because readFrom passes false for that tag, its
        // absence is allowed.
        if (null != this.vColumnType) {
            os.write(this.vColumnType,2);
        }
        os.resumePrecision();
    }

    /**
     * 反序列化函数
     */
    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.sUid = is.readString(0,true);
        this.sAppid = is.readString(1,true);
        this.vColumnType = is.read(cache_vColumnType,2,false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    /**
     * One-element template marking the tag 2 list elements as ColumnType.
     */
    static ColumnType cache_vColumnType[] = new ColumnType[]{new ColumnType()};

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
