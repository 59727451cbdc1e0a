/*
 * Encodes one data node as a JCE struct with five tags: Id at 0, priority at 1, stationId at 2,
 * noticeType at 3 and impact at 4. writeTo emits all five in that order, while readFrom treats
 * tags 0 and 1 as required and the rest as optional.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class DataNode extends JceStruct {
    public byte impact = 0;
    public String Id = "";
    public int noticeType = 0;
    public long priority = 0;
    public int stationId = 0;

    public DataNode() {
    }

    /**
     * Parameters follow tag order rather than field declaration order, so callers pass id and
     * priority first.
     */
    public DataNode(String id, long priority, int stationId, int noticeType, byte impact) {
        this.Id = id;
        this.priority = priority;
        this.stationId = stationId;
        this.noticeType = noticeType;
        this.impact = impact;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.Id, 0);
        _os.write(this.priority, 1);
        _os.write(this.stationId, 2);
        _os.write(this.noticeType, 3);
        _os.write(this.impact, 4);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.Id = _is.readString(0, true);
        this.priority = _is.read(this.priority, 1, true);
        // Tags 2 to 4 are read with the required flag false, and the current field value is passed
        // in as the fallback.
        this.stationId = _is.read(this.stationId, 2, false);
        this.noticeType = _is.read(this.noticeType, 3, false);
        this.impact = _is.read(this.impact, 4, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
