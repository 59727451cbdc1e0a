/*
 * Carries an array of ColumnData as required tag 0 of a JCE struct. writeTo emits the array and
 * readFrom rebuilds it, using a shared static one-element array as the element type template for
 * the read.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ColumnInfoRsp extends JceStruct {
    /**
     * Shared by all instances and filled once in the static block; read receives it as a template,
     * and the field takes the array that read returns.
     */
    static ColumnData[] cache_vColumnData = new ColumnData[1];
    public ColumnData[] vColumnData = null;

    static {
        cache_vColumnData[0] = new ColumnData();
    }

    public ColumnInfoRsp() {
    }

    public ColumnInfoRsp(ColumnData[] vColumnData) {
        this.vColumnData = vColumnData;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.vColumnData, 0);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.vColumnData = _is.read(cache_vColumnData, 0, true);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
