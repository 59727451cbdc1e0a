/*
 * Holds a single int count at tag 0; writeTo always emits it, and readFrom reads it as optional,
 * passing the current count along with the tag.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetUserInviteUserCountData extends JceStruct {

    public int count = 0;

    public GetUserInviteUserCountData() {
    }

    public GetUserInviteUserCountData(int count) {
        this.count = count;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // The write sits inside the same savePrecision and resumePrecision bracket as the other
        // structs, though this one has no double field.
        os.write(count, 0);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.count = is.read(this.count, 0, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
