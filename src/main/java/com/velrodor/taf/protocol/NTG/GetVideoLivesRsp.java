/*
 * Wraps a live-list reply as a status code on tag 0, a message string on tag 1 and a
 * VideoLiveListRsp payload on tag 2. readFrom and writeTo convert between these fields and the
 * tagged stream in that tag order.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetVideoLivesRsp extends JceStruct {

    static int cache_ret;
    public int ret = 0;

    public String message = "";

    /**
     * Static prototype shared by all instances; read uses it on tag 2 to know the payload type,
     * while data receives the decoded object.
     */
    static VideoLiveListRsp cache_data = new VideoLiveListRsp();
    public VideoLiveListRsp data = null;

    public GetVideoLivesRsp() {
    }

    public GetVideoLivesRsp(int ret, String message, VideoLiveListRsp data) {
        this.ret = ret;
        this.message = message;
        this.data = data;

    }


    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();

        ret = inputStream.read(ret, 0, false);

        message = inputStream.readString(1, false);

        data = inputStream.read(cache_data, 2, false);

        this._jce_double_precision_ = inputStream.readResumePrecision();
    }

    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(_jce_double_precision_);

        outputStream.write(ret, 0);

        if (null != message) {
            outputStream.write(message, 1);
        }

        // ret is written unconditionally, but message and data are skipped when null, so a reply
        // with no payload carries only tags 0 and 1.
        if (null != data) {
            outputStream.write(data, 2);
        }

        outputStream.resumePrecision();
    }

    public void display(StringBuilder display, int level) {
    }
}
