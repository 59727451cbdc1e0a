/*
 * Returns an array of FBlockZTData together with an int and a long, under JCE tags 0 to 2.
 * readFrom decodes the array through the one-element template made in the static block. It reads
 * the two numbers with their current values as fallbacks.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FBlkCurrentRsp extends JceStruct {
    static FBlockZTData[] vecDataTemplate;

    public FBlockZTData[] vecData = null;
    public int iDate = 0;
    public long lBlkUpdteTime = 0L;

    public FBlkCurrentRsp() {
    }

    public FBlkCurrentRsp(FBlockZTData[] vecData, int iDate, long lBlkUpdteTime) {
        this.vecData = vecData;
        this.iDate = iDate;
        this.lBlkUpdteTime = lBlkUpdteTime;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);

        // A null vecData omits tag 0 entirely, whereas an empty array is non-null and is still
        // written.
        if (vecData != null) {
            _os.write(vecData, 0);
        }

        _os.write(iDate, 1);
        _os.write(lBlkUpdteTime, 2);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Tags are read in the order they were written: 0, then 1, then 2.
        vecData = _is.read(vecDataTemplate, 0, false);
        iDate = _is.read(iDate, 1, false);
        lBlkUpdteTime = _is.read(lBlkUpdteTime, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    // Sample element that tells the reader which element type to decode
    static {
        FBlockZTData data = new FBlockZTData();
        vecDataTemplate = new FBlockZTData[1];
        vecDataTemplate[0] = data;
    }
}
