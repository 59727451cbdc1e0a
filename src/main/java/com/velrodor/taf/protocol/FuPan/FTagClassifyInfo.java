/*
 * Carries one classification over JCE: a name at tag 0 and an array of FTagTypeInfo at tag 1. Null
 * fields are left out on write. Unlike the Comm structs, it does no precision save or restore
 * around its reads and writes.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * A classification of limit-up tag types: its name and the types under it.
 */
public final class FTagClassifyInfo extends JceStruct {
    /**
     * A static one-element prototype that only supplies the element type for decoding tag 1.
     */
    static FTagTypeInfo[] cache_vecType = new FTagTypeInfo[]{new FTagTypeInfo()};

    public String strClassifyName = "";
    public FTagTypeInfo[] vecType = null;

    public FTagClassifyInfo() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (strClassifyName != null) {
            _os.write(strClassifyName, 0);
        }
        if (vecType != null) {
            _os.write(vecType, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        strClassifyName = _is.readString(0, false);
        vecType = _is.read(cache_vecType, 1, false);
    }
}
