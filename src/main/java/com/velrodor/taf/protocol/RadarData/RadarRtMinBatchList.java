/*
 * Nests a RadarRtMinList array under optional tag 1, so one message carries several per-stock
 * lists, each with its own RadarRtMin records.
 */
package com.velrodor.taf.protocol.RadarData;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 批量分时数据列表.<br/>
 * 
 */
public final class RadarRtMinBatchList extends JceStruct {

    /**
     * Shared one-element template that tells read to decode RadarRtMinList elements.
     */
    static RadarRtMinList[] cache_vStock = new RadarRtMinList[] { new RadarRtMinList() };

    public RadarRtMinList[] vStock = null;

    public RadarRtMinBatchList() {
    }

    public RadarRtMinBatchList(RadarRtMinList[] vStock) {
        this.vStock = vStock;
    }

    @SuppressWarnings("unused")
    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream jis) {
        jis.saveResetPrecision();
        vStock = jis.read(cache_vStock, 1, false);
        _jce_double_precision_ = jis.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        jos.savePrecision(_jce_double_precision_);
        // A null vStock is not written, leaving tag 1 out of the encoding.
        if (vStock != null) {
            jos.write(vStock, 1);
        }
        jos.resumePrecision();
    }
}
