/*
 * Reply to getColumns: a return code at tag 0, an error message at tag 1 and an array of
 * ColumnInfo at tag 2, all read as optional. parseResponse in ColumnsRequestFactory decodes it
 * from the stRsp entry.
 */
package com.velrodor.taf.protocol.MSG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 消息栏目信息
 */
public final class GetColumnsRsp extends JceStruct {

    static ColumnInfo[] cache_columns;
    static {
        // A single template element is enough to tell the reader the element type of columns; the
        // same array is shared by all instances.
        cache_columns = new ColumnInfo[1];
        cache_columns[0] = new ColumnInfo();
    }
    //  返回值
    public int iRet = 0;
    //  返回出错时的原因
    public String message = "";

    public ColumnInfo[] columns = null;

    public GetColumnsRsp() {
    }

    public GetColumnsRsp(int iRet, String message, ColumnInfo[] columns) {
        this.iRet = iRet;
        this.message = message;
        this.columns = columns;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // iRet is always sent, so a value of 0 still appears on the wire.
        os.write(iRet, 0);
        if (null != message) {
            os.write(message, 1);
        }
        if (null != columns) {
            os.write(columns, 2);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        iRet = is.read(iRet, 0, false);
        message = is.readString(1, false);
        // columns may be null after reading when the array field is absent, so callers should
        // check it before iterating.
        columns = is.read(cache_columns, 2, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
