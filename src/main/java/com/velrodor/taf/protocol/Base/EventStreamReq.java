/*
 * Carries a batch of Session event lists together with a GUID, a version string and a uid as JCE
 * tags 0 to 3. Every field is a reference, written only when non-null and read with false. A
 * default request, where vGuid and vtLists are null, therefore writes only tags 1 and 2.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/// <summary>
/// 事件流上报请求
/// </summary>
public final class EventStreamReq extends JceStruct {
    ///< guid

    public byte[] vGuid = null;
    ///< xua

    public String sXua = "";
    ///< uid

    public String uid = "";
    ///< 事件串数组

    public Session[] vtLists = null;

    public EventStreamReq() {
    }

    public EventStreamReq(byte[] vGuid, String sXua, String uid, Session[] vtLists) {
        this.vGuid = vGuid;
        this.sXua = sXua;
        this.uid = uid;
        this.vtLists = vtLists;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (vGuid != null) {
            _os.write(vGuid, 0);
        }
        if (sXua != null) {
            _os.write(sXua, 1);
        }
        if (uid != null) {
            _os.write(uid, 2);
        }
        if (vtLists != null) {
            _os.write(vtLists, 3);
        }
        _os.resumePrecision();
    }

    static byte[] cache_vGuid;

    static {
        cache_vGuid = new byte[1];
        cache_vGuid[0] = 0;
    }

    static Session[] cache_vtLists;

    static {
        // Template array holding one default Session, so the tag 3 read receives the element
        // struct type. The instance is static and shared.
        cache_vtLists = new Session[1];
        cache_vtLists[0] = new Session();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        vGuid = _is.read(cache_vGuid, 0, false);
        sXua = _is.readString(1, false);
        uid = _is.readString(2, false);
        vtLists = _is.read(cache_vtLists, 3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }
}
