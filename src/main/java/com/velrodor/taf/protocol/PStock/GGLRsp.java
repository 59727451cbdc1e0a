/*
 * Reply to the getGroupLimit call, holding one int, iNum, at tag 0;
 * GetGroupLimitRequest.parseResponse takes it from the packet's "rsp" entry.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GGLRsp extends JceStruct {
    // 创建分组限制数目
    public int iNum = 0;

    public GGLRsp() {

    }

    public GGLRsp(int iNum) {
        this.iNum = iNum;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // iNum is a primitive, so it is written on every call, with no null guard like those in
        // the other structs.
        jceOutputStream.write(this.iNum, 0);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Same precision bracketing as writeTo; the value returned by readResumePrecision is
        // stored back into _jce_double_precision_.
        jceInputStream.saveResetPrecision();
        this.iNum = jceInputStream.read(this.iNum, 0, true);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }
}
