/*
 * Encodes a user's login record: user ID, token, permission, server and client times, connection
 * number, client type, a delete flag, a nested HUserRight, an auth type, a server ID and an
 * operation ID. The tags run 1 to 12 and tag 0 is not used. writeTo skips any null string or a
 * null stUserRight. readFrom reads the same twelve tags in order and decodes the nested struct
 * through a static prototype.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HLoginInfo
        extends JceStruct {
    /**
     *  < 用户ID
     */
    public String sUserId = "";

    /**
     *  < 用户登录令牌
     */
    public String sRd = "";

    /**
     *  < 用户权限
     */
    public String sPermission = "";

    /**
     *  < 用户登录sso服务器时间
     */
    public String sSsoTime = "";

    /**
     *  < 客户端登录时间
     */
    public String sCltTime = "";

    /**
     *  < 用户连接号
     */
    public long lCltConId = 0L;

    /**
     *  < 客户端类型
     */
    public int eCltType = 0;

    /**
     *  < 删除标识
     */
    public short shtDelFlag = 0;

    /**
     *  < 用户权限
     */
    public HUserRight stUserRight = null;

    /**
     *  < 用户登陆方式
     */
    public int eAuthType = 1;

    /**
     *  < 服务器ID
     */
    public String sSvrId = "";

    /**
     *  < 登陆此次操作ID
     */
    public String sGuid = "";

    public HLoginInfo() {
    }

    /**
     * The twelve arguments are assigned positionally in tag order. Seven of them are Strings, so
     * an argument swap between them goes unnoticed by the compiler.
     */
    public HLoginInfo(String sUserId, String sRd, String sPermission, String sSsoTime, String sCltTime,
                      long lCltConId, int eCltType, short shtDelFlag, HUserRight stUserRight, int eAuthType, String sSvrId,
                      String sGuid) {
        this.sUserId = sUserId;
        this.sRd = sRd;
        this.sPermission = sPermission;
        this.sSsoTime = sSsoTime;
        this.sCltTime = sCltTime;
        this.lCltConId = lCltConId;
        this.eCltType = eCltType;
        this.shtDelFlag = shtDelFlag;
        this.stUserRight = stUserRight;
        this.eAuthType = eAuthType;
        this.sSvrId = sSvrId;
        this.sGuid = sGuid;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // The five time and identity strings go under tags 1 to 5. Each one is written only when
        // it is not null.
        if (null != sUserId) {
            _os.write(sUserId, 1);
        }
        if (null != sRd) {
            _os.write(sRd, 2);
        }
        if (null != sPermission) {
            _os.write(sPermission, 3);
        }
        if (null != sSsoTime) {
            _os.write(sSsoTime, 4);
        }
        if (null != sCltTime) {
            _os.write(sCltTime, 5);
        }
        // lCltConId, eCltType and shtDelFlag are primitives and are always written, under tags 6,
        // 7 and 8.
        _os.write(lCltConId, 6);
        _os.write(eCltType, 7);
        _os.write(shtDelFlag, 8);
        // stUserRight starts as null, so tag 9 appears only after a caller has supplied an
        // HUserRight.
        if (null != stUserRight) {
            _os.write(stUserRight, 9);
        }
        // eAuthType starts at 1, not 0. A record from the no-argument constructor therefore writes
        // 1 under tag 10.
        _os.write(eAuthType, 10);
        if (null != sSvrId) {
            _os.write(sSvrId, 11);
        }
        if (null != sGuid) {
            _os.write(sGuid, 12);
        }
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        sUserId = _is.readString(1, false);
        sRd = _is.readString(2, false);
        sPermission = _is.readString(3, false);
        sSsoTime = _is.readString(4, false);
        sCltTime = _is.readString(5, false);
        lCltConId = _is.read(lCltConId, 6, false);
        eCltType = _is.read(eCltType, 7, false);
        shtDelFlag = _is.read(shtDelFlag, 8, false);
        // cache_stUserRight is the static prototype that selects HUserRight as the type decoded
        // for tag 9.
        stUserRight = _is.read(cache_stUserRight, 9, false);
        eAuthType = _is.read(eAuthType, 10, false);
        sSvrId = _is.readString(11, false);
        sGuid = _is.readString(12, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    static int cache_eCltType;

    static HUserRight cache_stUserRight = new HUserRight();

    static int cache_eAuthType = 0;
}
