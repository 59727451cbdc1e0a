/*
 * Carries the batch author-detail reply, with ret at tag 0, message at tag 1 and a
 * GetTgDetailBatchData at tag 2, so the TgDetail array sits one struct deeper instead of directly
 * in the response.
 */
package com.velrodor.taf.protocol.STG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 批量获取牛人专区作者详情信息
 */
public final class GetTgDetailBatchRsp extends JceStruct {

    /**
     * 返回码
     */
    public int ret = 0;

    /**
     * 错误信息
     */
    public String message = "";

    /**
     * 牛人作者数据
     */
    public GetTgDetailBatchData data = null;

    public GetTgDetailBatchRsp() {
    }

    public GetTgDetailBatchRsp(int ret, String message, GetTgDetailBatchData data) {
        this.ret = ret;
        this.message = message;
        this.data = data;
    }

    static int cache_ret;

    /**
     * Static template for the nested struct at tag 2, shared by every instance.
     */
    static com.velrodor.taf.protocol.STG.GetTgDetailBatchData cache_data = new com.velrodor.taf.protocol.STG.GetTgDetailBatchData();

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // ret is written unconditionally, so a reader always finds tag 0.
        _os.write(this.ret, 0);
        if (null != this.message) {
            _os.write(this.message, 1);
        }
        if (null != this.data) {
            _os.write(this.data, 2);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.ret = _is.read(this.ret, 0, false);
        this.message = _is.readString(1, false);
        // Decoding tag 2 goes through the nested struct's own readFrom, which reads its TgDetail
        // array at that struct's own tag 0.
        this.data = _is.read(cache_data, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
