/*
 * Holds a byte type code and an optional raw byte payload and converts them to and from the tagged
 * stream: writeTo emits tag 0 and then tag 1, and readFrom reads the same tags back in the same
 * order.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class AppCommMsg extends JceStruct {
    
    //JCE类型定义
    public byte iType = 0;
    public byte vAppMsgData[];

    public AppCommMsg() {
    }

    public AppCommMsg(
            byte iType
            ,byte vAppMsgData[]
            ) {
        this.iType = iType;
        this.vAppMsgData = vAppMsgData;
    }

    /**
     * 序列化函数
     * @param os OutputStream输出流
     */
    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(this.iType,0);
        // A null payload is left out of the stream entirely, so a reader of this output finds no
        // tag 1.
        if (null != this.vAppMsgData) {
            os.write(this.vAppMsgData,1);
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
        this.vAppMsgData = is.read(cache_vAppMsgData,1,false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    /**
     * Single-element sample passed to the tag 1 read so the reader knows the field is a byte
     * array.
     */
    static byte cache_vAppMsgData[] = new byte[]{0};

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
