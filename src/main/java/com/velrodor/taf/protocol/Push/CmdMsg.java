/*
 * Packs a command record under tags 0 to 3: an int id, a command string, an optional byte
 * parameter block and a long timestamp. readFrom reads the tags back in the same order that
 * writeTo writes them.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CmdMsg extends JceStruct {
    
    //JCE类型定义
    public int iId = 0;
    public String sCmd = "";
    public byte vCmdParam[];
    public long iTimestamp = 0L;

    public CmdMsg() {
    }

    public CmdMsg(
            int iId
            ,String sCmd
            ,byte vCmdParam[]
            ,long iTimestamp
            ) {
        this.iId = iId;
        this.sCmd = sCmd;
        this.vCmdParam = vCmdParam;
        this.iTimestamp = iTimestamp;
    }

    /**
     * 序列化函数
     * @param os OutputStream输出流
     */
    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // Primitive fields are always written, so iId and iTimestamp appear even when zero, while
        // a null sCmd or vCmdParam is skipped.
        os.write(this.iId,0);
        if (null != this.sCmd) {
            os.write(this.sCmd,1);
        }
        if (null != this.vCmdParam) {
            os.write(this.vCmdParam,2);
        }
        os.write(this.iTimestamp,3);
        os.resumePrecision();
    }

    /**
     * 反序列化函数
     */
    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.iId = is.read(this.iId,0,false);
        this.sCmd = is.readString(1,false);
        this.vCmdParam = is.read(cache_vCmdParam,2,false);
        // Passing the long field selects the long overload of read for tag 3, matching the long
        // written at that tag.
        this.iTimestamp = is.read(this.iTimestamp,3,false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    /**
     * Single-element sample that tells the reader tag 2 holds a byte array.
     */
    static byte cache_vCmdParam[] = new byte[]{0};

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
