/*
 * Request body holding two client identity strings: sXua at tag 0 and sGuid at tag 1.
 * MyStockService puts it into the packet under the "req" key for the getGroupLimit call, and
 * GGLRsp carries the reply.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GGLReq extends JceStruct {
    // 用户信息
    public String sXua = "";
    // 用户设备号
    public String sGuid = "";

    public GGLReq() {

    }

    public GGLReq(String sXua, String sGuid) {
        this.sXua = sXua;
        this.sGuid = sGuid;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Neither string is null-checked before writing, and readFrom reads both tags with the
        // flag set to true, so both must be present and non-null.
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(this.sXua, 0);
        jceOutputStream.write(this.sGuid, 1);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.sXua = jceInputStream.readString(0, true);
        this.sGuid = jceInputStream.readString(1, true);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }
}
