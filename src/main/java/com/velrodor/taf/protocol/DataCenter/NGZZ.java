/*
 * Holds a nine-field record exchanged with a tagged stream, tags 0 to 8 following declaration
 * order: a date string, an integer count, three pairs of float values and a trailing StockBasic.
 * readFrom and writeTo each open with a precision save call and close with the matching resume
 * call, so the field reads and writes must stay between them. The shared static StockBasic acts as
 * the template for decoding tag 8.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NGZZ extends JceStruct {
    /**
     * Static and shared across instances, so it is created once at class load rather than on each
     * decode.
     */
    static StockBasic cache_oStkBasicInfo = new StockBasic();
    public String sTrdDate;
    public int iListNum;
    public float fOneRiseProb;
    public float fOneAveRise;
    public float fThreeRiseProb;
    public float fThreeAveRise;
    public float fFiveRiseProb;
    public float fFiveAveRise;
    public StockBasic oStkBasicInfo;

    public NGZZ() {
        this.sTrdDate = "";
        this.iListNum = 0;
        this.fOneRiseProb = 0.0f;
        this.fOneAveRise = 0.0f;
        this.fThreeRiseProb = 0.0f;
        this.fThreeAveRise = 0.0f;
        this.fFiveRiseProb = 0.0f;
        this.fFiveAveRise = 0.0f;
        this.oStkBasicInfo = null;
    }

    /**
     * Arguments are applied after the default block, so the final values are exactly those passed
     * in, including nulls.
     */
    public NGZZ(String sTrdDate, int iListNum, float fOneRiseProb, float fOneAveRise, float fThreeRiseProb, float fThreeAveRise, float fFiveRiseProb, float fFiveAveRise, StockBasic oStkBasicInfo) {
        this.sTrdDate = "";
        this.iListNum = 0;
        this.fOneRiseProb = 0.0f;
        this.fOneAveRise = 0.0f;
        this.fThreeRiseProb = 0.0f;
        this.fThreeAveRise = 0.0f;
        this.fFiveRiseProb = 0.0f;
        this.fFiveAveRise = 0.0f;
        this.oStkBasicInfo = null;
        this.sTrdDate = sTrdDate;
        this.iListNum = iListNum;
        this.fOneRiseProb = fOneRiseProb;
        this.fOneAveRise = fOneAveRise;
        this.fThreeRiseProb = fThreeRiseProb;
        this.fThreeAveRise = fThreeAveRise;
        this.fFiveRiseProb = fFiveRiseProb;
        this.fFiveAveRise = fFiveAveRise;
        this.oStkBasicInfo = oStkBasicInfo;
    }

    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.sTrdDate = input.readString(0, false);
        this.iListNum = input.read(this.iListNum, 1, false);
        this.fOneRiseProb = input.read(this.fOneRiseProb, 2, false);
        this.fOneAveRise = input.read(this.fOneAveRise, 3, false);
        this.fThreeRiseProb = input.read(this.fThreeRiseProb, 4, false);
        this.fThreeAveRise = input.read(this.fThreeAveRise, 5, false);
        this.fFiveRiseProb = input.read(this.fFiveRiseProb, 6, false);
        this.fFiveAveRise = input.read(this.fFiveAveRise, 7, false);
        // Decoded last because it sits on the highest tag; the cast relies on cache_oStkBasicInfo
        // being a StockBasic.
        this.oStkBasicInfo = (StockBasic) input.read(cache_oStkBasicInfo, 8, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    /**
     * Writes tags in ascending order, mirroring readFrom; the seven numeric fields always go out,
     * while sTrdDate and oStkBasicInfo are skipped when null.
     */
    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        if (this.sTrdDate != null) {
            output.write(this.sTrdDate, 0);
        }
        output.write(this.iListNum, 1);
        output.write(this.fOneRiseProb, 2);
        output.write(this.fOneAveRise, 3);
        output.write(this.fThreeRiseProb, 4);
        output.write(this.fThreeAveRise, 5);
        output.write(this.fFiveRiseProb, 6);
        output.write(this.fFiveAveRise, 7);
        if (this.oStkBasicInfo != null) {
            output.write(this.oStkBasicInfo, 8);
        }
        output.resumePrecision();
    }

    public void display(StringBuilder stringBuilder, int i) {
    }
}
