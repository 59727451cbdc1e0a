/*
 * Response holding an array of stock/model pairs under tag 0 and a refresh time under tag 1.
 * writeTo omits the array when it is null and always writes the time. readFrom reads both tags as
 * optional and passes a one-element sample array so read knows the element type.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 涨停数据的返回包
 *
 */
public final class FZTModelStockRsp extends JceStruct {

    /**
     * Filled in the static block with one FZTModelInfo. Only readFrom uses it, as the array
     * pattern for tag 0.
     */
    static FZTModelInfo[] cache_vecModelInfo = new FZTModelInfo[1];
    static {

        cache_vecModelInfo[0] = new FZTModelInfo();
    }

    public FZTModelInfo[] vecModelInfo   = null;
    public long lRefreshTime = 0;

    public FZTModelStockRsp() {
    }

    public FZTModelStockRsp(FZTModelInfo[] vecModelInfo, long lRefreshTime) {
        this.vecModelInfo   = vecModelInfo;
        this.lRefreshTime = lRefreshTime;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);

        if (null != vecModelInfo)
            _os.write(vecModelInfo, 0);

        _os.write(lRefreshTime, 1);
        _os.resumePrecision();

    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();

        this.vecModelInfo   = _is.read(cache_vecModelInfo, 0, false);
        this.lRefreshTime = _is.read(lRefreshTime, 1, false);

        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

}
