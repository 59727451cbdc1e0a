/*
 * Returns a ranking result: an int total at tag 0, one HTSHisRankInfo at tag 1 and an int at tag
 * 2, in JCE form. The nested struct is decoded through a static prototype and in turn decodes its
 * own stock and row array.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTSRankInfoRsp extends JceStruct {

    public int iTotal = 0;
    public HTSHisRankInfo data = null;
    /**
     * Defaults to 10. A decode keeps 10 when tag 2 is absent, since the current value is the
     * fallback.
     */
    public int iOnTop = 10;

    public HTSRankInfoRsp() { }

    public HTSRankInfoRsp(int iTotal, HTSHisRankInfo data, int iOnTop) {
        this.iTotal = iTotal;
        this.data = data;
        this.iOnTop = iOnTop;
    }

    @Override
    public void display(StringBuilder display, int level) { }

    static HTSHisRankInfo cache_data;
    static {
        cache_data = new HTSHisRankInfo();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        iTotal = jceInputStream.readInt(iTotal, 0, false);
        data = jceInputStream.readStruct(cache_data, 1, false);
        iOnTop = jceInputStream.readInt(iOnTop, 2, false);
        _jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(_jce_double_precision_);
        jceOutputStream.writeInt(iTotal, 0);
        // data is the only field that can be left out; a null struct leaves out tag 1.
        if (null != data) {
            jceOutputStream.writeStruct(data, 1);
        }
        jceOutputStream.writeInt(iOnTop, 2);
        jceOutputStream.endWrite();
    }
}
