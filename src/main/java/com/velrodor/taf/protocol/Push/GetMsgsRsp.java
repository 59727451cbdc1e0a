/*
 * A reply holding an int error number, an error string and a map from ColumnType to arrays of
 * MsgInfo, under tags 0 to 2. writeTo skips a null string or a null map. readFrom requires tag 0
 * and treats the other two as optional, building the map through a static template whose one value
 * is a one-element MsgInfo array.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class GetMsgsRsp extends JceStruct {
    
    //JCE类型定义
    public int iErrorNo = 0;
    public String sErrorMsg = "";
    public Map<com.velrodor.taf.protocol.Push.ColumnType, com.velrodor.taf.protocol.Push.MsgInfo[]> mapColumn2MsgInfos;

    public GetMsgsRsp() {
    }

    public GetMsgsRsp(
            int iErrorNo
            ,String sErrorMsg
            ,Map<com.velrodor.taf.protocol.Push.ColumnType, com.velrodor.taf.protocol.Push.MsgInfo[]> mapColumn2MsgInfos
            ) {
        this.iErrorNo = iErrorNo;
        this.sErrorMsg = sErrorMsg;
        this.mapColumn2MsgInfos = mapColumn2MsgInfos;
    }

    /**
     * 序列化函数
     * @param os OutputStream输出流
     */
    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(this.iErrorNo,0);
        if (null != this.sErrorMsg) {
            os.write(this.sErrorMsg,1);
        }
        // A null map drops tag 2, while an empty map still reaches write.
        if (null != this.mapColumn2MsgInfos) {
            os.write(this.mapColumn2MsgInfos,2);
        }
        os.resumePrecision();
    }

    /**
     * 反序列化函数
     */
    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // Only iErrorNo is read as required; sErrorMsg and the map pass false.
        this.iErrorNo = is.read(this.iErrorNo,0,true);
        this.sErrorMsg = is.readString(1,false);
        this.mapColumn2MsgInfos = is.read(cache_mapColumn2MsgInfos,2,false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    /**
     * Because generics are erased, the reader needs this sample entry to know both the key type
     * (ColumnType) and that each value is an array of MsgInfo.
     */
    static Map<com.velrodor.taf.protocol.Push.ColumnType, MsgInfo[]> cache_mapColumn2MsgInfos = new HashMap<com.velrodor.taf.protocol.Push.ColumnType, com.velrodor.taf.protocol.Push.MsgInfo[]>();
    static {
        com.velrodor.taf.protocol.Push.ColumnType _mkey = new com.velrodor.taf.protocol.Push.ColumnType();
        // The value is an array holding one default MsgInfo, which makes the element type of every
        // value list known as well; an empty array would have no element to look at.
        com.velrodor.taf.protocol.Push.MsgInfo _mval[] = new com.velrodor.taf.protocol.Push.MsgInfo[]{new MsgInfo()};
        cache_mapColumn2MsgInfos.put(_mkey, _mval);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
