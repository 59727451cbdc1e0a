/*
 * Holds one record of 31 numeric and string values and encodes it as Jce tags 1 to 31, assigned in
 * declaration order so that each field's tag equals its position in the class. The full
 * constructor takes the same 31 values in the same order, writeTo emits them tag by tag, and
 * readFrom reads them back with no field required. HSyntRsp carries arrays of this type and uses a
 * default instance as the element template.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HSyntInfo extends JceStruct {
    public int iMarket = 0;

    public String sCode = "";

    public double dPrice = 0.0D;

    public double dZdf = 0.0D;

    public double dltsz = 0.0D;

    public double dMainBuy = 0.0D;

    public float fMainBuyRatio = 0.0F;

    public float fMainSellRatio = 0.0F;

    public float fDDX = 0.0F;

    public float fDDY = 0.0F;

    public float fDDZ = 0.0F;

    public int intVol500 = 0;

    public int intVol1000 = 0;

    public int intVol5000 = 0;

    public int intVol9999 = 0;

    public int intAmt100 = 0;

    public int intAmt200 = 0;

    public int intAmt500 = 0;

    public double dMainBuy3 = 0.0D;

    public double dMainBuy5 = 0.0D;

    public double dMainBuy10 = 0.0D;

    public int iMainBuyRedDay = 0;

    public int iMainBuyRedDay5 = 0;

    public int iMainBuyRedDay10 = 0;

    public float fDDX3 = 0.0F;

    public float fDDX5 = 0.0F;

    public float fDDX10 = 0.0F;

    public int iDDXRedDay = 0;

    public int iDDXRedDay5 = 0;

    public int iDDXRedDay10 = 0;

    public float fMainFlowTrend = 0.0F;

    public HSyntInfo() {}

    /**
     * Parameters follow tag order 1 to 31. Many adjacent parameters share a type, for example the
     * three floats fDDX, fDDY and fDDZ or the seven ints intVol500 through intAmt500, so swapping
     * two arguments still compiles and silently stores the values under the wrong tags.
     */
    public HSyntInfo(int iMarket, String sCode, double dPrice, double dZdf, double dltsz, double dMainBuy, float fMainBuyRatio, float fMainSellRatio, float fDDX, float fDDY, float fDDZ, int intVol500, int intVol1000, int intVol5000, int intVol9999, int intAmt100, int intAmt200, int intAmt500, double dMainBuy3, double dMainBuy5, double dMainBuy10, int iMainBuyRedDay, int iMainBuyRedDay5, int iMainBuyRedDay10, float fDDX3, float fDDX5, float fDDX10, int iDDXRedDay, int iDDXRedDay5, int iDDXRedDay10, float fMainFlowTrend) {
        this.iMarket = iMarket;
        this.sCode = sCode;
        this.dPrice = dPrice;
        this.dZdf = dZdf;
        this.dltsz = dltsz;
        this.dMainBuy = dMainBuy;
        this.fMainBuyRatio = fMainBuyRatio;
        this.fMainSellRatio = fMainSellRatio;
        this.fDDX = fDDX;
        this.fDDY = fDDY;
        this.fDDZ = fDDZ;
        this.intVol500 = intVol500;
        this.intVol1000 = intVol1000;
        this.intVol5000 = intVol5000;
        this.intVol9999 = intVol9999;
        this.intAmt100 = intAmt100;
        this.intAmt200 = intAmt200;
        this.intAmt500 = intAmt500;
        this.dMainBuy3 = dMainBuy3;
        this.dMainBuy5 = dMainBuy5;
        this.dMainBuy10 = dMainBuy10;
        this.iMainBuyRedDay = iMainBuyRedDay;
        this.iMainBuyRedDay5 = iMainBuyRedDay5;
        this.iMainBuyRedDay10 = iMainBuyRedDay10;
        this.fDDX3 = fDDX3;
        this.fDDX5 = fDDX5;
        this.fDDX10 = fDDX10;
        this.iDDXRedDay = iDDXRedDay;
        this.iDDXRedDay5 = iDDXRedDay5;
        this.iDDXRedDay10 = iDDXRedDay10;
        this.fMainFlowTrend = fMainFlowTrend;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The writes go in ascending tag order from 1 to 31. Each call picks its overload from the
        // field's Java type, so a float such as fDDX at tag 9 and a double such as dPrice at tag 3
        // are encoded differently, and changing a field's type changes its encoding on both sides.
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.iMarket, 1);
        // sCode is the only field skipped when null. Every other field is a primitive and is
        // always written, so a default instance still emits tag 1 and tags 3 to 31.
        if (this.sCode != null)
            _os.write(this.sCode, 2);
        _os.write(this.dPrice, 3);
        _os.write(this.dZdf, 4);
        _os.write(this.dltsz, 5);
        _os.write(this.dMainBuy, 6);
        _os.write(this.fMainBuyRatio, 7);
        _os.write(this.fMainSellRatio, 8);
        _os.write(this.fDDX, 9);
        _os.write(this.fDDY, 10);
        _os.write(this.fDDZ, 11);
        _os.write(this.intVol500, 12);
        _os.write(this.intVol1000, 13);
        _os.write(this.intVol5000, 14);
        _os.write(this.intVol9999, 15);
        _os.write(this.intAmt100, 16);
        _os.write(this.intAmt200, 17);
        _os.write(this.intAmt500, 18);
        _os.write(this.dMainBuy3, 19);
        _os.write(this.dMainBuy5, 20);
        _os.write(this.dMainBuy10, 21);
        _os.write(this.iMainBuyRedDay, 22);
        _os.write(this.iMainBuyRedDay5, 23);
        _os.write(this.iMainBuyRedDay10, 24);
        _os.write(this.fDDX3, 25);
        _os.write(this.fDDX5, 26);
        _os.write(this.fDDX10, 27);
        _os.write(this.iDDXRedDay, 28);
        _os.write(this.iDDXRedDay5, 29);
        _os.write(this.iDDXRedDay10, 30);
        _os.write(this.fMainFlowTrend, 31);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each read passes the field's current value as its fallback, so a tag missing from the
        // input leaves that field unchanged. Reusing one instance for several messages can
        // therefore carry values over from an earlier message.
        _is.saveResetPrecision();
        this.iMarket = _is.read(this.iMarket, 1, false);
        // readString takes no fallback argument, so sCode is reassigned from whatever the stream
        // returns for tag 2 even when that tag is absent.
        this.sCode = _is.readString(2, false);
        this.dPrice = _is.read(this.dPrice, 3, false);
        this.dZdf = _is.read(this.dZdf, 4, false);
        this.dltsz = _is.read(this.dltsz, 5, false);
        this.dMainBuy = _is.read(this.dMainBuy, 6, false);
        this.fMainBuyRatio = _is.read(this.fMainBuyRatio, 7, false);
        this.fMainSellRatio = _is.read(this.fMainSellRatio, 8, false);
        this.fDDX = _is.read(this.fDDX, 9, false);
        this.fDDY = _is.read(this.fDDY, 10, false);
        this.fDDZ = _is.read(this.fDDZ, 11, false);
        this.intVol500 = _is.read(this.intVol500, 12, false);
        this.intVol1000 = _is.read(this.intVol1000, 13, false);
        this.intVol5000 = _is.read(this.intVol5000, 14, false);
        this.intVol9999 = _is.read(this.intVol9999, 15, false);
        this.intAmt100 = _is.read(this.intAmt100, 16, false);
        this.intAmt200 = _is.read(this.intAmt200, 17, false);
        this.intAmt500 = _is.read(this.intAmt500, 18, false);
        // Tags 19 to 30 form four runs of three fields, each run of one type: double, int, float,
        // int. The tag numbers are part of the encoded data, so renumbering any of them breaks
        // decoding of data written with the old numbers.
        this.dMainBuy3 = _is.read(this.dMainBuy3, 19, false);
        this.dMainBuy5 = _is.read(this.dMainBuy5, 20, false);
        this.dMainBuy10 = _is.read(this.dMainBuy10, 21, false);
        this.iMainBuyRedDay = _is.read(this.iMainBuyRedDay, 22, false);
        this.iMainBuyRedDay5 = _is.read(this.iMainBuyRedDay5, 23, false);
        this.iMainBuyRedDay10 = _is.read(this.iMainBuyRedDay10, 24, false);
        this.fDDX3 = _is.read(this.fDDX3, 25, false);
        this.fDDX5 = _is.read(this.fDDX5, 26, false);
        this.fDDX10 = _is.read(this.fDDX10, 27, false);
        this.iDDXRedDay = _is.read(this.iDDXRedDay, 28, false);
        this.iDDXRedDay5 = _is.read(this.iDDXRedDay5, 29, false);
        this.iDDXRedDay10 = _is.read(this.iDDXRedDay10, 30, false);
        this.fMainFlowTrend = _is.read(this.fMainFlowTrend, 31, false);
        // The precision value read back here becomes this object's setting, which writeTo later
        // saves before encoding.
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {}
}
