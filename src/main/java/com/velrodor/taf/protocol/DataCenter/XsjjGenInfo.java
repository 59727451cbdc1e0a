/*
 * Carries a fixed set of seven string values with Jce conversion. writeTo emits tags 0 to 6 in
 * field order and leaves out any null field. readFrom reads the same tags back as optional
 * strings. Both methods wrap their work in the stream's precision save and resume calls.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Field order matches tag order 0 to 6, and both methods rely on that numbering.
 */
public final class XsjjGenInfo extends JceStruct {
    /**
     * Every field is a String, including the ones whose names suggest counts or rates, so any
     * arithmetic needs parsing first.
     */
    public String sListDate = "";
    public String sNewFloatNum = "";
    public String sTotShareNum = "";
    public String sFloatRate = "";
    public String sFloatShareNum = "";
    public String sNonFloatNum = "";
    public String sStkOriDesc = "";

    public XsjjGenInfo() {
    }

    /**
     * Stores the arguments as given; a null argument is not replaced by the empty default and is
     * later skipped by writeTo.
     */
    public XsjjGenInfo(String sListDate, String sNewFloatNum, String sTotShareNum, String sFloatRate, String sFloatShareNum, String sNonFloatNum, String sStkOriDesc) {
        this.sListDate = sListDate;
        this.sNewFloatNum = sNewFloatNum;
        this.sTotShareNum = sTotShareNum;
        this.sFloatRate = sFloatRate;
        this.sFloatShareNum = sFloatShareNum;
        this.sNonFloatNum = sNonFloatNum;
        this.sStkOriDesc = sStkOriDesc;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // A null field writes no tag. With sFloatRate null, for example, the output holds tags 0
        // to 2 and then 4 to 6.
        if (null != this.sListDate) {
            _os.write(this.sListDate, 0);
        }
        if (null != this.sNewFloatNum) {
            _os.write(this.sNewFloatNum, 1);
        }
        if (null != this.sTotShareNum) {
            _os.write(this.sTotShareNum, 2);
        }
        if (null != this.sFloatRate) {
            _os.write(this.sFloatRate, 3);
        }
        if (null != this.sFloatShareNum) {
            _os.write(this.sFloatShareNum, 4);
        }
        if (null != this.sNonFloatNum) {
            _os.write(this.sNonFloatNum, 5);
        }
        if (null != this.sStkOriDesc) {
            _os.write(this.sStkOriDesc, 6);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Paired with readResumePrecision below; its result replaces _jce_double_precision_ even
        // though this struct has no double fields.
        _is.saveResetPrecision();
        // The false flag makes each tag optional, so a stream holding only some of tags 0 to 6 is
        // still read tag by tag.
        this.sListDate = _is.readString(0, false);
        this.sNewFloatNum = _is.readString(1, false);
        this.sTotShareNum = _is.readString(2, false);
        this.sFloatRate = _is.readString(3, false);
        this.sFloatShareNum = _is.readString(4, false);
        this.sNonFloatNum = _is.readString(5, false);
        this.sStkOriDesc = _is.readString(6, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(java.lang.StringBuilder _os, int _level) {
    }

}
