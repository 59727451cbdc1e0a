/*
 * Holds the answer to a historical tick request: a precision byte under tag 1 and an array of tick
 * records under tag 2. writeTo always emits the byte but skips the array when it is null. readFrom
 * treats both tags as optional, so a reply carrying no records still decodes without error.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 历史分笔数据应答包.
 */
public final class HHisTickRsp extends JceStruct {
    public byte cPrecise;               // 0倍精度

    public HTickData[] vTickData; // 分笔数据

    public HHisTickRsp() {
        this.cPrecise = 0;
        this.vTickData = null;
    }

    /**
     * 历史分笔数据应答包
     * @param cPrecise 0倍精度
     * @param vTickData 分笔数据
     */
    public HHisTickRsp(byte cPrecise, HTickData[] vTickData) {
        this.cPrecise = cPrecise;
        this.vTickData = vTickData;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(cPrecise, 1);
        if (null != vTickData) {
            _os.write(vTickData, 2);
        }
        _os.resumePrecision();
    }

    /**
     * One-element prototype array whose single HTickData instance tells the array read which
     * element type to build. For that reason the static block fills slot 0 instead of leaving it
     * null.
     */
    static HTickData[] cache_vTickData;
    static {
        cache_vTickData = new HTickData[1];
        cache_vTickData[0] = new HTickData();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        cPrecise = _is.read(cPrecise, 1, false);
        vTickData = _is.read(cache_vTickData, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
