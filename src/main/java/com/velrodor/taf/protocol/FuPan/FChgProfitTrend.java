/*
 * Carries an int array under tag 0 and an array of FChgProfitCurrent under tag 1, converted to and
 * from JCE binary. The static one-element cache arrays are filled once in the static block and
 * give readFrom the element type to decode for each tag.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FChgProfitTrend extends JceStruct {
    static int[] cache_vecTime;
    static FChgProfitCurrent[] cache_vecData;
    public int[] vecTime;
    public FChgProfitCurrent[] vecData;

    public FChgProfitTrend() {
        this.vecTime = null;
        this.vecData = null;
    }

    public FChgProfitTrend(int[] vecTime, FChgProfitCurrent[] vecData) {
        this.vecTime = null;
        this.vecData = null;
        this.vecTime = vecTime;
        this.vecData = vecData;
    }

    /**
     * A null array is skipped, so its tag is absent from the output rather than written empty.
     * Each array has its own tag, so one can travel without the other.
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
     * The cache arrays serve only as type templates, and each field is overwritten with whatever
     * the stream returns for its tag.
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
        // Each cache holds one default element so the stream can tell which element type the array
        // holds.
        cache_vecTime = new int[1];
        cache_vecData = new FChgProfitCurrent[1];
        cache_vecTime[0] = 0;
        cache_vecData[0] = new FChgProfitCurrent();
    }
}
