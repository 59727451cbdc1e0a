/*
 * Wraps one HXSData record as tag 0, so each HXSRankRsp element nests a full HXSData; stData is
 * written only when not null.
 */
package com.velrodor.taf.protocol.SpecialTheme;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HXSRankData extends JceStruct {

    public HXSRankData() {

    }

    public HXSRankData(HXSData stData) {
        this.stData = stData;
    }

    /**
     * 数据
     */
    public HXSData stData = null;
    /**
     * Static template handed to read for tag 0, shared by all instances.
     */
    static HXSData cache_stData = new HXSData();

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();

        this.stData = jceInputStream.read(cache_stData, 0, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // The save and resume calls bracket the single write with the precision kept from
        // readFrom.
        jceOutputStream.savePrecision(_jce_double_precision_);

        if(null != this.stData) {
            jceOutputStream.write(this.stData, 0);
        }

        jceOutputStream.resumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }

}
