/*
 * Carries the list response: an int result code at tag 0, a message at tag 1 and an array of
 * NewsSummInfo at tag 2. Only the result code is required when reading.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class NewsRsp extends JceStruct {
    static NewsSummInfo[] cache_vList;
    static {
        cache_vList = new NewsSummInfo[1];
        cache_vList[0] = new NewsSummInfo();
    }

    public int ret = 0;
    public String msgInfo = "";
    public NewsSummInfo[] vList = null;

    public NewsRsp() {
    }

    public NewsRsp(int ret, String msgInfo, NewsSummInfo[] vList) {
        this.ret = ret;
        this.msgInfo = msgInfo;
        this.vList = vList;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // ret has no null case and is always written, which matches the read side, where tag 0 is
        // required.
        os.write(ret, 0);
        if (msgInfo != null) {
            os.write(msgInfo, 1);
        }
        if (vList != null) {
            os.write(vList, 2);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        ret = is.read(ret, 0, true);
        msgInfo = is.readString(1, false);
        // If tag 2 is absent, vList is not filled from the stream. Callers should check it for
        // null before iterating.
        vList = is.read(cache_vList, 2, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
