/*
 * Wraps an array of SBlockChange under JCE tag 1. writeTo leaves the tag out when vData is null.
 * readFrom decodes it as optional, using the static one-element cache_vData to give the element
 * type.
 */
package com.velrodor.taf.protocol.IC;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SPushBlockChangeData extends JceStruct {
    static SBlockChange cache_vData[];
    public SBlockChange vData[];

    public SPushBlockChangeData() {
        vData = null;
    }

    public SPushBlockChangeData(SBlockChange vData[]) {
        this.vData = null;
        this.vData = vData;
    }

    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(_jce_double_precision_);
        if (vData != null)
            outputStream.write(vData, 1);
        outputStream.resumePrecision();
    }

    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();
        vData = inputStream.read(cache_vData, 1, false);
        _jce_double_precision_ = inputStream.readResumePrecision();
    }

    public void display(StringBuilder builder, int level) {
    }

    /**
     * Built once at class load with a single default SBlockChange, so the template array has an
     * element to describe its type.
     */
    static 
    {
        cache_vData = (new SBlockChange[1]);
        cache_vData[0] = new SBlockChange();
    }
}
