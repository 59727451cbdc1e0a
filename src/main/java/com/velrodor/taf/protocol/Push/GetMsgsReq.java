/*
 * A request made of a user string, an app string and a map from ColumnType to ColumnMsgInfo, under
 * tags 0 to 2. Unlike most structs here, writeTo has no null checks and readFrom marks all three
 * tags as required, so both strings and the map are expected on both sides.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class GetMsgsReq extends JceStruct {
    
    //JCE类型定义
    public String sUid = "";
    public String sAppid = "";
    public Map<com.velrodor.taf.protocol.Push.ColumnType, com.velrodor.taf.protocol.Push.ColumnMsgInfo> mapColumnInfo;

    public GetMsgsReq() {
    }

    public GetMsgsReq(
            String sUid
            ,String sAppid
            ,Map<com.velrodor.taf.protocol.Push.ColumnType, com.velrodor.taf.protocol.Push.ColumnMsgInfo> mapColumnInfo
            ) {
        this.sUid = sUid;
        this.sAppid = sAppid;
        this.mapColumnInfo = mapColumnInfo;
    }

    /**
     * 序列化函数
     * @param os OutputStream输出流
     */
    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(this.sUid,0);
        os.write(this.sAppid,1);
        os.write(this.mapColumnInfo,2);
        os.resumePrecision();
    }

    /**
     * 反序列化函数
     */
    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // The true flag marks tags 0, 1 and 2 as required, whereas most optional fields in these
        // structs pass false.
        this.sUid = is.readString(0,true);
        this.sAppid = is.readString(1,true);
        this.mapColumnInfo = is.read(cache_mapColumnInfo,2,true);
        _jce_double_precision_ = is.readResumePrecision();
    }

    /**
     * Generic types are erased at run time, so this map holds one sample entry, a default
     * ColumnType key with a default ColumnMsgInfo value, from which the reader learns the key and
     * value types for tag 2.
     */
    static Map<com.velrodor.taf.protocol.Push.ColumnType, ColumnMsgInfo> cache_mapColumnInfo = new HashMap<com.velrodor.taf.protocol.Push.ColumnType, com.velrodor.taf.protocol.Push.ColumnMsgInfo>();
    static {
        // The static block runs once when the class loads, so the sample entry exists before the
        // first readFrom call.
        com.velrodor.taf.protocol.Push.ColumnType _mkey = new com.velrodor.taf.protocol.Push.ColumnType();
        com.velrodor.taf.protocol.Push.ColumnMsgInfo _mval = new com.velrodor.taf.protocol.Push.ColumnMsgInfo();
        cache_mapColumnInfo.put(_mkey, _mval);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
