/*
 * Pair of long values, start and end seconds, at tags 0 and 1. Both are always written, and
 * readFrom reads them back in tag order, passing each current long value. Any change to either tag
 * must be made in both methods.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SilentTimeSpan extends JceStruct {

    public long iStarttSec = 0;
    public long iEndSec = 0;

    public SilentTimeSpan() {
    }

    public SilentTimeSpan(long iStarttSec, long iEndSec) {
        this.iStarttSec = iStarttSec;
        this.iEndSec = iEndSec;
    }

    @Override
    public void display(StringBuilder builder, int indent) {

    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.savePrecision(this._jce_double_precision_);
        out.write(this.iStarttSec, 0);
        out.write(this.iEndSec, 1);
        out.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        this.iStarttSec = in.read(this.iStarttSec, 0, false);
        this.iEndSec = in.read(this.iEndSec, 1, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }

}
