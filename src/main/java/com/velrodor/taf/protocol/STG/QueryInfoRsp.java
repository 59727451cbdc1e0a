/*
 * Wraps the feed reply, with ret at tag 0, message at tag 1 and a QueryInfoResult at tag 2, so the
 * FeedsInfo array sits two structs below this one.
 */
package com.velrodor.taf.protocol.STG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 查看最新信息流返回包
 */
public final class QueryInfoRsp extends JceStruct {

    /**
     * 返回码
     */
    public int ret = 0;

    /**
     * 错误信息
     */
    public String message = "";

    /**
     * 信息流数据
     */
    public QueryInfoResult data = null;

    public QueryInfoRsp() {
    }

    public QueryInfoRsp(int ret, String message, QueryInfoResult data) {
        this.ret = ret;
        this.message = message;
        this.data = data;
    }

    static int cache_ret;

    /**
     * Static template for the nested QueryInfoResult at tag 2, shared by every instance.
     */
    static com.velrodor.taf.protocol.STG.QueryInfoResult cache_data = new com.velrodor.taf.protocol.STG.QueryInfoResult();

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // ret is always written, while a null message or data omits tag 1 or tag 2.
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
        // Decoding tag 2 runs QueryInfoResult.readFrom, whose own tags 0 to 2 are scoped inside
        // this field.
        this.data = _is.read(cache_data, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
