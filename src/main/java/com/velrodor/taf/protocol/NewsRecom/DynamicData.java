/*
 * Serializable list holder with an int count at tag 0 and an optional OneDynamicData array at tag
 * 1.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class DynamicData extends JceStruct {
    /**
     * A one-element template array, built once in the static block and passed to read for tag 1 on
     * every decode.
     */
    static OneDynamicData[] cache_vDynamicData;
    /**
     * The count is stored, written and read separately from the array; nothing here keeps it equal
     * to vDynamicData.length.
     */
    public int dataCount = 0;
    public OneDynamicData[] vDynamicData = null;

    public DynamicData() {
    }

    public DynamicData(int dataCount, OneDynamicData[] vDynamicData) {
        this.dataCount = dataCount;
        this.vDynamicData = vDynamicData;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(dataCount, 0);
        // A null array leaves tag 1 out, while the count at tag 0 is always written.
        if (null != vDynamicData) {
            _os.write(vDynamicData, 1);
        }
        _os.resumePrecision();
    }

    static {
        cache_vDynamicData = new OneDynamicData[1];
        cache_vDynamicData[0] = new OneDynamicData();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        dataCount = _is.read(dataCount, 0, false);
        vDynamicData = _is.read(cache_vDynamicData, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int level) {
    }
}
