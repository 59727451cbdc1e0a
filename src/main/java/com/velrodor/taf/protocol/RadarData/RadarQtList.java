/*
 * Wraps an array of RadarQt records under optional tag 1, decoded and encoded as a whole.
 */
package com.velrodor.taf.protocol.RadarData;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 实时数据列表.<br/>
 * 
 */
public final class RadarQtList extends JceStruct {

    /**
     * One-element array shared by all instances and passed to read to describe the element type
     * RadarQt.
     */
    static RadarQt[] cache_vRadarQt = new RadarQt[] { new RadarQt() };

    public RadarQt[] vRadarQt = null;

    public RadarQtList() {
    }

    public RadarQtList(RadarQt[] vRadarQt) {
        this.vRadarQt = vRadarQt;
    }

    @SuppressWarnings("unused")
    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream jis) {
        jis.saveResetPrecision();
        vRadarQt = jis.read(cache_vRadarQt, 1, false);
        _jce_double_precision_ = jis.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        jos.savePrecision(_jce_double_precision_);
        // A null array is skipped, so the output then has no tag 1.
        if (vRadarQt != null) {
            jos.write(vRadarQt, 1);
        }
        jos.resumePrecision();
    }
}
