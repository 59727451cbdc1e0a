/*
 * Response that pairs a user id with a map of alert entries keyed by integer, plus an overall
 * alert switch and a group id, as JCE tags 0 to 3. writeTo drops the map tag when mapType is null,
 * and readFrom fills all four fields in tag order. The constructor stores the given map itself
 * rather than a copy.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public final class tagMsgCenterInfoRsp extends JceStruct {
    /**
     * 用户唯一标识
     **/
    public String sUid = "";
    /**
     * 消息总开关信息
     **/
    public Map<Integer, tagAlarmInfo> mapType = null;
    /**
     * 提醒总开关
     **/
    public short total = 0;
    /**
     * 切换标识
     **/
    public int groupid = 1;

    public tagMsgCenterInfoRsp() {
    }

    public tagMsgCenterInfoRsp(String sUid, Map<Integer, tagAlarmInfo> mapType, short total, int groupid) {
        this.sUid = sUid;
        this.mapType = mapType;
        this.total = total;
        this.groupid = groupid;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sUid = _is.readString(0, false);
        // cache_mapType is handed to read as a sample whose key and value types tell it how to
        // decode each entry.
        this.mapType = _is.read(cache_mapType, 1, false);
        this.total = _is.read(this.total, 2, false);
        this.groupid = _is.read(this.groupid, 3, false);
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
        _os.write(this.total, 2);
        _os.write(this.groupid, 3);
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static Map<Integer, tagAlarmInfo> cache_mapType = new HashMap<Integer, tagAlarmInfo>();

    static {
        // One entry, key 0 with an empty tagAlarmInfo, is enough to give the sample both types.
        Integer key = 0;
        tagAlarmInfo info = new tagAlarmInfo();
        cache_mapType.put(key, info);
    }
}
