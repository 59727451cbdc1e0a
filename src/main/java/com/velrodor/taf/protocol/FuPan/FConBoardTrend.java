/*
 * Pairs an int array (tag 0) with an array of FConBoardCurrent (tag 1) and converts them to and
 * from JCE binary. Static one-element caches, built once when the class loads, tell readFrom the
 * element types.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FConBoardTrend extends JceStruct {
    static int[] cache_vecTime;
    static FConBoardCurrent[] cache_vecData;
    public int[] vecTime;
    public FConBoardCurrent[] vecData;

    public FConBoardTrend() {
        this.vecTime = null;
        this.vecData = null;
    }

    public FConBoardTrend(int[] vecTime, FConBoardCurrent[] vecData) {
        this.vecTime = null;
        this.vecData = null;
        this.vecTime = vecTime;
        this.vecData = vecData;
    }

    /**
     * Null arrays are left out, so the output can hold tag 0 only, tag 1 only, both or neither.
     */
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.vecTime != null) {
            _os.write(this.vecTime, 0);
        }

        if (this.vecData != null) {
            _os.write(this.vecData, 1);
        }

        _os.resumePrecision();
    }

    /**
     * Each field is replaced by the array the stream returns for its tag, and the cache arrays act
     * only as templates.
     */
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.vecTime = _is.read(cache_vecTime, 0, false);
        this.vecData = _is.read(cache_vecData, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }

    static {
        // A single default FConBoardCurrent is enough for the stream to know how to decode every
        // element of tag 1.
        cache_vecTime = new int[1];
        cache_vecData = new FConBoardCurrent[1];
        cache_vecTime[0] = 0;
        cache_vecData[0] = new FConBoardCurrent();
    }
}
