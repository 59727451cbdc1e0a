/*
 * Carries one type entry over JCE: an int at tag 0, which is always written, and a name at tag 1,
 * which is skipped when null. readFrom reads both as optional.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * One limit-up tag type: its type id and name.
 */
public final class FTagTypeInfo extends JceStruct {
    public int eType = 0;
    public String strTypeName = "";

    public FTagTypeInfo() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(eType, 0);
        if (strTypeName != null) {
            _os.write(strTypeName, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Passing the current eType gives the fallback when tag 0 is missing.
        eType = _is.read(eType, 0, false);
        strTypeName = _is.readString(1, false);
    }
}
