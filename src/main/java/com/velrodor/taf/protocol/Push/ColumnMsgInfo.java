/*
 * Pairs a nested ColumnType (tag 0) with four numeric fields (tags 1 to 4) and serializes them in
 * that order both ways. Instances are the map values in GetMsgsReq, keyed by ColumnType.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ColumnMsgInfo extends JceStruct {
    
    //JCE类型定义
    public ColumnType stColumn = null;
    public long lSeqID = 0L;
    public byte iPullDirection = 0;
    /**
     * A no-arg object starts with iMsgNum at 10 and the other numbers at zero, so calling writeTo
     * on it emits 10 at tag 3.
     */
    public int iMsgNum = 10;
    public long lMCMsgID = 0L;

    public ColumnMsgInfo() {
    }

    public ColumnMsgInfo(
            ColumnType stColumn
            ,long lSeqID
            ,byte iPullDirection
            ,int iMsgNum
            ,long lMCMsgID
            ) {
        this.stColumn = stColumn;
        this.lSeqID = lSeqID;
        this.iPullDirection = iPullDirection;
        this.iMsgNum = iMsgNum;
        this.lMCMsgID = lMCMsgID;
    }

    /**
     * 序列化函数
     * @param os OutputStream输出流
     */
    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // Only stColumn can be absent from the output; the four numbers are primitives and are
        // always written.
        if (null != this.stColumn) {
            os.write(this.stColumn,0);
        }
        os.write(this.lSeqID,1);
        os.write(this.iPullDirection,2);
        os.write(this.iMsgNum,3);
        os.write(this.lMCMsgID,4);
        os.resumePrecision();
    }

    /**
     * 反序列化函数
     */
    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.stColumn = is.read(cache_stColumn,0,false);
        this.lSeqID = is.read(this.lSeqID,1,false);
        this.iPullDirection = is.read(this.iPullDirection,2,false);
        this.iMsgNum = is.read(this.iMsgNum,3,false);
        this.lMCMsgID = is.read(this.lMCMsgID,4,false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    /**
     * Template that makes the tag 0 read produce a ColumnType.
     */
    static ColumnType cache_stColumn = new ColumnType();

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
