/*
 * Wraps a single name string at tag 0. writeTo omits it when null, and readFrom replaces name with
 * the result of the tag 0 string read, passing false as the last argument.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class Tag extends JceStruct {

    public String name = "";

    public Tag() {
    }

    public Tag(String name) {
        this.name = name;
    }

    @Override
    public void display(StringBuilder builder, int indent) {

    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.savePrecision(this._jce_double_precision_);
        if (this.name != null) {
            out.write(this.name, 0);
        }

        out.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        this.name = in.readString(0, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }

}
