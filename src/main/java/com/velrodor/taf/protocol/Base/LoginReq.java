/*
 * Builds a login request from a BaseInfo under tag 0 plus optional extra bytes, a reason string
 * and a byte protocol version under tags 1 to 3. readFrom reads tag 0 with true, using a shared
 * static BaseInfo template, and reads the other three tags with false.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/// <summary>
/// 用户登录请求
/// </summary>
public final class LoginReq extends JceStruct {
    ///< 通用信息

    public BaseInfo stBaseInfo = null;
    ///< 扩展的业务透传数据

    public byte[] vExtData = null;
    ///< 请求login的原因

    public String sReason = "";
    ///< 登录协议版本

    public byte cLoginVer = 0;

    public LoginReq() {
    }

    public LoginReq(BaseInfo stBaseInfo, byte[] vExtData, String sReason, byte cLoginVer) {
        this.stBaseInfo = stBaseInfo;
        this.vExtData = vExtData;
        this.sReason = sReason;
        this.cLoginVer = cLoginVer;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // stBaseInfo is written without a null check, which matches the true flag used to read it
        // back.
        _os.write(stBaseInfo, 0);
        if (vExtData != null) {
            _os.write(vExtData, 1);
        }
        if (sReason != null) {
            _os.write(sReason, 2);
        }
        // cLoginVer is a byte, so it always takes the byte overload, and a default request sends
        // 0.
        _os.write(cLoginVer, 3);
        _os.resumePrecision();
    }

    static BaseInfo cache_stBaseInfo;

    static {
        cache_stBaseInfo = new BaseInfo();
    }

    static byte[] cache_vExtData;

    static {
        cache_vExtData = new byte[1];
        cache_vExtData[0] = 0;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The static BaseInfo is the template argument shared by every readFrom call.
        stBaseInfo = _is.read(cache_stBaseInfo, 0, true);
        vExtData = _is.read(cache_vExtData, 1, false);
        sReason = _is.readString(2, false);
        cLoginVer = _is.read(cLoginVer, 3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }
}
