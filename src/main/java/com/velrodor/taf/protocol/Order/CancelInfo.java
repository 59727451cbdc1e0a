/*
 * Records who cancelled, when and for what amount, as three tagged fields 0 to 2 that writeTo and
 * readFrom handle in the same order.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CancelInfo extends JceStruct {

    public String canceluser = "";
    public long canceltime = 0;
    public int cancelAmount = 0;

    public CancelInfo() {
    }

    public CancelInfo(String canceluser, long canceltime, int cancelAmount) {
        this.canceluser = canceluser;
        this.canceltime = canceltime;
        this.cancelAmount = cancelAmount;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // canceluser is the only field that can be dropped: when it is null, tag 0 is not written.
        // Every tag is read as optional, so the numeric fields keep their current values when
        // their tags are absent.
        if (canceluser != null) {
            os.write(this.canceluser, 0);
        }
        os.write(this.canceltime, 1);
        os.write(this.cancelAmount, 2);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.canceluser = is.readString(0, false);
        this.canceltime = is.read(this.canceltime, 1, false);
        this.cancelAmount = is.read(this.cancelAmount, 2, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
