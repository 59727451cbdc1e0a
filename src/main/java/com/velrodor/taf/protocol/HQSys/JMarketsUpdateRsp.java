/*
 * Response struct: a long at tag 1, a map from short to JMarketUpdate at tag 2, two booleans at
 * tags 3 and 4, and a map from short to Long at tag 5. Maps are written only when non-null, while
 * the long and both booleans are always written. readFrom decodes each tag as optional and uses
 * static sample maps to learn the key and value types.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class JMarketsUpdateRsp extends JceStruct
{
    public long lVersion = 0L;
    public Map<Short, JMarketUpdate> vMarketsUpdate = null;
    /**
     * Both flags default to true, and these defaults are the read fallbacks. A response decoded
     * without tags 3 and 4 therefore reports true for each, not false.
     */
    public boolean bRemain = true;
    public boolean bResetAll = true;
    public Map<Short, Long> marketHash = null;

    public JMarketsUpdateRsp()
    {    
    }

    public JMarketsUpdateRsp(long lVersion, Map<Short, JMarketUpdate> vMarketsUpdate, boolean bRemain, boolean bResetAll, Map<Short, Long> marketHash)
    {
        this.lVersion = lVersion;
        this.vMarketsUpdate = vMarketsUpdate;
        this.bRemain = bRemain;
        this.bResetAll = bResetAll;
        this.marketHash = marketHash;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.savePrecision(_jce_double_precision_);
        _os.write(lVersion, 1);
        if (null != this.vMarketsUpdate)
        {
            _os.write(vMarketsUpdate, 2);
        }
        _os.write(bRemain, 3);
        _os.write(bResetAll, 4);
        if (null != this.marketHash)
        {
            _os.write(marketHash, 5);
        }
        _os.resumePrecision();
    }

    /**
     * Sample map with one entry keyed (short)0. The entry only supplies the key and value types to
     * the reader, and the map is shared by every instance.
     */
    static Map<Short, JMarketUpdate> cache_vMarketsUpdate = new HashMap<Short, JMarketUpdate>();
    static
    {
        Short updateKey = (short)0;
        JMarketUpdate updateValue = new JMarketUpdate();
        cache_vMarketsUpdate.put(updateKey, updateValue);
    }
    /**
     * Same role for tag 5: the sample pair fixes Short keys and Long values.
     */
    static Map<Short, Long> cache_marketHash = new HashMap<Short, Long>();
    static
    {
        Short hashKey = (short)0;
        Long hashValue = 0L;
        cache_marketHash.put(hashKey, hashValue);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        // Tags are read in ascending order from 1 to 5, matching writeTo; this struct has no tag
        // 0.
        _is.saveResetPrecision();
        this.lVersion = _is.read(lVersion, 1, false);
        this.vMarketsUpdate = _is.read(cache_vMarketsUpdate, 2, false);
        this.bRemain = _is.read(bRemain, 3, false);
        this.bResetAll = _is.read(bResetAll, 4, false);
        this.marketHash = _is.read(cache_marketHash, 5, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }
}
