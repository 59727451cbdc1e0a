/*
 * Holds a seven-field record of four strings followed by three floats that readFrom decodes from
 * and writeTo encodes to a tagged stream on tags 0 to 6. Unlike the other records here it has no
 * nested struct and so needs no static template. Both methods wrap the field calls in the stream's
 * precision save and resume pair.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class NewStkApply extends JceStruct {
    public String sOnlAplStartDate;
    public String sOnlAplCode;
    public String sStkShortName;
    public String sSecMarPar;
    public float fIssPri;
    public float fPrePeCeilAft;
    public float fOnlAplCeil;

    public NewStkApply() {
        this.sOnlAplStartDate = "";
        this.sOnlAplCode = "";
        this.sStkShortName = "";
        this.sSecMarPar = "";
        this.fIssPri = 0.0f;
        this.fPrePeCeilAft = 0.0f;
        this.fOnlAplCeil = 0.0f;
    }

    /**
     * A null string argument survives the default reset, and writeTo then omits that string's tag.
     */
    public NewStkApply(String sOnlAplStartDate, String sOnlAplCode, String sStkShortName, String sSecMarPar, float fIssPri, float fPrePeCeilAft, float fOnlAplCeil) {
        this.sOnlAplStartDate = "";
        this.sOnlAplCode = "";
        this.sStkShortName = "";
        this.sSecMarPar = "";
        this.fIssPri = 0.0f;
        this.fPrePeCeilAft = 0.0f;
        this.fOnlAplCeil = 0.0f;
        this.sOnlAplStartDate = sOnlAplStartDate;
        this.sOnlAplCode = sOnlAplCode;
        this.sStkShortName = sStkShortName;
        this.sSecMarPar = sSecMarPar;
        this.fIssPri = fIssPri;
        this.fPrePeCeilAft = fPrePeCeilAft;
        this.fOnlAplCeil = fOnlAplCeil;
    }

    /**
     * The string tags 0 to 3 come first and the float tags 4 to 6 after, matching writeTo; the
     * precision value restored at the end is stored so a later writeTo can reuse it.
     */
    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.sOnlAplStartDate = input.readString(0, false);
        this.sOnlAplCode = input.readString(1, false);
        this.sStkShortName = input.readString(2, false);
        this.sSecMarPar = input.readString(3, false);
        this.fIssPri = input.read(this.fIssPri, 4, false);
        this.fPrePeCeilAft = input.read(this.fPrePeCeilAft, 5, false);
        this.fOnlAplCeil = input.read(this.fOnlAplCeil, 6, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    /**
     * Strings are null-checked one by one, so for example a record with only sStkShortName null
     * emits tags 0, 1, 3, 4, 5 and 6.
     */
    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        if (this.sOnlAplStartDate != null) {
            output.write(this.sOnlAplStartDate, 0);
        }
        if (this.sOnlAplCode != null) {
            output.write(this.sOnlAplCode, 1);
        }
        if (this.sStkShortName != null) {
            output.write(this.sStkShortName, 2);
        }
        if (this.sSecMarPar != null) {
            output.write(this.sSecMarPar, 3);
        }
        output.write(this.fIssPri, 4);
        output.write(this.fPrePeCeilAft, 5);
        output.write(this.fOnlAplCeil, 6);
        output.resumePrecision();
    }

    public void display(StringBuilder stringBuilder, int i) {
    }
}
