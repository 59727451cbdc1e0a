/*
 * Has the same map-of-arrays shape as the block-change push, but the values are SLeadBlkInfo
 * records from the IC package, not the FuPan class of that name, and they sit under tag 1.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.protocol.IC.SLeadBlkInfo;
import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public final class SPushLeadBlkInfo extends JceStruct {
    public Map<Integer, SLeadBlkInfo[]> mData = null;

    public SPushLeadBlkInfo() {
    }

    public SPushLeadBlkInfo(Map<Integer, SLeadBlkInfo[]> mData_) {
        this.mData = mData_;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);

        // Only a non-null map is written, so an empty map and a null map differ on the wire.
        if (null != this.mData) {
            _os.write(this.mData, 1);
        }

        _os.resumePrecision();
    }

    /**
     * Type prototype for readFrom: one key 0 mapped to an array holding one default SLeadBlkInfo,
     * built once when the class loads.
     */
    static Map<Integer, SLeadBlkInfo[]> cache_mData = new HashMap();

    static {
        SLeadBlkInfo[] arrayOfSLeadBlkInfo = new SLeadBlkInfo[1];
        arrayOfSLeadBlkInfo[0] = new SLeadBlkInfo();
        cache_mData.put(Integer.valueOf(0), arrayOfSLeadBlkInfo);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();

        this.mData = ((Map) _is.read(cache_mData, 1, false));

        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
