/*
 * Wraps an array of HWarrantData records under tag 1, the only field in either direction. writeTo
 * omits the tag when the array is null, and readFrom reads it as optional. As a result, a message
 * written from a null list is still accepted on decode.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 获取港股权证应答.
 */
public final class HHkWarrantRsp extends JceStruct {
    public HWarrantData[] vStock; // 港股权证

    public HHkWarrantRsp() {
        this.vStock = null;
    }

    /**
     * 港股权证
     * @param vStock 港股权证
     */
    public HHkWarrantRsp(HWarrantData[] vStock) {
        this.vStock = vStock;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != vStock) {
            _os.write(vStock, 1);
        }
        _os.resumePrecision();
    }

    /**
     * The single prototype element gives the array read its element type.
     */
    static HWarrantData[] cache_vStock;
    static {
        cache_vStock = new HWarrantData[1];
        cache_vStock[0] = new HWarrantData();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        vStock = _is.read(cache_vStock, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
