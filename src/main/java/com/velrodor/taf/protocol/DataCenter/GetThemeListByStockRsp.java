/*
 * Holds the reply listing themes per stock: a result code, a message, a map of RelThemeInfo
 * arrays, a map of integer totals and two maps of PlateInfo records, under tags 0 to 5. writeTo
 * always writes iRet and skips any null reference field. readFrom reads all six tags in the same
 * order with the require flag off. Four static sample maps, each with one empty-string entry, give
 * readFrom the key and value types of the four map tags.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class GetThemeListByStockRsp extends JceStruct {
    public int iRet = 0;
    public String sMsg = "";
    public Map<String, RelThemeInfo[]> mData = null;
    public Map<String, Integer> mTotal = null;
    public Map<String, PlateInfo> mIndustryPlate = null;
    public Map<String, PlateInfo> mAreaPlate = null;

    public GetThemeListByStockRsp() {
    }

    public GetThemeListByStockRsp(int iRet, String sMsg, Map<String, RelThemeInfo[]> mData, Map<String, Integer> mTotal, Map<String, PlateInfo> mIndustryPlate, Map<String, PlateInfo> mAreaPlate) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.mData = mData;
        this.mTotal = mTotal;
        this.mIndustryPlate = mIndustryPlate;
        this.mAreaPlate = mAreaPlate;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Tags are written in ascending order from 0 to 5, the same order readFrom reads them, and
        // every write sits between savePrecision and resumePrecision.
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(iRet, 0);

        if (null != sMsg) {
            jceOutputStream.write(sMsg, 1);
        }

        if (null != mData) {
            jceOutputStream.write(mData, 2);
        }

        if (null != mTotal) {
            jceOutputStream.write(mTotal, 3);
        }

        if (null != mIndustryPlate) {
            jceOutputStream.write(mIndustryPlate, 4);
        }

        if (null != mAreaPlate) {
            jceOutputStream.write(mAreaPlate, 5);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.iRet = jceInputStream.read(this.iRet, 0, false);

        this.sMsg = jceInputStream.readString(1, false);

        // Each map tag is decoded against its own cache_ sample, so mData gets RelThemeInfo arrays
        // as values, while mIndustryPlate and mAreaPlate get single PlateInfo values.
        this.mData = jceInputStream.read(cache_mData, 2, false);

        this.mTotal = jceInputStream.read(cache_mTotal, 3, false);

        this.mIndustryPlate = jceInputStream.read(cache_mIndustryPlate, 4, false);

        this.mAreaPlate = jceInputStream.read(cache_mAreaPlate, 5, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int i) {
    }

    static Map<String, RelThemeInfo[]> cache_mData;
    static Map<String, Integer> cache_mTotal;
    static Map<String, PlateInfo> cache_mIndustryPlate;
    static Map<String, PlateInfo> cache_mAreaPlate;

    static {
        cache_mData = new HashMap<>();
        // key holds the value array, not a map key; the map key is the empty string.
        RelThemeInfo[] key = new RelThemeInfo[1];
        RelThemeInfo val =  new RelThemeInfo();
        key[0] = val;
        cache_mData.put("", key);

        cache_mTotal = new HashMap<>();

        // Autoboxed to Integer to fit the Map<String, Integer> sample.
        int val1 = 0;
        cache_mTotal.put("", val1);

        cache_mIndustryPlate = new HashMap<>();
        PlateInfo val2 =  new PlateInfo();
        cache_mIndustryPlate.put("", val2);

        cache_mAreaPlate = new HashMap<>();
        PlateInfo val3 =  new PlateInfo();
        cache_mAreaPlate.put("", val3);

    }
}
