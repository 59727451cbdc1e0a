/*
 * Tagged serialization for the upgrade-check request, which carries only a UserBaseInfo at tag 0.
 * writeTo and readFrom must use the same tag, and the static cacheBaseInfo is the template
 * instance handed to the stream when reading.
 */
package com.velrodor.taf.protocol.upgrade;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CheckUpgradeReq extends JceStruct {

    static UserBaseInfo cacheBaseInfo = new UserBaseInfo();

    public UserBaseInfo baseInfo = null;

    public CheckUpgradeReq() {
    }

    public CheckUpgradeReq(UserBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // A null baseInfo is skipped, so the field is left out of the output; readFrom treats tag
        // 0 as optional.
        if (baseInfo != null) {
            _os.write(baseInfo, 0);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        baseInfo = _is.read(cacheBaseInfo, 0, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
