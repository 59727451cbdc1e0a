/*
 * A request struct that pairs a nested BasicInfo with an int type and a digest string, written
 * under tags 0 to 2 and read back in the same order. The same digest field name appears at tag 3
 * of GetColumnsRsp.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetColumnsReq extends JceStruct {
    
    //JCE类型定义
    public BasicInfo basicInfo = null;
    /**
     * A no-arg request starts with type set to 1, which writeTo always emits at tag 1 because ints
     * are never skipped.
     */
    public int type = 1;
    public String sColumnMD5 = "";

    public GetColumnsReq() {
    }

    public GetColumnsReq(
            BasicInfo basicInfo
            ,int type
            ,String sColumnMD5
            ) {
        this.basicInfo = basicInfo;
        this.type = type;
        this.sColumnMD5 = sColumnMD5;
    }

    /**
     * 序列化函数
     * @param os OutputStream输出流
     */
    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // A null basicInfo drops tag 0 entirely; nothing is written in its place.
        if (null != this.basicInfo) {
            os.write(this.basicInfo,0);
        }
        os.write(this.type,1);
        if (null != this.sColumnMD5) {
            os.write(this.sColumnMD5,2);
        }
        os.resumePrecision();
    }

    /**
     * 反序列化函数
     */
    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.basicInfo = is.read(cache_basicInfo,0,false);
        this.type = is.read(this.type,1,false);
        this.sColumnMD5 = is.readString(2,false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    /**
     * Template telling the reader that tag 0 holds a BasicInfo.
     */
    static BasicInfo cache_basicInfo = new BasicInfo();

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
