/*
 * Message that sets alert switches for a user: mapType maps each integer type code to a short
 * switch value, sent with the user id and group id as JCE tags 0, 1 and 2. A null sUid or mapType
 * is left out of the output, while groupid, defaulting to 1, is always written.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public final class tagMsgCenterSet extends JceStruct {
    /**
     * 用户唯一标识
     **/
    public String sUid = "";
    /**
     * 提醒开关
     **/
    public Map<Integer, Short> mapType = null;
    /**
     * 切换标识
     **/
    public int groupid = 1;

    public tagMsgCenterSet() {
    }

    public tagMsgCenterSet(String sUid, Map<Integer, Short> mapType, int groupid) {
        this.sUid = sUid;
        this.mapType = mapType;
        this.groupid = groupid;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sUid = _is.readString(0, false);
        // Map decoding needs its Integer and Short types, which the static cache_mapType sample
        // supplies.
        this.mapType = _is.read(cache_mapType, 1, false);
        this.groupid = _is.read(this.groupid, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != this.sUid) {
            _os.write(this.sUid, 0);
        }
        if (null != this.mapType) {
            _os.write(this.mapType, 1);
        }
        _os.write(this.groupid, 2);
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static Map<Integer, Short> cache_mapType = new HashMap<Integer, Short>();

    static {
        Integer key = 0;
        // The cast keeps the sample value a Short, matching the declared map type.
        Short value = (short) (0);
        cache_mapType.put(key, value);
    }
}
