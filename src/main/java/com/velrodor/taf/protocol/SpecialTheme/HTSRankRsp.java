/*
 * Carries a rank reply as JCE tags 0 to 3: a return code, a total, an end flag, and a map from
 * Integer keys to HTSRankData arrays. The three scalars are always written, and the map only when
 * it is not null.
 */
package com.velrodor.taf.protocol.SpecialTheme;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public final class HTSRankRsp extends JceStruct {

    public HTSRankRsp() {

    }

    /**
     * Stores the map by reference, so entries the caller adds later are included by writeTo.
     */
    public HTSRankRsp(int iRet, int iTotal, boolean bEnd, Map<Integer, HTSRankData[]> mapData) {
        this.iRet = iRet;
        this.iTotal = iTotal;
        this.bEnd = bEnd;
        this.mapData = mapData;
    }

    public int iRet = 0;

    public int iTotal = 0;

    /**
     * 是否结束
     */
    public boolean bEnd = false;

    /**
     * 排名信息
     */
    public Map<Integer, HTSRankData[]> mapData = null;

    /**
     * Template for tag 3. Its one entry, key 0 mapped to a one-element HTSRankData array, shows
     * read both the key type and the array element type. The static block fills it once, when the
     * class loads.
     */
    static Map<Integer, HTSRankData[]> cache_mapData = new HashMap<>();
    static {
        Integer key = 0;
        HTSRankData datas[] = {new HTSRankData()};
        cache_mapData.put(key, datas);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();

        this.iRet = jceInputStream.read(this.iRet, 0, false);
        this.iTotal = jceInputStream.read(this.iTotal, 1, false);
        this.bEnd = jceInputStream.read(this.bEnd, 2, false);
        // The cast to the raw Map type is unchecked, so the entry types rest on the template
        // rather than on the compiler.
        this.mapData = (Map) jceInputStream.read(cache_mapData, 3, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(this.iRet, 0);
        jceOutputStream.write(this.iTotal, 1);
        jceOutputStream.write(this.bEnd, 2);

        if(null != this.mapData) {
            jceOutputStream.write(this.mapData, 3);
        }

        jceOutputStream.resumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }

}
