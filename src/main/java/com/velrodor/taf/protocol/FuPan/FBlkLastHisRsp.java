/*
 * Holds one array of FStockLastHisData under JCE tag 0. writeTo omits the tag for a null array,
 * and readFrom decodes it through the one-element template made in the static block.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FBlkLastHisRsp extends JceStruct {
    static FStockLastHisData[] vecDataTemplate;

    public FStockLastHisData[] vecData = null;

    public FBlkLastHisRsp() {
    }

    public FBlkLastHisRsp(FStockLastHisData[] vecData) {
        this.vecData = vecData;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);

        if (vecData != null) {
            _os.write(vecData, 0);
        }

        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Tag 0 is read as not required, so a stream that lacks it does not stop the decode.
        vecData = _is.read(vecDataTemplate, 0, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    // Sample element that tells the reader which element type to decode
    static {
        FStockLastHisData data = new FStockLastHisData();
        vecDataTemplate = new FStockLastHisData[1];
        vecDataTemplate[0] = data;
    }
}
