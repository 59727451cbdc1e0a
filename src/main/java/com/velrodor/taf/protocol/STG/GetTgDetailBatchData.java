/*
 * Holds an array of TgDetail entries at tag 0, the data payload of GetTgDetailBatchRsp, and
 * encodes or decodes it through a JCE stream.
 */
package com.velrodor.taf.protocol.STG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 批量获取牛人专区作者详情
 */
public final class GetTgDetailBatchData extends JceStruct {

    /**
     * 牛人专区作者详情内容
     */
    public TgDetail tgDetail[] = null;

    public GetTgDetailBatchData() {
    }

    public GetTgDetailBatchData(TgDetail tgDetail[]) {
        this.tgDetail = tgDetail;
    }

    /**
     * One-element template for the array read at tag 0.
     */
    static com.velrodor.taf.protocol.STG.TgDetail[] cache_tgDetail = new com.velrodor.taf.protocol.STG.TgDetail[1];

    static {
        // Slot 0 gets a real TgDetail so the array read has an element to take its type from.
        com.velrodor.taf.protocol.STG.TgDetail __var_2 = new com.velrodor.taf.protocol.STG.TgDetail();
        cache_tgDetail[0] = __var_2;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // With a null array no field is written at all.
        if (null != this.tgDetail) {
            _os.write(this.tgDetail, 0);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.tgDetail = _is.read(cache_tgDetail, 0, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
