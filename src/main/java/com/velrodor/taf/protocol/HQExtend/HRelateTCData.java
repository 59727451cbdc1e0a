/*
 * Describes one related entry, the element type of HQtExtend2's vRelateTC. It holds a market, a
 * code, a name, an int date, three flags and a level, encoded at tags 0 to 7. The two strings are
 * optional on write; ints and booleans are always written.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HRelateTCData extends JceStruct {
    public String code = "";
    public boolean bMainTC = false;
    public boolean bNew = false;
    public boolean bStrong = false;
    public int iIPODate = 0;
    /**
     * level defaults to 1 and market to -1. So new HRelateTCData() writes -1 at tag 0, 0 at tag 3,
     * false for all three flags and 1 at tag 6.
     */
    public int level = 1;
    public int market = -1;
    public String name = "";

    public HRelateTCData() {
    }

    /**
     * Arguments follow tag order, so bStrong is the last argument and tag 7, after level at tag 6.
     */
    public HRelateTCData(int market, String code, String name, int iIPODate, boolean bMainTC, boolean bNew, int level, boolean bStrong) {
        this.market = market;
        this.code = code;
        this.name = name;
        this.iIPODate = iIPODate;
        this.bMainTC = bMainTC;
        this.bNew = bNew;
        this.level = level;
        this.bStrong = bStrong;
    }

    public final void display(StringBuilder sb, int i) {
    }

    public final void readFrom(JceInputStream input) {
        input.beginRead();
        this.market = input.readInt(this.market, 0, false);
        this.code = input.readString(1, false);
        this.name = input.readString(2, false);
        this.iIPODate = input.readInt(this.iIPODate, 3, false);
        // The booleans use readBoolean and writeBoolean at tags 4, 5 and 7, with level's int at
        // tag 6 between them.
        this.bMainTC = input.readBoolean(this.bMainTC, 4, false);
        this.bNew = input.readBoolean(this.bNew, 5, false);
        this.level = input.readInt(this.level, 6, false);
        this.bStrong = input.readBoolean(this.bStrong, 7, false);
        this._jce_double_precision_ = input.endRead();
    }

    public final void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        output.writeInt(this.market, 0);
        String code = this.code;
        if (code != null) {
            output.writeString(code, 1);
        }
        String name = this.name;
        if (name != null) {
            output.writeString(name, 2);
        }
        output.writeInt(this.iIPODate, 3);
        output.writeBoolean(this.bMainTC, 4);
        output.writeBoolean(this.bNew, 5);
        output.writeInt(this.level, 6);
        output.writeBoolean(this.bStrong, 7);
        output.endWrite();
    }
}
