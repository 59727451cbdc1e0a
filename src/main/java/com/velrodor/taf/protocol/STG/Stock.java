/*
 * Three-field struct, with an int shtMarket and the strings sCode and sName, that writeTo and
 * readFrom encode under tags 0, 1 and 2.
 */
package com.velrodor.taf.protocol.STG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class Stock extends JceStruct {
    public String sCode = "";
    public String sName = "";
    public int shtMarket = 0;

    public Stock() {
    }

    /**
     * The constructor takes the fields in tag order, market first, which differs from the
     * declaration order above.
     */
    public Stock(int shtMarket, String sCode, String sName) {
        this.shtMarket = shtMarket;
        this.sCode = sCode;
        this.sName = sName;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        jceOutputStream.write(this.shtMarket, 0);
        // A null string is left out of the stream entirely, while shtMarket is always written.
        if (this.sCode != null) {
            jceOutputStream.write(this.sCode, 1);
        }
        if (this.sName != null) {
            jceOutputStream.write(this.sName, 2);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.shtMarket = jceInputStream.read(this.shtMarket, 0, false);
        // Unlike the int read, the string reads pass no current value, so sCode and sName are
        // replaced by whatever readString returns for tags 1 and 2.
        this.sCode = jceInputStream.readString(1, false);
        this.sName = jceInputStream.readString(2, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
