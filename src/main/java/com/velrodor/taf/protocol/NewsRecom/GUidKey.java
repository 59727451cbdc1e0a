/*
 * Serializable two-string key with a prefix at tag 0 and an ID at tag 1, each written only when
 * non-null.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GUidKey extends JceStruct {
    /**
     * A no-arg instance starts with the prefix G_; the two-argument constructor replaces it with
     * whatever is passed, including null.
     */
    public String prefix = "G_";
    public String id = "";

    public GUidKey() {
    }

    public GUidKey(String prefix, String id) {
        this.prefix = prefix;
        this.id = id;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // Each string is null-guarded on its own, so either tag can be left out; readFrom reads
        // both with the flag false.
        if (null != prefix) {
            _os.write(prefix, 0);
        }
        if (null != id) {
            _os.write(id, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        prefix = _is.readString(0, false);
        id = _is.readString(1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int level) {
    }
}
