package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * A market number plus a code and a name, at tags 0 to 2.
 */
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

    public void readFrom(b_2 input) {
        input.G();
        this.shtMarket = input.e(this.shtMarket, 0, false);
        this.sCode = input.F(1, false);
        this.sName = input.F(2, false);
        this._jce_double_precision_ = input.E();
    }

    /**
     * shtMarket is written even when 0. sCode and sName are each left out when null, so the
     * reading side sees no tag 1 or 2.
     */
    public void writeTo(c_2 output) {
        output.e(this._jce_double_precision_);
        output.k(this.shtMarket, 0);
        String sCode = this.sCode;
        if (sCode != null) {
            output.o(sCode, 1);
        }
        String sName = this.sName;
        if (sName != null) {
            output.o(sName, 2);
        }
        output.d();
    }

    public void display(StringBuilder sb, int i) {
    }
}
