/*
 * Carries three HRecommend arrays under tags 0, 1 and 2. writeTo emits only the arrays that are
 * non-null, and readFrom decodes each tag through its own static one-element array, which gives
 * the reader the element type.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HMainTSTCRsp (JCE): fields in tag order.
 */
public final class HMainTSTCRsp extends JceStruct {
    public HRecommend[] vDZ = null;
    public HRecommend[] vSB = null;
    public HRecommend[] vTS = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null array is left out entirely, so its tag is absent from the stream.
        if (null != vDZ) {
            _os.write(vDZ, 0);
        }
        if (null != vSB) {
            _os.write(vSB, 1);
        }
        if (null != vTS) {
            _os.write(vTS, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        vDZ = _is.read(cache_vDZ, 0, false);
        vSB = _is.read(cache_vSB, 1, false);
        vTS = _is.read(cache_vTS, 2, false);
    }

    /**
     * Static, so one prototype serves every instance of the class.
     */
    static HRecommend[] cache_vDZ = new HRecommend[]{new HRecommend()};
    static HRecommend[] cache_vSB = new HRecommend[]{new HRecommend()};
    static HRecommend[] cache_vTS = new HRecommend[]{new HRecommend()};
}
