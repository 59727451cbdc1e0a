/*
 * Wraps one UserBaseInfo as JCE tag 0. writeTo leaves it out when it is null, and readFrom reads
 * it with false, using a shared static UserBaseInfo as the template argument. A
 * default-constructed request therefore writes no tags between the precision calls.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/// <summary>
/// 获取升级请求
/// </summary>
public final class CheckUpgradeReq extends JceStruct {
    ///< 通用信息

    public UserBaseInfo baseInfo = null;

    public CheckUpgradeReq() {
    }

    public CheckUpgradeReq(UserBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (baseInfo != null) {
            _os.write(baseInfo, 0);
        }
        _os.resumePrecision();
    }

    static UserBaseInfo cache_baseInfo;

    static {
        cache_baseInfo = new UserBaseInfo();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        baseInfo = _is.read(cache_baseInfo, 0, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }
}
