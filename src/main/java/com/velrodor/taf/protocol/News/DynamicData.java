/*
 * Wraps a count and an array of OneDynamicData from the NewsRecom package as tags 0 and 1 of a JCE
 * struct. Both tags are optional on read, and writeTo omits the array when it is null.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.protocol.NewsRecom.OneDynamicData;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class DynamicData extends JceStruct {
    /**
     * This count is set independently of vDynamicData; nothing here keeps it equal to the array
     * length.
     */
    public int dataCount = 0;
    public OneDynamicData[] vDynamicData = null;

    /**
     * Static one-element array whose element serves as the type template for reading tag 1.
     */
    static OneDynamicData[] cache_vDynamicData = new OneDynamicData[1];

    static {
        cache_vDynamicData[0] = new OneDynamicData();
    }

    public DynamicData() {
    }

    public DynamicData(int dataCount, OneDynamicData[] vDynamicData) {
        this.dataCount = dataCount;
        this.vDynamicData = vDynamicData;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.dataCount, 0);
        if (this.vDynamicData != null) {
            _os.write(this.vDynamicData, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.dataCount = _is.read(this.dataCount, 0, false);
        this.vDynamicData = _is.read(cache_vDynamicData, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
