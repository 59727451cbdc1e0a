/*
 * Wraps a count and an array of LiveContent for Jce encoding, with total at tag 0 and the array at
 * tag 1, both optional on read.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class StageLiveContent extends JceStruct {
    /**
     * One-element template array whose single LiveContent, set in the static block, tells read the
     * element type for tag 1.
     */
    static LiveContent[] cache_liveContents = new LiveContent[1];
    public int total = 0; // 数量
    public LiveContent[] liveContents = null;

    static {
        LiveContent liveContent = new LiveContent();
        cache_liveContents[0] = liveContent;
    }

    public StageLiveContent() {
    }

    /**
     * total is stored as given and never checked against liveContents.length, so the two values
     * can disagree.
     */
    public StageLiveContent(int total, LiveContent[] liveContents) {
        this.total = total;
        this.liveContents = liveContents;
    }

    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.total = input.read(this.total, 0, false);
        this.liveContents = input.read(cache_liveContents, 1, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        output.write(this.total, 0);
        // A null array writes no tag 1, while total is always written, even when it is zero.
        LiveContent[] liveContents = this.liveContents;
        if (liveContents != null) {
            output.write(liveContents, 1);
        }
        output.resumePrecision();
    }

    public void display(StringBuilder sb, int i) {
    }
}
