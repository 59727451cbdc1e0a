package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * A tab description with six int fields and three strings. Tags run 0 to 8 in declaration order,
 * and readFrom and writeTo must keep the same pairing.
 */
public final class TabInfo extends JceStruct {
    public int type = 0;
    public int subType = 0;
    public String name = ""; // 名称
    public int productId = 0; // productid
    public String icon = ""; // icon
    public String url = ""; // url
    public int priId = 0;
    public int status = 0;
    public int tabFlag = 0;

    public TabInfo() {
    }

    public TabInfo(int type, int subType, String name, int productId, String icon, String url, int priId, int status, int tabFlag) {
        this.type = type;
        this.subType = subType;
        this.name = name;
        this.productId = productId;
        this.icon = icon;
        this.url = url;
        this.priId = priId;
        this.status = status;
        this.tabFlag = tabFlag;
    }

    public void readFrom(b_2 input) {
        input.G();
        this.type = input.e(this.type, 0, false);
        this.subType = input.e(this.subType, 1, false);
        this.name = input.F(2, false);
        this.productId = input.e(this.productId, 3, false);
        this.icon = input.F(4, false);
        this.url = input.F(5, false);
        this.priId = input.e(this.priId, 6, false);
        this.status = input.e(this.status, 7, false);
        this.tabFlag = input.e(this.tabFlag, 8, false);
        this._jce_double_precision_ = input.E();
    }

    /**
     * All six ints (type, subType, productId, priId, status and tabFlag) are written
     * unconditionally. name, icon and url are skipped when null.
     */
    public void writeTo(c_2 output) {
        output.e(this._jce_double_precision_);
        output.k(this.type, 0);
        output.k(this.subType, 1);
        String name = this.name;
        if (name != null) {
            output.o(name, 2);
        }
        output.k(this.productId, 3);
        String icon = this.icon;
        if (icon != null) {
            output.o(icon, 4);
        }
        String url = this.url;
        if (url != null) {
            output.o(url, 5);
        }
        output.k(this.priId, 6);
        output.k(this.status, 7);
        output.k(this.tabFlag, 8);
        output.d();
    }

    public void display(StringBuilder sb, int i) {
    }
}
