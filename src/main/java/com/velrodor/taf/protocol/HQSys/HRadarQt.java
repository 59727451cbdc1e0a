/*
 * Pairs an int market value and a string code with a nested RadarQt, serialized as tags 1, 2 and
 * 3. It is the element type of the array in HRadarQtRsp, and it mirrors HRadarChg with RadarQt in
 * place of RadarChg.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.protocol.RadarData.RadarQt;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HRadarQt extends JceStruct {
    /**
     * This shared template is passed to the stream to decode tag 3. It is distinct from the
     * instance's stQt field, which starts out null.
     */
    static RadarQt cache_stQt = new RadarQt();
    public int iMarket = 0;
    public String sCode = "";
    public RadarQt stQt = null;

    public HRadarQt() {
    }

    public HRadarQt(int iMarket, String sCode, RadarQt stQt) {
        this.iMarket = iMarket;
        this.sCode = sCode;
        this.stQt = stQt;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        jceOutputStream.write(this.iMarket, 1);
        // A null code or nested struct is simply not written. Every read below is optional, so a
        // receiver tolerates either one being absent.
        if (this.sCode != null) {
            jceOutputStream.write(this.sCode, 2);
        }
        if (this.stQt != null) {
            jceOutputStream.write((JceStruct) this.stQt, 3);
        }
        jceOutputStream.resumePrecision();
    }

    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.iMarket = jceInputStream.read(this.iMarket, 1, false);
        this.sCode = jceInputStream.readString(2, false);
        // The cast is needed because the stream returns a JceStruct; the RadarQt template decides
        // the concrete type.
        this.stQt = (RadarQt) jceInputStream.read((JceStruct) cache_stQt, 3, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    public void display(StringBuilder stringBuilder, int level) {
    }
}
