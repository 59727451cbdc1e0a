/*
 * Response holding an array of SQXData entries at tag 1, the only tag used; the array is skipped
 * on write when null and is optional on read.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HQXInfoRsp extends JceStruct {

    /**
     * Template array whose single element, set in the static block just below, fixes the element
     * type when decoding tag 1.
     */
    static SQXData[] cache_vInfo = new SQXData[1];

    static {
        SQXData data = new SQXData();
        cache_vInfo[0] = data;
    }

    public SQXData[] vInfo = null;            // 除权资料

    public HQXInfoRsp() {
    }

    public HQXInfoRsp(SQXData[] vInfo) {
        this.vInfo = vInfo;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        if (null != vInfo) {
            os.write(vInfo, 1);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        vInfo = is.read(cache_vInfo, 1, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
