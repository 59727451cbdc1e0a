/*
 * Encodes a stock's market number, code and name as Jce tags 0, 1 and 2, all of them optional when
 * read.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class Stock extends JceStruct {
    public int shtMarket = 0;
    public String sCode = ""; // code
    public String sName = ""; // name

    public Stock() {
    }

    public Stock(int shtMarket, String sCode, String sName) {
        this.shtMarket = shtMarket;
        this.sCode = sCode;
        this.sName = sName;
    }

    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        // shtMarket passes its current value as the fallback when tag 0 is absent.
        this.shtMarket = input.read(this.shtMarket, 0, false);
        this.sCode = input.readString(1, false);
        this.sName = input.readString(2, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        output.write(this.shtMarket, 0);
        // Null strings are skipped while the int market is always written, so new Stock(1, "X",
        // null) writes tags 0 and 1 only.
        String sCode = this.sCode;
        if (sCode != null) {
            output.write(sCode, 1);
        }
        String sName = this.sName;
        if (sName != null) {
            output.write(sName, 2);
        }
        output.resumePrecision();
    }

    public void display(StringBuilder sb, int i) {
    }
}
