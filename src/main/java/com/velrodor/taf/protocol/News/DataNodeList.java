/*
 * Serializes a column's node list as a JCE struct: columId at tag 0, the DataNode array at 1,
 * lastUpdateTime at 2, subType at 3 and lastNewsId at 4. writeTo skips tags 1 and 4 when their
 * fields are null, and readFrom requires only tag 0, reading the array through a static template
 * array.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class DataNodeList extends JceStruct {
    public int columId = 0;
    public long lastUpdateTime = 0;
    public String lastNewsId = "";
    public int subType = 0;
    public DataNode[] vList = null;

    /**
     * One-element template whose DataNode instance tells read the element type; it is static and
     * shared by every DataNodeList.
     */
    static DataNode[] cache_vList = new DataNode[1];

    static {
        cache_vList[0] = new DataNode();
    }

    public DataNodeList() {
    }

    public DataNodeList(int columId, DataNode[] vList, long lastUpdateTime, int subType, String lastNewsId) {
        this.columId = columId;
        this.vList = vList;
        this.lastUpdateTime = lastUpdateTime;
        this.subType = subType;
        this.lastNewsId = lastNewsId;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.columId, 0);
        // A null vList is left out of the stream entirely, which readFrom accepts because tag 1 is
        // optional.
        if (this.vList != null) {
            _os.write(this.vList, 1);
        }
        _os.write(this.lastUpdateTime, 2);
        _os.write(this.subType, 3);
        if (this.lastNewsId != null) {
            _os.write(this.lastNewsId, 4);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.columId = _is.read(this.columId, 0, true);
        this.vList = _is.read(cache_vList, 1, false);
        this.lastUpdateTime = _is.read(this.lastUpdateTime, 2, false);
        this.subType = _is.read(this.subType, 3, false);
        this.lastNewsId = _is.readString(4, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
