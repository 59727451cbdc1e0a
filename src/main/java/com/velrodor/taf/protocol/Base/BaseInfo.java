/*
 * Holds the common client fields that travel with a request and converts them to and from JCE tags
 * 0 to 7. writeTo writes each field under its tag, in ascending order, between savePrecision and
 * resumePrecision, and skips null optional references. readFrom reads the same tags in the same
 * order, passing true for tags 0 and 1 and false for the rest. The static cache fields are the
 * template arguments for the generic read calls.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/// <summary>
/// 通用信息
/// </summary>
public final class BaseInfo extends JceStruct {
    ///< GUID
    public byte[] vGUID = null;
    ///< 客户端版本信息

    public String sXUA = "";
    ///< 国际设备识别码

    public String sIMEI = "";
    ///< 设备物理地址

    public String sMAC = "";
    ///< 网络类型

    public int eNetType = 0;
    ///< sessionID

    public String sSessionId = "";
    ///< token

    public byte[] vToken = null;
    ///< 扩展信息

    public Map<String, String> mExt = null;

    public BaseInfo() {
    }

    public BaseInfo(byte[] vGUID, String sXUA, String sIMEI, String sMAC, int eNetType, String sSessionId, byte[] vToken, Map<String, String> mExt) {
        this.vGUID = vGUID;
        this.sXUA = sXUA;
        this.sIMEI = sIMEI;
        this.sMAC = sMAC;
        this.eNetType = eNetType;
        this.sSessionId = sSessionId;
        this.vToken = vToken;
        this.mExt = mExt;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // vGUID and sXUA are written without a null check, unlike the reference fields after them.
        // If every other reference is null, only tags 0, 1 and 4 are written.
        _os.write(vGUID, 0);
        _os.write(sXUA, 1);
        if (sIMEI != null) {
            _os.write(sIMEI, 2);
        }
        if (sMAC != null) {
            _os.write(sMAC, 3);
        }
        _os.write(eNetType, 4);
        if (sSessionId != null) {
            _os.write(sSessionId, 5);
        }
        if (vToken != null) {
            _os.write(vToken, 6);
        }
        if (mExt != null) {
            _os.write(mExt, 7);
        }
        _os.resumePrecision();
    }

    static byte[] cache_vGUID;

    static {
        // A one-element array whose static type selects the byte[] overload of read. Every
        // readFrom call passes this one shared static instance.
        cache_vGUID = new byte[1];
        cache_vGUID[0] = 0;
    }

    static byte[] cache_vToken;

    static {
        cache_vToken = new byte[1];
        cache_vToken[0] = 0;
    }

    static Map<String, String> cache_mExt;

    static {
        // Shared map template for tag 7. The read result is cast through a raw Map, so the
        // compiler does not check its key and value types.
        cache_mExt = new HashMap<String, String>();
        cache_mExt.put("", "");
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The precision save runs before the first read and the resume after the last. The
        // resume's return value is stored back into _jce_double_precision_.
        _is.saveResetPrecision();
        vGUID = _is.read(cache_vGUID, 0, true);
        sXUA = _is.readString(1, true);
        sIMEI = _is.readString(2, false);
        sMAC = _is.readString(3, false);
        eNetType = _is.read(eNetType, 4, false);
        sSessionId = _is.readString(5, false);
        vToken = _is.read(cache_vToken, 6, false);
        mExt = (Map) _is.read(cache_mExt, 7, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }
}
