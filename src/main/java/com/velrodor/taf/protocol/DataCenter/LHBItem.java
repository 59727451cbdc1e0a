/*
 * Holds a five-field record, a StockBasic followed by three floats and a date string, that
 * readFrom and writeTo exchange with a tagged stream on tags 0 to 4. Precision state is saved
 * before and restored after the field calls, and the value recovered on read is kept in
 * _jce_double_precision_ for the next write.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class LHBItem extends JceStruct {
    static StockBasic cache_oStkBasicInfo = new StockBasic();
    public StockBasic oStkBasicInfo;
    public float fChngPct;
    public float fNetSum;
    public float fNetRatio;
    public String sEndDate;

    public LHBItem() {
        this.oStkBasicInfo = null;
        this.fChngPct = 0.0f;
        this.fNetSum = 0.0f;
        this.fNetRatio = 0.0f;
        this.sEndDate = "";
    }

    /**
     * Defaults are assigned and then replaced by the arguments, so null objects or strings pass
     * straight through.
     */
    public LHBItem(StockBasic oStkBasicInfo, float fChngPct, float fNetSum, float fNetRatio, String sEndDate) {
        this.oStkBasicInfo = null;
        this.fChngPct = 0.0f;
        this.fNetSum = 0.0f;
        this.fNetRatio = 0.0f;
        this.sEndDate = "";
        this.oStkBasicInfo = oStkBasicInfo;
        this.fChngPct = fChngPct;
        this.fNetSum = fNetSum;
        this.fNetRatio = fNetRatio;
        this.sEndDate = sEndDate;
    }

    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.oStkBasicInfo = (StockBasic) input.read(cache_oStkBasicInfo, 0, false);
        this.fChngPct = input.read(this.fChngPct, 1, false);
        this.fNetSum = input.read(this.fNetSum, 2, false);
        this.fNetRatio = input.read(this.fNetRatio, 3, false);
        this.sEndDate = input.readString(4, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    /**
     * Only the two reference fields are null-checked; the floats on tags 1 to 3 are written every
     * time, even when zero.
     */
    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        if (this.oStkBasicInfo != null) {
            output.write(this.oStkBasicInfo, 0);
        }
        output.write(this.fChngPct, 1);
        output.write(this.fNetSum, 2);
        output.write(this.fNetRatio, 3);
        if (this.sEndDate != null) {
            output.write(this.sEndDate, 4);
        }
        output.resumePrecision();
    }

    public void display(StringBuilder stringBuilder, int i) {
    }
}
