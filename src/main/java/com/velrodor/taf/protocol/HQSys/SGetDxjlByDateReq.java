/*
 * A request built from an optional ClientInfo (tag 0), a required eType, uiStartDate and uiEndDate
 * (tags 1 to 3), and an optional map of String to String (tag 4). writeTo leaves out tags 0 and 4
 * when their fields are null and always writes the three numbers. readFrom mirrors this, reading
 * the three numbers as required and the two object fields as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SGetDxjlByDateReq extends JceStruct {
    static ClientInfo cache_stClientInfo = new ClientInfo();
    static int cache_eType = 0;
    /**
     * A template map passed to read for tag 4. The static block gives it a single entry so the
     * stream can see that keys and values are both String.
     */
    static Map<String, String> cache_mQueryCondition = new HashMap<>();
    public int eType;
    public Map<String, String> mQueryCondition;
    public ClientInfo stClientInfo;
    /**
     * Both bounds are stored and sent as longs. Nothing here checks how start and end relate to
     * each other.
     */
    public long uiEndDate;
    public long uiStartDate;

    public SGetDxjlByDateReq() {
        this.stClientInfo = null;
        this.eType = 0;
        this.uiStartDate = 0;
        this.uiEndDate = 0;
        this.mQueryCondition = null;
    }

    public SGetDxjlByDateReq(ClientInfo stClientInfo, int eType, long uiStartDate, long uiEndDate, Map<String, String> mQueryCondition) {
        this.stClientInfo = null;
        this.eType = 0;
        this.uiStartDate = 0;
        this.uiEndDate = 0;
        this.mQueryCondition = null;
        this.stClientInfo = stClientInfo;
        this.eType = eType;
        this.uiStartDate = uiStartDate;
        this.uiEndDate = uiEndDate;
        this.mQueryCondition = mQueryCondition;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.stClientInfo != null) {
            _os.write(this.stClientInfo, 0);
        }
        _os.write(this.eType, 1);
        _os.write(this.uiStartDate, 2);
        _os.write(this.uiEndDate, 3);
        if (this.mQueryCondition != null) {
            _os.write(this.mQueryCondition, 4);
        }
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static {
        cache_mQueryCondition.put("", "");
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stClientInfo = _is.read(cache_stClientInfo, 0, false);
        this.eType = _is.read(this.eType, 1, true);
        this.uiStartDate = _is.read(this.uiStartDate, 2, true);
        this.uiEndDate = _is.read(this.uiEndDate, 3, true);
        // Tag 4 is optional, and the map is decoded using the template's entry types.
        this.mQueryCondition = (Map) _is.read(cache_mQueryCondition, 4, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
