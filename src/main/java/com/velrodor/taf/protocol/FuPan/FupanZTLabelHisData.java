/*
 * Bundles a history snapshot made of four parts: an int date under tag 0, a string-keyed map of
 * StockZDTHisDate under tag 1, an array of FupanZTStockLabelInfo under tag 2, and a two-level map
 * from string to integer to FStockZTData under tag 3. writeTo always writes the date and skips any
 * container that is null. readFrom reads the four tags as optional in the same order, so the tag
 * numbers in both methods must stay in step.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class FupanZTLabelHisData extends JceStruct {

    /**
     * Each cache_ container holds exactly one sample entry, built in its own static block.
     * readFrom hands it to read so the decoder sees the key, value or element types, and it is
     * never written.
     */
    static Map<String,StockZDTHisDate> cache_mapZDtHisDate = new HashMap<String,StockZDTHisDate>();
    static {

        cache_mapZDtHisDate.put("", new StockZDTHisDate());
    }

    static FupanZTStockLabelInfo[] cache_vecPreZTStock = new FupanZTStockLabelInfo[1];
    static  {

        cache_vecPreZTStock[0] = new FupanZTStockLabelInfo();
    }

    /**
     * The sample nests a one-entry inner map, which gives read the Integer key and FStockZTData
     * value of the second level as well as the outer String key.
     */
    static Map<String, Map<Integer, FStockZTData>> cache_mapHisStockInfo = new HashMap<>();
    static {
        Map<Integer, FStockZTData> mapHis = new HashMap<Integer, FStockZTData>();
        mapHis.put(0,new FStockZTData());
        cache_mapHisStockInfo.put("", mapHis);
    }
    
    public int iLastDate = 0;
    public Map<String,StockZDTHisDate> mapZDtHisDate = null; 
    public FupanZTStockLabelInfo[] vecPreZTStock = null;    //前一个涨停日所有的股票状态数据
    public Map<String, Map<Integer, FStockZTData>> mapHisStockInfo = null;

    public FupanZTLabelHisData() {
    }

    public FupanZTLabelHisData(int iLastDate, Map<String,StockZDTHisDate> mapZDtHisDate, FupanZTStockLabelInfo[] vecPreZTStock, Map<String, Map<Integer, FStockZTData>> mapHisStockInfo) {
        this.iLastDate = iLastDate;
        this.mapZDtHisDate = mapZDtHisDate;
        this.vecPreZTStock = vecPreZTStock;
        this.mapHisStockInfo = mapHisStockInfo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);

        _os.write(iLastDate, 0);
        
        if (null != mapZDtHisDate)
            _os.write(mapZDtHisDate, 1);

        if (null != vecPreZTStock)
            _os.write(vecPreZTStock, 2);

        if (null != mapHisStockInfo)
            _os.write(mapHisStockInfo, 3);

        _os.resumePrecision();

    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();

        // The current iLastDate, 0 on a new object, is the fallback if tag 0 is absent.
        this.iLastDate = _is.read(iLastDate, 0, false);
        this.mapZDtHisDate = _is.read(cache_mapZDtHisDate, 1, false);
        this.vecPreZTStock = _is.read(cache_vecPreZTStock, 2, false);
        this.mapHisStockInfo = _is.read(cache_mapHisStockInfo, 3, false);

        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {

    }

}
