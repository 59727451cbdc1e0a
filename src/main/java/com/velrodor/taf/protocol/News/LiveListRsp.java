/*
 * Returns a result code, an array of LiveListInfo entries and a message as tags 0, 1 and 2 of a
 * JCE struct. ret and vList are required on read; msgInfo is optional and omitted by writeTo when
 * null.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class LiveListRsp extends JceStruct {
    public int ret = 0;
    public LiveListInfo[] vList = null;
    public String msgInfo = "";

    /**
     * Template array for tag 1, shared by every LiveListRsp.
     */
    static LiveListInfo[] cache_vList = new LiveListInfo[1];

    static {
        cache_vList[0] = new LiveListInfo();
    }

    public LiveListRsp() {
    }

    public LiveListRsp(int ret, LiveListInfo[] vList, String msgInfo) {
        this.ret = ret;
        this.vList = vList;
        this.msgInfo = msgInfo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.ret, 0);
        // Unlike msgInfo, vList has no null check here, matching its required flag in readFrom.
        _os.write(this.vList, 1);
        if (this.msgInfo != null) {
            _os.write(this.msgInfo, 2);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.ret = _is.read(this.ret, 0, true);
        this.vList = _is.read(cache_vList, 1, true);
        this.msgInfo = _is.readString(2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
