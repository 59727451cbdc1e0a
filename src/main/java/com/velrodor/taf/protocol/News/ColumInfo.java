/*
 * Describes one news column as an id at JCE tag 0 and a name at tag 1. Both are written
 * unconditionally and read with the required flag set.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 栏目信息
 */
public final class ColumInfo extends JceStruct {

    /**
     * 栏目ID
     */
    public int columId = 0;
    /**
     * 栏目名字
     */
    public String name = "";

    public ColumInfo() {
    }

    public ColumInfo(int columId, String name) {
        this.columId = columId;
        this.name = name;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(columId, 0);
        // name is written without a null check, so it is expected to be non-null.
        os.write(name, 1);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // Both tags are read as required, so an encoding without them is not a valid ColumInfo.
        columId = is.read(columId, 0, true);
        name = is.readString(1, true);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
