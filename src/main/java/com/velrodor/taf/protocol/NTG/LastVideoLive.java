package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

public final class LastVideoLive extends JceStruct {
    static VideoLiveDetail[] cache_list = new VideoLiveDetail[1];
    public VideoLiveDetail[] list = null;

    public LastVideoLive() {
    }

    @Override
    public void readFrom(b_2 jceInputStream) {
        jceInputStream.G();
        this.list = (VideoLiveDetail[]) jceInputStream.r(cache_list, 0, false);
        this._jce_double_precision_ = jceInputStream.E();
    }

    @Override
    public void writeTo(c_2 jceOutputStream) {
        jceOutputStream.e(this._jce_double_precision_);
        VideoLiveDetail[] list = this.list;
        if (list != null) {
            jceOutputStream.y(list, 0);
        }
        jceOutputStream.d();
    }

    @Override
    public void display(StringBuilder sb, int indent) {
    }

    static {
        cache_list[0] = new VideoLiveDetail();
    }

    public LastVideoLive(VideoLiveDetail[] list) {
        this.list = list;
    }
}
