/*
 * Record of an int iTime, a short shtsetcode, a code string and nine doubles, serialized under
 * tags 1 to 12 in field order. writeTo and readFrom walk the same tag sequence, and readFrom
 * treats every tag as optional. HTolMoneyFlowSet nests three of these, one per tag.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTolMoneyFlow extends JceStruct {
    public int iTime = 0;
    public short shtsetcode = 0;
    /**
     * Starts as an empty string, but the constructor can set it to null; writeTo handles that case
     * by omitting tag 3.
     */
    public String sCode = "";
    public double fSuperIn = 0.0;
    public double fSuperOut = 0.0;
    public double fBigIn = 0.0;
    public double fBigOut = 0.0;
    public double fMidIn = 0.0;
    public double fMidOut = 0.0;
    public double fSmallIn = 0.0;
    public double fSmallOut = 0.0;
    public double dPrevClose = 0.0;

    public HTolMoneyFlow() {
    }

    public HTolMoneyFlow(int iTime, short shtsetcode, String sCode, double fSuperIn, double fSuperOut, double fBigIn, double fBigOut, double fMidIn, double fMidOut, double fSmallIn, double fSmallOut, double dPrevClose) {
        this.iTime = iTime;
        this.shtsetcode = shtsetcode;
        this.sCode = sCode;
        this.fSuperIn = fSuperIn;
        this.fSuperOut = fSuperOut;
        this.fBigIn = fBigIn;
        this.fBigOut = fBigOut;
        this.fMidIn = fMidIn;
        this.fMidOut = fMidOut;
        this.fSmallIn = fSmallIn;
        this.fSmallOut = fSmallOut;
        this.dPrevClose = dPrevClose;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // The inherited _jce_double_precision_ setting is saved before any double is written and
        // restored by resumePrecision at the end. Keep new writes between the two calls.
        jceOutputStream.savePrecision(this._jce_double_precision_);
        jceOutputStream.write(this.iTime, 1);
        jceOutputStream.write(this.shtsetcode, 2);
        // A null sCode drops tag 3 from the output, and readString(3, false) on the reading side
        // treats that tag as optional.
        if (this.sCode != null) {
            jceOutputStream.write(this.sCode, 3);
        }
        // The eight flow doubles take tags 4 through 11 in pairs, each In value followed by its
        // Out value: for example, fBigIn is tag 6 and fBigOut is tag 7. Adding a field means
        // giving it a new tag, not renumbering; otherwise peers using the current numbering would
        // read values into the wrong fields.
        jceOutputStream.write(this.fSuperIn, 4);
        jceOutputStream.write(this.fSuperOut, 5);
        jceOutputStream.write(this.fBigIn, 6);
        jceOutputStream.write(this.fBigOut, 7);
        jceOutputStream.write(this.fMidIn, 8);
        jceOutputStream.write(this.fMidOut, 9);
        jceOutputStream.write(this.fSmallIn, 10);
        jceOutputStream.write(this.fSmallOut, 11);
        // dPrevClose takes the last tag, 12, after all the flow pairs.
        jceOutputStream.write(this.dPrevClose, 12);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.iTime = jceInputStream.read(this.iTime, 1, false);
        this.shtsetcode = jceInputStream.read(this.shtsetcode, 2, false);
        this.sCode = jceInputStream.readString(3, false);
        this.fSuperIn = jceInputStream.read(this.fSuperIn, 4, false);
        this.fSuperOut = jceInputStream.read(this.fSuperOut, 5, false);
        this.fBigIn = jceInputStream.read(this.fBigIn, 6, false);
        this.fBigOut = jceInputStream.read(this.fBigOut, 7, false);
        this.fMidIn = jceInputStream.read(this.fMidIn, 8, false);
        this.fMidOut = jceInputStream.read(this.fMidOut, 9, false);
        this.fSmallIn = jceInputStream.read(this.fSmallIn, 10, false);
        this.fSmallOut = jceInputStream.read(this.fSmallOut, 11, false);
        this.dPrevClose = jceInputStream.read(this.dPrevClose, 12, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }
}
