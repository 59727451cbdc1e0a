/*
 * Bundles an optional LiveContent (tag 0) and an optional TgDetail (tag 1) for the JCE wire
 * format. Each is decoded through a shared static template instance and written only when it is
 * non-null. LiveContentFeeds carries an array of these.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class LiveContentDetail extends JceStruct {
    /**
     * Creating this template initializes the LiveContent class, so that class's array templates
     * exist before any nested read.
     */
    static LiveContent cache_liveContent = new LiveContent();
    static TgDetail cache_tgDetail = new TgDetail();
    public LiveContent liveContent = null;
    public TgDetail tgDetail = null;

    public LiveContentDetail() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.liveContent = jceInputStream.read(cache_liveContent, 0, false);
        this.tgDetail = jceInputStream.read(cache_tgDetail, 1, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        LiveContent liveContent = this.liveContent;
        if (liveContent != null) {
            jceOutputStream.write(liveContent, 0);
        }
        TgDetail tgDetail = this.tgDetail;
        if (tgDetail != null) {
            jceOutputStream.write(tgDetail, 1);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int indent) {
    }

    /**
     * Either argument may be null, and that tag is then left out on write.
     */
    public LiveContentDetail(LiveContent liveContent, TgDetail tgDetail) {
        this.liveContent = liveContent;
        this.tgDetail = tgDetail;
    }
}
