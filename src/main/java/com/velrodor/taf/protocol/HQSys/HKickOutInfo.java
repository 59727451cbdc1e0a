/*
 * Describes a kicked-out session: the user's login info, the sSvrId string, a status and a reason,
 * under tags 1 to 4. writeTo skips the login info and sSvrId when null and always writes the two
 * int codes. readFrom reads all four as optional in ascending tag order, so a missing status or
 * reason keeps its prior value, 0 for a new instance.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HKickOutInfo extends JceStruct {

    public HLoginInfo stInfo;       // 用户信息
    public String sSvrId;           // 被踢svr信息
    public int eStatus;             // 状态
    public int eReason;             // 原因

    public HKickOutInfo() {
        this.stInfo = null;
        this.sSvrId = "";
        this.eStatus = 0;
        this.eReason = 0;
    }

    public HKickOutInfo(HLoginInfo stInfo, String sSvrId, int eStatus, int eReason) {
        this.stInfo = stInfo;
        this.sSvrId = sSvrId;
        this.eStatus = eStatus;
        this.eReason = eReason;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != stInfo) {
            _os.write(stInfo, 1);
        }
        if (null != sSvrId) {
            _os.write(sSvrId, 2);
        }
        _os.write(eStatus, 3);
        _os.write(eReason, 4);
        _os.resumePrecision();
    }

    /**
     * The HLoginInfo prototype is created in the static block and only passed to the tag 1 read as
     * the struct type to decode.
     */
    static HLoginInfo cache_stInfo;
    static int cache_eStatus = 0;
    static int cache_eReason = 0;
    static {
        cache_stInfo = new HLoginInfo();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stInfo = _is.read(cache_stInfo, 1, false);
        sSvrId = _is.readString(2, false);
        eStatus = _is.read(eStatus, 3, false);
        eReason = _is.read(eReason, 4, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
