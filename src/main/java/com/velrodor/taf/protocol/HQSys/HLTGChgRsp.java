/*
 * Carries the reply to HLTGChgReq as an array of HLTGChg records under tag 1. Each element is
 * encoded through HLTGChg's own methods.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HLTGChgRsp
        extends JceStruct {
    /**
     *  < 数据
     */
    public HLTGChg[] vInfo = null;

    public HLTGChgRsp() {
    }

    public HLTGChgRsp(HLTGChg[] vInfo) {
        this.vInfo = vInfo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // The array goes under tag 1, not tag 0 as in HL2MonitRsp and HLV2SZFYRsp. The sender and
        // the receiver must agree on this tag.
        if (null != vInfo) {
            _os.write(vInfo, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The one-element cache_vInfo array gives the element type HLTGChg for tag 1.
        vInfo = _is.read(cache_vInfo, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    static HLTGChg[] cache_vInfo = new HLTGChg[1];

    static {
        cache_vInfo[0] = new HLTGChg();
    }
}
