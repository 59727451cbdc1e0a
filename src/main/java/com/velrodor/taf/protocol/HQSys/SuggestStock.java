/*
 * One suggested stock: a market number, code, name and an array of strings at tags 0 to 3. writeTo
 * always writes the market and skips null strings and arrays, and readFrom reads the four tags in
 * order using a one-element sample string array.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 智能提示股票
 */
public final class SuggestStock extends JceStruct {
    public short shtMarket = 0;
    public String sCode = "";
    public String sName = "";
    public String[] vPinYin = null;

    public SuggestStock() {
    }

    public SuggestStock(short shtMarket, String sCode, String sName, String[] vPinYin) {
        this.shtMarket = shtMarket;
        this.sCode = sCode;
        this.sName = sName;
        this.vPinYin = vPinYin;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // The short market field is always written, even when 0.
        jceOutputStream.write(shtMarket, 0);
        if (sCode != null) {
            jceOutputStream.write(sCode, 1);
        }
        if (sName != null) {
            jceOutputStream.write(sName, 2);
        }
        if (vPinYin != null) {
            jceOutputStream.write(vPinYin, 3);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        shtMarket = jceInputStream.read(shtMarket, 0, false);
        // sCode and sName are read by tag alone, without the current value passed in as for
        // shtMarket.
        sCode = jceInputStream.readString(1, false);
        sName = jceInputStream.readString(2, false);
        vPinYin = jceInputStream.read(cache_vPinYin, 3, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int i) {
    }

    static String[] cache_vPinYin = new String[1];

    static {
        // The sample array's single element is set once when the class loads.
        cache_vPinYin[0] = "";
    }
}
