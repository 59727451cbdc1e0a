/*
 * Carries the same two nested payloads as LiveContentDetail, LiveContent at tag 0 and TgDetail at
 * tag 1, plus an optional string at tag 2. Reads go in tag order, with all three tags optional.
 * Writes skip any null field, so the output holds only the tags that are set.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class LiveContentFeedDetail extends JceStruct {
    static LiveContent cache_liveContent = new LiveContent();
    static TgDetail cache_tgDetail = new TgDetail();
    public LiveContent liveContent = null;
    public TgDetail tgDetail = null;
    public String tgDetailUrl = "";

    public LiveContentFeedDetail() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.liveContent = jceInputStream.read(cache_liveContent, 0, false);
        this.tgDetail = jceInputStream.read(cache_tgDetail, 1, false);
        // Tag 2 follows the two structs; readFrom and writeTo must keep this numbering identical.
        this.tgDetailUrl = jceInputStream.readString(2, false);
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
        // This field defaults to an empty string, so it is written unless a caller sets it to
        // null.
        String tgDetailUrl = this.tgDetailUrl;
        if (tgDetailUrl != null) {
            jceOutputStream.write(tgDetailUrl, 2);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int indent) {
    }

    /**
     * Stores the references without copying; null arguments are allowed and are omitted on write.
     */
    public LiveContentFeedDetail(LiveContent liveContent, TgDetail tgDetail, String tgDetailUrl) {
        this.liveContent = liveContent;
        this.tgDetail = tgDetail;
        this.tgDetailUrl = tgDetailUrl;
    }
}
