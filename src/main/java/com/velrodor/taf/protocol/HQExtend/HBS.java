/*
 * Four-int record under tags 0 to 3, all always written and all optional on read, so a peer that
 * omits a tag leaves the existing value in place.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HBS extends JceStruct {

    /**
     * Defaults to -1, unlike the other fields, so a decoded object missing tag 0 keeps -1, which a
     * reader can tell apart from an explicit 0.
     */
    public int type = -1;
    public int b = 0;
    public int s = 0;
    public int days = 0;

    public HBS() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.startRead();
        this.type = jceInputStream.readInt(this.type, 0, false);
        this.b = jceInputStream.readInt(this.b, 1, false);
        this.s = jceInputStream.readInt(this.s, 2, false);
        this.days = jceInputStream.readInt(this.days, 3, false);
        _jce_double_precision_ = jceInputStream.readDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Precision is set before any field so that whatever the last readFrom captured is reused
        // by this write.
        jceOutputStream.setDoublePrecision(_jce_double_precision_);
        jceOutputStream.writeInt(this.type, 0);
        jceOutputStream.writeInt(this.b, 1);
        jceOutputStream.writeInt(this.s, 2);
        jceOutputStream.writeInt(this.days, 3);
        jceOutputStream.endWrite();
    }

    public HBS(int type, int b, int s, int days) {
        this.type = type;
        this.b = b;
        this.s = s;
        this.days = days;
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
