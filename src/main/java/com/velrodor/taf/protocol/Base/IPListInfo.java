/*
 * Pairs an IP-list type code with a list of IP strings and an optional list of servant names as
 * JCE tags 0 to 2. eIpType and vIPList are written unconditionally and read with true.
 * vServantList is written only when non-null and is read with false.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/// <summary>
/// 服务IP列表信息
/// </summary>
public final class IPListInfo extends JceStruct {
    ///< IP列表类型

    public int eIpType = 0;
    ///< IP列表

    public String[] vIPList = null;
    ///< SERVANT列表

    public String[] vServantList = null;

    public IPListInfo() {
    }

    public IPListInfo(int eIpType, String[] vIPList, String[] vServantList) {
        this.eIpType = eIpType;
        this.vIPList = vIPList;
        this.vServantList = vServantList;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(eIpType, 0);
        _os.write(vIPList, 1);
        if (vServantList != null) {
            _os.write(vServantList, 2);
        }
        _os.resumePrecision();
    }

    static String[] cache_vIPList;

    static {
        // String template arrays for tags 1 and 2. Each holds one entry so that read receives a
        // String element type.
        cache_vIPList = new String[1];
        cache_vIPList[0] = "";
    }

    static String[] cache_vServantList;

    static {
        cache_vServantList = new String[1];
        cache_vServantList[0] = "";
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        eIpType = _is.read(eIpType, 0, true);
        vIPList = _is.read(cache_vIPList, 1, true);
        vServantList = _is.read(cache_vServantList, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }
}
