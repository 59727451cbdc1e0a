/*
 * A reply carrying an int status, a message string, an array of ColumnInfo entries and a digest
 * string under tags 0 to 3. writeTo skips any null reference, and readFrom reads the tags in the
 * same order, building the column list from a one-element ColumnInfo template.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetColumnsRsp extends JceStruct {
    
    //JCE类型定义
    public int iRet = 0;
    public String message = "";
    public ColumnInfo columns[];
    public String sColumnMD5 = "";

    public GetColumnsRsp() {
    }

    public GetColumnsRsp(
            int iRet
            ,String message
            ,ColumnInfo columns[]
            ,String sColumnMD5
            ) {
        this.iRet = iRet;
        this.message = message;
        this.columns = columns;
        this.sColumnMD5 = sColumnMD5;
    }

    /**
     * 序列化函数
     * @param os OutputStream输出流
     */
    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // iRet is written on every call, so a reader of this output always finds tag 0.
        os.write(this.iRet,0);
        if (null != this.message) {
            os.write(this.message,1);
        }
        // A null columns array leaves out tag 2, while a zero-length array still goes to write.
        if (null != this.columns) {
            os.write(this.columns,2);
        }
        if (null != this.sColumnMD5) {
            os.write(this.sColumnMD5,3);
        }
        os.resumePrecision();
    }

    /**
     * 反序列化函数
     */
    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.iRet = is.read(this.iRet,0,false);
        this.message = is.readString(1,false);
        this.columns = is.read(cache_columns,2,false);
        this.sColumnMD5 = is.readString(3,false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    /**
     * The single ColumnInfo element only marks the element type of the tag 2 list.
     */
    static ColumnInfo cache_columns[] = new ColumnInfo[]{new ColumnInfo()};

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
