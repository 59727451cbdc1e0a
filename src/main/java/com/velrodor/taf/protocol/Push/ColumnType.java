/*
 * A two-field struct, an int under tag 0 and a string under tag 1, used as the map key in
 * GetMsgsReq and GetMsgsRsp and as the array element in GetUnreadMsgReq. writeTo and readFrom
 * follow the same tag order.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ColumnType extends JceStruct {
    
    //JCE类型定义
    public int iType = 0;
    public String sSubType = "";

    public ColumnType() {
    }

    public ColumnType(
            int iType
            ,String sSubType
            ) {
        this.iType = iType;
        this.sSubType = sSubType;
    }

    /**
     * 序列化函数
     * @param os OutputStream输出流
     */
    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(this.iType,0);
        // A null sSubType is skipped, so the output then carries only tag 0.
        if (null != this.sSubType) {
            os.write(this.sSubType,1);
        }
        os.resumePrecision();
    }

    /**
     * 反序列化函数
     */
    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.iType = is.read(this.iType,0,false);
        this.sSubType = is.readString(1,false);
        _jce_double_precision_ = is.readResumePrecision();
    }


    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
