/*
 * Holds a prefix, an id and a long stamp as a JCE struct at tags 0, 1 and 2, with writeTo and
 * readFrom using the same tags and readFrom marking all three as not required.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UserOpStamp extends JceStruct {
    public String prefix = "";
    public String id = "";
    public long stamp = 0;

    public UserOpStamp() {
    }

    public UserOpStamp(String prefix, String id, long stamp) {
        this.prefix = prefix;
        this.id = id;
        this.stamp = stamp;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // A null prefix or id is left out of the output, while stamp is written every time, even
        // when it is 0.
        if (null != prefix) {
            jceOutputStream.write(prefix, 0);
        }
        if (null != id) {
            jceOutputStream.write(id, 1);
        }
        jceOutputStream.write(stamp, 2);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        prefix = jceInputStream.readString(0, false);
        id = jceInputStream.readString(1, false);
        // The current stamp value is passed first, which selects the long read overload.
        stamp = jceInputStream.read(stamp, 2, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }
}
