/*
 * Encodes one element of HTSCycle's array: an int m, strings c, n and s, a double f and a byte t,
 * at JCE tags 0 to 5. readFrom reads them in tag order, and writeTo writes them back in the same
 * order, leaving out any of the three strings that is null.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTSStockCycle extends JceStruct {

    public int m = 0;
    public String c = "";
    public String n = "";
    public double f = 0.0D;
    public String s = "";
    public byte t = 0;

    public HTSStockCycle() { }

    public HTSStockCycle(int m, String c, String n, double f, String s, byte t) {
        this.m = m;
        this.c = c;
        this.n = n;
        this.f = f;
        this.s = s;
        this.t = t;
    }

    @Override
    public void display(StringBuilder display, int level) { }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        m = jceInputStream.readInt(m, 0, false);
        c = jceInputStream.readString(1, false);
        n = jceInputStream.readString(2, false);
        // f is the only double here. The precision kept from the input stream is set on the output
        // stream before f is written.
        f = jceInputStream.readDouble(f, 3, false);
        s = jceInputStream.readString(4, false);
        // When tag 5 is absent, the byte keeps its current value, which is 0 for a new object.
        t = jceInputStream.readByte(t, 5, false);
        _jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(_jce_double_precision_);
        jceOutputStream.writeInt(m, 0);
        if (null != c) {
            jceOutputStream.writeString(c, 1);
        }
        if (null != n) {
            jceOutputStream.writeString(n, 2);
        }
        jceOutputStream.writeDouble(f, 3);
        if (null != s) {
            jceOutputStream.writeString(s, 4);
        }
        // m, f and t are always written; only the strings can be missing.
        jceOutputStream.writeByte(t, 5);
        jceOutputStream.endWrite();
    }
}
