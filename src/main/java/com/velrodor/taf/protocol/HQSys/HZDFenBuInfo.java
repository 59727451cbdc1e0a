/*
 * Holds nine ints and a map from short keys to int values as JCE tags 0 to 9; the map at tag 9 is
 * written only when non-null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Protocol structure HZDFenBuInfo (JCE): fields in tag order.
 */
public final class HZDFenBuInfo extends JceStruct {
    public int iDChg5Num = 0;
    public int iDTNum = 0;
    public int iFallNum = 0;
    public int iFlatNum = 0;
    public int iRiseNum = 0;
    public int iSuspendNum = 0;
    public int iTradeDate = 0;
    public int iZChg5Num = 0;
    public int iZTNum = 0;
    public Map<Short,Integer> mapFenbu = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        // The ints take tags 0 to 8 in declaration order, which is also alphabetical, so a new int
        // must still take the next free tag, 10, rather than its sorted position.
        _os.write(iDChg5Num, 0);
        _os.write(iDTNum, 1);
        _os.write(iFallNum, 2);
        _os.write(iFlatNum, 3);
        _os.write(iRiseNum, 4);
        _os.write(iSuspendNum, 5);
        _os.write(iTradeDate, 6);
        _os.write(iZChg5Num, 7);
        _os.write(iZTNum, 8);
        if (null != mapFenbu) {
            _os.write(mapFenbu, 9);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iDChg5Num = _is.read(iDChg5Num, 0, false);
        iDTNum = _is.read(iDTNum, 1, false);
        iFallNum = _is.read(iFallNum, 2, false);
        iFlatNum = _is.read(iFlatNum, 3, false);
        iRiseNum = _is.read(iRiseNum, 4, false);
        iSuspendNum = _is.read(iSuspendNum, 5, false);
        iTradeDate = _is.read(iTradeDate, 6, false);
        iZChg5Num = _is.read(iZChg5Num, 7, false);
        iZTNum = _is.read(iZTNum, 8, false);
        mapFenbu = _is.read(cache_mapFenbu, 9, false);
    }

    /**
     * Static template whose single entry, key 0 mapped to value 0, shows read the short key and
     * int value types; it holds no decoded data.
     */
    static Map<Short,Integer> cache_mapFenbu = new HashMap<>();

    static {
        cache_mapFenbu.put((short) 0, 0);
    }
}
