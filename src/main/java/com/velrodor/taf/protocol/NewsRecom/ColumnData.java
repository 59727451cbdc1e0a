/*
 * Serializable column description: name at tag 0, an int type at tag 1, an optional int array of
 * arguments at tag 2 and an int request type at tag 3.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class ColumnData extends JceStruct {
    /**
     * A one-element template array, built once in the static block and passed to read for tag 2.
     */
    static int[] cache_vColumnArgs;
    public String columnName = "";
    public int columnType = 0;
    public int[] vColumnArgs = null;
    public int columnReqType = 0;

    public ColumnData() {
    }

    public ColumnData(String columnName, int columnType, int[] vColumnArgs, int columnReqType) {
        this.columnName = columnName;
        this.columnType = columnType;
        this.vColumnArgs = vColumnArgs;
        this.columnReqType = columnReqType;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(columnName, 0);
        _os.write(columnType, 1);
        // Only the array is null-guarded, and a null array leaves tag 2 out entirely. readFrom
        // reads tags 0 and 1 with the flag true and tags 2 and 3 with false.
        if (null != vColumnArgs) {
            _os.write(vColumnArgs, 2);
        }
        _os.write(columnReqType, 3);
        _os.resumePrecision();
    }

    static {
        cache_vColumnArgs = new int[1];
        cache_vColumnArgs[0] = 0;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        columnName = _is.readString(0, true);
        // Each int field's current value is passed as the first argument of read, so a no-arg
        // instance supplies 0 there.
        columnType = _is.read(columnType, 1, true);
        vColumnArgs = _is.read(cache_vColumnArgs, 2, false);
        columnReqType = _is.read(columnReqType, 3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int level) {
    }
}
