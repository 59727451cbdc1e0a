/*
 * Holds a map of stock label entries keyed by string, plus a refresh time, as a JCE struct.
 * stockMap goes to tag 0 only when it is non-null, and lRefreshTime is always written at tag 1.
 * readFrom decodes the map using a static template map whose single entry gives the key and value
 * types.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public final class FZTLabelPoolMapInfo extends JceStruct
{
    /**
    * 股票标签的信息
    */
    public Map<String,FupanZTStockLabelInfo> stockMap;
    
    /**
    * 数据刷新时间
    */
    public long lRefreshTime;
    
	public FZTLabelPoolMapInfo()
    {
        stockMap = null;
        lRefreshTime = 0;
    }
    
	/**
	 * The map is stored by reference, so entries the caller adds afterwards are included when
	 * writeTo runs.
	 */
	public FZTLabelPoolMapInfo(Map<String,FupanZTStockLabelInfo> stockMap, long lRefreshTime)
    {
        this.stockMap = stockMap;
        this.lRefreshTime = lRefreshTime;
	}
    
	@Override
	public void writeTo(JceOutputStream jos)
    {
        jos.savePrecision(_jce_double_precision_);
        // A null map is left out, while an empty map is still written at tag 0.
        if (null != stockMap) {
            jos.write(stockMap, 0);
		}
        jos.write(lRefreshTime, 1);
        jos.resumePrecision();
    }
    
	@Override
	public void readFrom(JceInputStream jis)
    {
        jis.saveResetPrecision();
        // The template map only guides the decoding of the key and value types; stockMap receives
        // the map built from the stream.
        this.stockMap = jis.read(cache_stockMap, 0, false);
        this.lRefreshTime = jis.read(lRefreshTime, 1, false);
        _jce_double_precision_ = jis.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
    
    static Map<String,FupanZTStockLabelInfo> cache_stockMap;
    
    static {
        // A static block is needed because a map cannot be filled inline; its one entry serves
        // only as a type sample for the reader.
        cache_stockMap = new HashMap<String,FupanZTStockLabelInfo>();
        FupanZTStockLabelInfo info = new FupanZTStockLabelInfo();
        cache_stockMap.put("", info);
    }

}
