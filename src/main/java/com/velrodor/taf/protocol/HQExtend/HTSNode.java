/*
 * Describes one node by an int level, an int market, a code string, a name string and a boolean
 * flag, stored at JCE tags 0 to 4. readFrom reads them in tag order, and writeTo writes them back
 * in the same order, skipping code or name when null.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTSNode extends JceStruct {

    public int level = 0;
    /**
     * Starts at -1 rather than 0, so a decode that finds no tag 1 leaves market at -1 on a new
     * object.
     */
    public int market = -1;
    public String code = "";
    public String name = "";
    public boolean bNew = false;

    public HTSNode() { }

    public HTSNode(int level, int market, String code, String name, boolean bNew) {
        this.level = level;
        this.market = market;
        this.code = code;
        this.name = name;
        this.bNew = bNew;
    }

    @Override
    public void display(StringBuilder display, int level) { }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        level = jceInputStream.readInt(level, 0, false);
        market = jceInputStream.readInt(market, 1, false);
        code = jceInputStream.readString(2, false);
        name = jceInputStream.readString(3, false);
        bNew = jceInputStream.readBoolean(bNew, 4, false);
        _jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(_jce_double_precision_);
        jceOutputStream.writeInt(level, 0);
        jceOutputStream.writeInt(market, 1);
        // The ints and the boolean are always written; only the two strings can be missing from
        // the output.
        if (null != code) {
            jceOutputStream.writeString(code, 2);
        }
        if (null != name) {
            jceOutputStream.writeString(name, 3);
        }
        jceOutputStream.writeBoolean(bNew, 4);
        jceOutputStream.endWrite();
    }
}
