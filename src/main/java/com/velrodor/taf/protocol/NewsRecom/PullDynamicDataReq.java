/*
 * Requests dynamic data for a user and encodes it as JCE tags 0, 1 and 2: base info, a data id and
 * a pull count.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class PullDynamicDataReq extends JceStruct {
    static com.velrodor.taf.protocol.News.UserBaseInfo cache_userInfo;
    public com.velrodor.taf.protocol.News.UserBaseInfo userInfo = null;
    /**
     * Starts at -1 rather than 0; because the int is always written, a request built with the
     * no-arg constructor sends -1 at tag 1.
     */
    public int dynamicDataId = -1;
    public int pullDataCount = 0;

    public PullDynamicDataReq() {}

    public PullDynamicDataReq(com.velrodor.taf.protocol.News.UserBaseInfo userInfo, int dynamicDataId, int pullDataCount) {
        this.userInfo = userInfo;
        this.dynamicDataId = dynamicDataId;
        this.pullDataCount = pullDataCount;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        if (this.userInfo != null) {
            jceOutputStream.write(this.userInfo, 0);
        }
        // Both ints are written even when zero, unlike userInfo, which is dropped when null.
        jceOutputStream.write(this.dynamicDataId, 1);
        jceOutputStream.write(this.pullDataCount, 2);
        jceOutputStream.resumePrecision();
    }

    static {
        cache_userInfo = new com.velrodor.taf.protocol.News.UserBaseInfo();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.userInfo = jceInputStream.read(cache_userInfo, 0, false);
        // Read as optional with the current value passed in, so a fresh object hands its -1
        // initializer to the tag 1 read.
        this.dynamicDataId = jceInputStream.read(this.dynamicDataId, 1, false);
        this.pullDataCount = jceInputStream.read(this.pullDataCount, 2, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int i) {}
}
