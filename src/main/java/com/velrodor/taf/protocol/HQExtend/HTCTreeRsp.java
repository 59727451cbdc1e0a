/*
 * Holds two string-keyed maps, one of HTreeNode values and one of HNodeInfo values, and converts
 * them to and from the JCE tagged stream format. readFrom fills both maps from tags 0 and 1, using
 * static prototype maps to tell the reader the value types. writeTo emits the same tags and leaves
 * out any map that is null. The double-precision setting moves from the input stream into the
 * inherited field and back onto the output stream.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HTCTreeRsp extends JceStruct {

    public Map<String, HTreeNode> mapData = null;
    public Map<String, HNodeInfo> mapNodeInfo = null;

    public HTCTreeRsp() { }

    /**
     * Keeps the caller's map references as given, without copying, so later changes to those maps
     * show up in what writeTo emits.
     */
    public HTCTreeRsp(Map<String, HTreeNode> mapData, Map<String, HNodeInfo> mapNodeInfo) {
        this.mapData = mapData;
        this.mapNodeInfo = mapNodeInfo;
    }

    @Override
    public void display(StringBuilder display, int level) { }

    /**
     * This is the prototype for readMap at tag 0. Its single entry only shows the reader a String
     * key and an HTreeNode value.
     */
    static Map<String, HTreeNode> cache_mapData;
    static {
        cache_mapData = new HashMap<>();
        {
            HTreeNode _item = new HTreeNode();
            cache_mapData.put("", _item);
        }
    }

    static Map<String, HNodeInfo> cache_mapNodeInfo;
    static {
        cache_mapNodeInfo = new HashMap<>();
        {
            HNodeInfo _item = new HNodeInfo();
            cache_mapNodeInfo.put("", _item);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        mapData = (Map<String, HTreeNode>) jceInputStream.readMap(cache_mapData, 0, false);
        mapNodeInfo = (Map<String, HNodeInfo>) jceInputStream.readMap(cache_mapNodeInfo, 1, false);
        // Stores the stream's precision setting so that a later writeTo of this object sets the
        // same value on the output stream.
        _jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(_jce_double_precision_);
        // A null map is skipped rather than written empty, so its tag is simply absent from the
        // output. Tags 0 and 1 must stay matched with readFrom.
        if (null != mapData) {
            jceOutputStream.writeMap(mapData, 0);
        }
        if (null != mapNodeInfo) {
            jceOutputStream.writeMap(mapNodeInfo, 1);
        }
        jceOutputStream.endWrite();
    }
}
