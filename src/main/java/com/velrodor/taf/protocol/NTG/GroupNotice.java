/*
 * Carries a notice text and a url as two optional string tags, 0 and 1, for the Jce streams.
 * readFrom and writeTo use the same tags, and a null string is not written.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GroupNotice extends JceStruct {
    public String notice = "";
    public String url = "";

    public GroupNotice() {
    }

    public GroupNotice(String notice, String url) {
        this.notice = notice;
        this.url = url;
    }

    public void display(StringBuilder builder, int level) {
    }

    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.notice = input.readString(0, false);
        this.url = input.readString(1, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    /**
     * If both strings are null, only the precision bracket is applied and no field tags are
     * emitted.
     */
    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        if (this.notice != null) {
            output.write(this.notice, 0);
        }

        if (this.url != null) {
            output.write(this.url, 1);
        }

        output.resumePrecision();
    }
}
