/*
 * Bundles a device GUID, a client version string, a token and an optional array of Crash records
 * as JCE tags 0 to 3. The first three fields are written without null checks and are read with
 * true. The Crash array is written only when non-null and is read with false, using a one-element
 * template array.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/// <summary>
/// Crash List
/// </summary>
public final class CrashList extends JceStruct {
    ///< GUID

    public byte[] vGuid = null;
    ///< 客户端版本信息

    public String sXua = "";
    ///< 验证TOKEN

    public String sToken = "";
    ///< 崩溃信息的数组

    public Crash[] vtCrashs = null;

    public CrashList() {
    }

    public CrashList(byte[] vGuid, String sXua, String sToken, Crash[] vtCrashs) {
        this.vGuid = vGuid;
        this.sXua = sXua;
        this.sToken = sToken;
        this.vtCrashs = vtCrashs;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(vGuid, 0);
        _os.write(sXua, 1);
        _os.write(sToken, 2);
        if (vtCrashs != null) {
            _os.write(vtCrashs, 3);
        }
    }

    static byte[] cache_vGuid;

    static {
        cache_vGuid = new byte[1];
        cache_vGuid[0] = 0;
    }

    static Crash[] cache_vtCrashs;

    static {
        // The template holds one default Crash, so the tag 3 read receives the element struct
        // type. That Crash instance is static and shared.
        cache_vtCrashs = new Crash[1];
        cache_vtCrashs[0] = new Crash();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        vGuid = _is.read(cache_vGuid, 0, true);
        sXua = _is.readString(1, true);
        sToken = _is.readString(2, true);
        vtCrashs = _is.read(cache_vtCrashs, 3, false);
    }
}
