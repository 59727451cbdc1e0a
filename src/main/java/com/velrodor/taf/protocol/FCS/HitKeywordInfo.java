/*
 * Holds two ints, startPos under tag 0 and length under tag 1, with writeTo and readFrom mirroring
 * each other; neither method needs a null check because both fields are primitives.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HitKeywordInfo extends JceStruct {
    public int length;
    public int startPos;

    public HitKeywordInfo() {
        this.startPos = 0;
        this.length = 0;
    }

    public HitKeywordInfo(int startPos, int length) {
        this.startPos = 0;
        this.length = 0;
        this.startPos = startPos;
        this.length = length;
    }

    /**
     * Both ints are always written, so a default instance still sends two zero values.
     */
    public void writeTo(JceOutputStream out) {
        out.savePrecision(this._jce_double_precision_);
        out.write(this.startPos, 0);
        out.write(this.length, 1);
        out.resumePrecision();
    }

    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        this.startPos = in.read(this.startPos, 0, false);
        this.length = in.read(this.length, 1, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }

    public void display(StringBuilder builder, int level) {
    }
}
