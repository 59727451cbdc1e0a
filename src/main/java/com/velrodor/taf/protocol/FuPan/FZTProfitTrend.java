package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Two optional arrays, neither of which is written when null: a time array under tag 0 and an
 * array of FZTProfitCurrent under tag 1. readFrom reads both tags as optional in the same order.
 * Nothing in this code ties the two array lengths together, so a reader cannot assume they match.
 */
public final class FZTProfitTrend extends JceStruct {
    /**
     * Each of the two one-element sample arrays is filled in its own static block. readFrom passes
     * them to read so it can build an int array for tag 0 and an FZTProfitCurrent array for tag 1.
     */
    static int[] cache_vecTime = new int[1];
    static {

        cache_vecTime[0] = 0;
    }

    static com.velrodor.taf.protocol.FuPan.FZTProfitCurrent[] cache_vecData = new FZTProfitCurrent[1];
    static  {

        cache_vecData[0] = new FZTProfitCurrent();
    }

    public int[] vecTime = null;
    public FZTProfitCurrent[] vecData = null;

    public FZTProfitTrend() {
    }

    public FZTProfitTrend(int[] vecTime, FZTProfitCurrent[] vecData) {
        this.vecTime = vecTime;
        this.vecData = vecData;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);

        if (null != vecTime)
            _os.write(vecTime, 0);

        if (null != vecData)
            _os.write(vecData, 1);

        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();

        this.vecTime = _is.read(cache_vecTime, 0, false);
        this.vecData = _is.read(cache_vecData, 1, false);

        _jce_double_precision_ = _is.readResumePrecision();

    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

}
