/*
 * Carries the reply to a dynamic data pull, with an int return code, an error message and a
 * NewsListInfo payload under JCE tags 0, 1 and 2.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class PullDynamicDataRsp extends JceStruct {
    /**
     * Static NewsListInfo prototype, created once at class load and used only as the type template
     * for the tag 2 read.
     */
    static com.velrodor.taf.protocol.News.NewsListInfo cache_dynamicData;
    public int ret = 0;
    public String errMsg = "";
    public com.velrodor.taf.protocol.News.NewsListInfo dynamicData = null;

    public PullDynamicDataRsp() {}

    public PullDynamicDataRsp(int ret, String errMsg, com.velrodor.taf.protocol.News.NewsListInfo dynamicData) {
        this.ret = ret;
        this.errMsg = errMsg;
        this.dynamicData = dynamicData;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        // ret is always emitted, while errMsg and dynamicData are skipped when null, so a reply
        // may carry only tag 0.
        jceOutputStream.write(this.ret, 0);
        if (this.errMsg != null) {
            jceOutputStream.write(this.errMsg, 1);
        }
        if (this.dynamicData != null) {
            jceOutputStream.write(this.dynamicData, 2);
        }
        jceOutputStream.resumePrecision();
    }

    static {
        cache_dynamicData = new com.velrodor.taf.protocol.News.NewsListInfo();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.ret = jceInputStream.read(this.ret, 0, false);
        this.errMsg = jceInputStream.readString(1, false);
        // Every tag is optional on read, so a reply carrying only ret still decodes, with the
        // struct at tag 2 located through the static prototype when present.
        this.dynamicData = jceInputStream.read(cache_dynamicData, 2, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int i) {}
}
