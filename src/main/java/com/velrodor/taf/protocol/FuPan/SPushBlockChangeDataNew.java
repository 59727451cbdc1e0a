/*
 * Carries a map from integer keys to arrays of SBlockChange records under tag 1 of a JCE stream; a
 * null map is left out on write, and reading fills the map from the same tag.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.protocol.IC.SBlockChange;
import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public final class SPushBlockChangeDataNew extends JceStruct {
    /**
     * Prototype map with one key 0 and a one-element array, built once at class load and passed to
     * the stream read so it knows the key and element types.
     */
    static Map<Integer, SBlockChange[]> cache_mData = new HashMap();

    static {
        SBlockChange[] arrayOfSBlockChange = new SBlockChange[1];
        arrayOfSBlockChange[0] = new SBlockChange();
        cache_mData.put(Integer.valueOf(0), arrayOfSBlockChange);
    }

    public Map<Integer, SBlockChange[]> mData = null;

    public SPushBlockChangeDataNew() {
    }

    public SPushBlockChangeDataNew(Map<Integer, SBlockChange[]> mData_) {
        this.mData = mData_;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);

        if (null != this.mData) {
            _os.write(this.mData, 1);
        }

        _os.resumePrecision();
    }


    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();

        this.mData = ((Map) _is.read(cache_mData, 1, false));

        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
