/*
 * Describes a column: its name at JCE tag 0, its backend type at tag 1, an int argument array at
 * tag 2 and a request type at tag 3. The name and type are read as required, and the arguments and
 * request type as optional.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 栏目数据
 */
public final class ColumnData extends JceStruct {

    static int[] cache_vColumnArgs;
    static {
        // A one-element int array serves as the template for decoding vColumnArgs; only its
        // element type matters to the reader.
        cache_vColumnArgs = new int[1];
        cache_vColumnArgs[0] = 0;
    }
    /**
     * 栏目名字 
     */
    public String columnName = "";
    /**
     * 栏目对应的栏目后台的Type
     */
    public int columnType = 0;

    /**
     * This argument array has no descriptive comment; it carries the column's int arguments at tag
     * 2.
     */
    public int[] vColumnArgs = null;
    /**
     * 栏目的请求类型
     */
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
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(columnName, 0);
        os.write(columnType, 1);
        // Only vColumnArgs is null-checked, while columnName is written unconditionally, so the
        // name is expected to be non-null.
        if (null != vColumnArgs) {
            os.write(vColumnArgs, 2);
        }
        os.write(columnReqType, 3);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // The name and type are required, while a missing argument array or request type still
        // decodes.
        columnName = is.readString(0, true);
        columnType = is.read(columnType, 1, true);
        vColumnArgs = is.read(cache_vColumnArgs, 2, false);
        columnReqType = is.read(columnReqType, 3, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
