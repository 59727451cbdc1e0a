/*
 * Holds two String-keyed maps, one with Long values at tag 1 and one with JStockUpdate values at
 * tag 2. writeTo emits each map only when it is non-null, and readFrom decodes both as optional
 * fields. Each read is guided by a static one-entry sample map that fixes its key and value types.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class JStockUpIndex extends JceStruct
{
    public Map<String, Long> stockIndex = null;
    public Map<String, JStockUpdate> stockInfo = null;

    public JStockUpIndex()
    {    
    }

    public JStockUpIndex(Map<String, Long> stockIndex, Map<String, JStockUpdate> stockInfo)
    {
        this.stockIndex = stockIndex;
        this.stockInfo = stockInfo;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.savePrecision(_jce_double_precision_);
        if (null != this.stockIndex)
        {
            _os.write(stockIndex, 1);
        }
        if (null != this.stockInfo)
        {
            _os.write(stockInfo, 2);
        }
        _os.resumePrecision();
    }

    /**
     * The sample entry exists only to give the reader the String key and Long value types. It is
     * shared by every instance and is not meant as data.
     */
    static Map<String, Long> cache_stockIndex = new HashMap<String, Long>();
    static
    {
        String indexKey = "";
        Long indexValue = 0L;
        cache_stockIndex.put(indexKey, indexValue);
    }
    /**
     * Sample whose JStockUpdate value lets the reader build the nested structs stored at tag 2.
     */
    static Map<String, JStockUpdate> cache_stockInfo = new HashMap<String, JStockUpdate>();
    static
    {
        String infoKey = "";
        JStockUpdate infoValue = new JStockUpdate();
        cache_stockInfo.put(infoKey, infoValue);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.saveResetPrecision();
        this.stockIndex = _is.read(cache_stockIndex, 1, false);
        this.stockInfo = _is.read(cache_stockInfo, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }
}
