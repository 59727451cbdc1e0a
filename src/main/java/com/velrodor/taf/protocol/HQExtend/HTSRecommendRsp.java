/*
 * Returns three arrays of HRecommend, vTS, vSB and vDZ, at JCE tags 0, 1 and 2. Each array has its
 * own one-element static prototype that tells readArray to build HRecommend items. writeTo writes
 * each array only when it is not null, so any of the three can be absent from the stream.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTSRecommendRsp extends JceStruct {

    public HRecommend[] vTS = null;
    public HRecommend[] vSB = null;
    public HRecommend[] vDZ = null;

    public HTSRecommendRsp() { }

    /**
     * Stores the three array references as given, without copying.
     */
    public HTSRecommendRsp(HRecommend[] vTS, HRecommend[] vSB, HRecommend[] vDZ) {
        this.vTS = vTS;
        this.vSB = vSB;
        this.vDZ = vDZ;
    }

    @Override
    public void display(StringBuilder display, int level) { }

    static HRecommend[] cache_vTS;
    static {
        // The three prototypes hold the same type but are kept separate, one per tag. The single
        // element of each shows readArray the element type.
        cache_vTS = new HRecommend[1];
        {
            HRecommend _item = new HRecommend();
            cache_vTS[0] = _item;
        }
    }

    static HRecommend[] cache_vSB;
    static {
        cache_vSB = new HRecommend[1];
        {
            HRecommend _item = new HRecommend();
            cache_vSB[0] = _item;
        }
    }

    static HRecommend[] cache_vDZ;
    static {
        cache_vDZ = new HRecommend[1];
        {
            HRecommend _item = new HRecommend();
            cache_vDZ[0] = _item;
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        // Tags 0 to 2 here must match the writeArray tags below, or the arrays would be swapped on
        // decode.
        vTS = jceInputStream.readArray(cache_vTS, 0, false);
        vSB = jceInputStream.readArray(cache_vSB, 1, false);
        vDZ = jceInputStream.readArray(cache_vDZ, 2, false);
        _jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(_jce_double_precision_);
        if (null != vTS) {
            jceOutputStream.writeArray(vTS, 0);
        }
        if (null != vSB) {
            jceOutputStream.writeArray(vSB, 1);
        }
        if (null != vDZ) {
            jceOutputStream.writeArray(vDZ, 2);
        }
        jceOutputStream.endWrite();
    }
}
