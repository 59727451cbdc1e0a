/*
 * Wraps one optional array of VideoLiveDetail records under tag 0 for the JCE wire format.
 * readFrom decodes the array using a static one-element template, and writeTo emits it only when
 * it is non-null. Both methods bracket their work with the stream's precision save and resume
 * calls.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class LastVideoLive extends JceStruct {
    /**
     * Template array whose single element, set in the static block, gives the stream the element
     * type to decode.
     */
    static VideoLiveDetail[] cache_list = new VideoLiveDetail[1];
    public VideoLiveDetail[] list = null;

    public LastVideoLive() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.list = jceInputStream.read(cache_list, 0, false);
        // Kept on the struct so writeTo can pass the same value to savePrecision; this call must
        // stay after the last field read.
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        VideoLiveDetail[] list = this.list;
        if (list != null) {
            jceOutputStream.write(list, 0);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int indent) {
    }

    static {
        // Static initializers run in textual order, so cache_list already exists here and only its
        // slot 0 needs filling.
        cache_list[0] = new VideoLiveDetail();
    }

    public LastVideoLive(VideoLiveDetail[] list) {
        this.list = list;
    }
}
