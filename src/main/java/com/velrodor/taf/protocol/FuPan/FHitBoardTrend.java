/*
 * Holds an int array under tag 0 and an array of FHitBoardCurrent under tag 1, converted to and
 * from JCE binary. Static single-element caches, set up once in the static block, tell readFrom
 * which element types to decode.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FHitBoardTrend extends JceStruct {
    static int[] cache_vecTime;
    static FHitBoardCurrent[] cache_vecData;
    public int[] vecTime;
    public FHitBoardCurrent[] vecData;

    public FHitBoardTrend() {
        this.vecTime = null;
        this.vecData = null;
    }

    public FHitBoardTrend(int[] vecTime, FHitBoardCurrent[] vecData) {
        this.vecTime = null;
        this.vecData = null;
        this.vecTime = vecTime;
        this.vecData = vecData;
    }

    /**
     * Each array is written only when non-null, so a missing array shows up as a missing tag
     * rather than an empty one.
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
     * The caches act only as type templates, and the returned arrays replace the fields outright.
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
        // Each cache gets one default element, which is all the stream needs to learn the element
        // type.
        cache_vecTime = new int[1];
        cache_vecData = new FHitBoardCurrent[1];
        cache_vecTime[0] = 0;
        cache_vecData[0] = new FHitBoardCurrent();
    }
}
