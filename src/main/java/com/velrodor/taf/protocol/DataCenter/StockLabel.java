/*
 * Holds one security label record and serializes it under tags 0 to 6, in field order. writeTo
 * skips null strings and always writes the two ints; readFrom reads every tag as optional and
 * passes the current int values as defaults. Both methods wrap their work in the stream's
 * precision save and resume calls.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 股票标签信息
 **/
public final class StockLabel extends JceStruct {

    // 市场代码
    public int iMktTypePar = 0;
    // 股票代码
    public String sSecCode = "";
    // 名称
    public String sSecShortName = "";
    // 标签
    public String sStockLabel = "";
    public String sRelateDesc = "";
    // 页面URL
    public String sUrl = "";
    public int iLabelPara = 0;

    public StockLabel() {
    }

    /**
     * Stores the arguments without checks; a String passed as null here means its tag is left out
     * when the object is written.
     */
    public StockLabel(int iMktTypePar, String sSecCode, String sSecShortName, String sStockLabel, String sRelateDesc, String sUrl, int iLabelPara) {
        this.iMktTypePar = iMktTypePar;
        this.sSecCode = sSecCode;
        this.sSecShortName = sSecShortName;
        this.sStockLabel = sStockLabel;
        this.sRelateDesc = sRelateDesc;
        this.sUrl = sUrl;
        this.iLabelPara = iLabelPara;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Tag order and numbers must stay identical to readFrom; for example, leaving sUrl null
        // writes tags 0 to 4 and tag 6, but not tag 5.
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(this.iMktTypePar, 0);
        if (this.sSecCode != null) {
            jceOutputStream.write(this.sSecCode, 1);
        }
        if (this.sSecShortName != null) {
            jceOutputStream.write(this.sSecShortName, 2);
        }
        if (this.sStockLabel != null) {
            jceOutputStream.write(this.sStockLabel, 3);
        }
        if (this.sRelateDesc != null) {
            jceOutputStream.write(this.sRelateDesc, 4);
        }
        if (this.sUrl != null) {
            jceOutputStream.write(this.sUrl, 5);
        }
        // iLabelPara, like iMktTypePar at tag 0, is always written, because an int cannot be null.
        jceOutputStream.write(this.iLabelPara, 6);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Passing the current value means that when tag 0 is absent, iMktTypePar stays as it was.
        this.iMktTypePar = jceInputStream.read(this.iMktTypePar, 0, false);
        this.sSecCode = jceInputStream.readString(1, false);
        this.sSecShortName = jceInputStream.readString(2, false);
        this.sStockLabel = jceInputStream.readString(3, false);
        this.sRelateDesc = jceInputStream.readString(4, false);
        this.sUrl = jceInputStream.readString(5, false);
        this.iLabelPara = jceInputStream.read(this.iLabelPara, 6, false);
        // Keeps in this object the precision restored by the stream, ready for its next writeTo.
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
