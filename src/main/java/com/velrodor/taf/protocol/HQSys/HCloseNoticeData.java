/*
 * Carries two long arrays at tags 1 and 2, with tag 0 unused. writeTo skips either array when it
 * is null, and readFrom reads both as optional, so each may be absent independently of the other.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 接口关闭
 */
public final class HCloseNoticeData extends JceStruct {
    /**
     * 请求列表
     */
    public long[] vReqId = null;

    /**
     * 连接
     */
    public long[] vUserConn = null;

    /**
     * Constructor.
     */
    public HCloseNoticeData() {
    }

    /**
     * Constructor.
     *
     * @param vReqId    请求列表
     * @param vUserConn 连接
     */
    public HCloseNoticeData(long[] vReqId, long[] vUserConn) {
        this.vReqId = vReqId;
        this.vUserConn = vUserConn;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // The precision is saved before the array writes and restored after them, bracketing both.
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (vReqId != null) {
            jceOutputStream.write(vReqId, 1);
        }
        if (vUserConn != null) {
            jceOutputStream.write(vUserConn, 2);
        }
        jceOutputStream.resumePrecision();
    }

    /**
     * Static single-zero arrays shared by all instances and passed to read only so that it decodes
     * long arrays.
     */
    static long[] cache_vReqId = new long[]{0};
    static long[] cache_vUserConn = new long[]{0};

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.vReqId = jceInputStream.read(cache_vReqId, 1, false);
        // Tag 2 is read after tag 1, the same order writeTo uses.
        this.vUserConn = jceInputStream.read(cache_vUserConn, 2, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

}
