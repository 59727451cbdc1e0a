/*
 * Carries rotating sector quotes as an array of HHotPlateStock under tag 1. writeTo leaves the tag
 * out when the array is null, and readFrom reads it as optional. Each element is encoded by
 * HHotPlateStock's own writeTo and decoded by its readFrom, so changes to the element layout
 * belong there.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 获取板块应答.
 */
public final class HHotPlateRsp extends JceStruct {
    public HHotPlateStock[] vHotPlateData; // 轮播板块数据

    public HHotPlateRsp() {
        this.vHotPlateData = null;
    }

    /**
     * 轮播板块数据
     * @param vHotPlateData 轮播板块数据
     */
    public HHotPlateRsp(HHotPlateStock[] vHotPlateData) {
        this.vHotPlateData = vHotPlateData;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != vHotPlateData) {
            _os.write(vHotPlateData, 1);
        }
        _os.resumePrecision();
    }

    /**
     * This one-element prototype is used only to name the element type for the array read.
     */
    static HHotPlateStock[] cache_vHotPlateData;
    static {
        cache_vHotPlateData = new HHotPlateStock[1];
        cache_vHotPlateData[0] = new HHotPlateStock();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        vHotPlateData = _is.read(cache_vHotPlateData, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
