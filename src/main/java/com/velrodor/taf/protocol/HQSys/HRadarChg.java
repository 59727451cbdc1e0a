/*
 * Pairs an int market value and a string code with a nested RadarChg, serialized as tags 1, 2 and
 * 3. It is the element type of the array carried by HRadarChgRsp. Tag 0 is not used.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.protocol.RadarData.RadarChg;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HRadarChg extends JceStruct {
    /**
     * This shared template is passed to the stream when tag 3 is decoded. It is separate from the
     * instance's own stChg field.
     */
    static RadarChg cache_stChg = new RadarChg();
    public int iMarket = 0;
    public String sCode = "";
    public RadarChg stChg = null;

    public HRadarChg() {
    }

    public HRadarChg(int iMarket, String sCode, RadarChg stChg) {
        this.iMarket = iMarket;
        this.sCode = sCode;
        this.stChg = stChg;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        jceOutputStream.write(this.iMarket, 1);
        // A null code or nested struct is skipped on output, and both are read with the optional
        // flag, so a message without them still decodes.
        if (this.sCode != null) {
            jceOutputStream.write(this.sCode, 2);
        }
        if (this.stChg != null) {
            jceOutputStream.write((JceStruct) this.stChg, 3);
        }
        jceOutputStream.resumePrecision();
    }

    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.iMarket = jceInputStream.read(this.iMarket, 1, false);
        this.sCode = jceInputStream.readString(2, false);
        // The cast is needed because the stream's struct read is typed as JceStruct; the template
        // fixes the concrete type as RadarChg.
        this.stChg = (RadarChg) jceInputStream.read((JceStruct) cache_stChg, 3, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    public void display(StringBuilder stringBuilder, int level) {
    }
}
