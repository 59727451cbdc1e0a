/*
 * Holds four optional payload parts and converts them to and from the JCE tagged binary form:
 * arrays of live entries, content columns and video records, plus one dynamic data block. writeTo
 * emits each non-null part under tags 0 to 3, and readFrom reads them back by the same tags. The
 * static prototypes, built once at class load, tell the input stream which element type each array
 * or struct holds. Tag numbers on the two sides must match for data to round-trip.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NewsRecomAssemblyData extends JceStruct {
    /**
     * Static prototypes shared by all instances and used only as type templates in readFrom; each
     * array carries a single default element so the element class is known to the read call.
     */
    static NewsRecomTgLive[] cache_vTgLive;
    static NewsContentColumn[] cache_vContentColumn;
    static NewsVedioInfo[] cache_vVedioInfo;
    static DynamicData cache_dynamicData;
    public NewsRecomTgLive[] vTgLive = null;
    public NewsContentColumn[] vContentColumn = null;
    public NewsVedioInfo[] vVedioInfo = null;
    public DynamicData dynamicData = null;

    public NewsRecomAssemblyData() {}

    public NewsRecomAssemblyData(NewsRecomTgLive[] vTgLive, NewsContentColumn[] vContentColumn,
            NewsVedioInfo[] vVedioInfo, DynamicData dynamicData) {
        this.vTgLive = vTgLive;
        this.vContentColumn = vContentColumn;
        this.vVedioInfo = vVedioInfo;
        this.dynamicData = dynamicData;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        // Null references are skipped, so a null part leaves its tag out of the output; readFrom
        // treats every tag as optional, so such a message still decodes.
        if (this.vTgLive != null) {
            jceOutputStream.write(this.vTgLive, 0);
        }
        if (this.vContentColumn != null) {
            jceOutputStream.write(this.vContentColumn, 1);
        }
        if (this.vVedioInfo != null) {
            jceOutputStream.write(this.vVedioInfo, 2);
        }
        if (this.dynamicData != null) {
            jceOutputStream.write(this.dynamicData, 3);
        }
        jceOutputStream.resumePrecision();
    }

    static {
        NewsRecomTgLive[] newsRecomTgLiveArr = new NewsRecomTgLive[1];
        NewsRecomTgLive newsRecomTgLive = new NewsRecomTgLive();
        newsRecomTgLiveArr[0] = newsRecomTgLive;
        cache_vTgLive = newsRecomTgLiveArr;
        NewsContentColumn[] newsContentColumnArr = new NewsContentColumn[1];
        NewsContentColumn newsContentColumn = new NewsContentColumn();
        newsContentColumnArr[0] = newsContentColumn;
        cache_vContentColumn = newsContentColumnArr;
        NewsVedioInfo[] newsVedioInfoArr = new NewsVedioInfo[1];
        NewsVedioInfo newsVedioInfo = new NewsVedioInfo();
        newsVedioInfoArr[0] = newsVedioInfo;
        cache_vVedioInfo = newsVedioInfoArr;
        cache_dynamicData = new DynamicData();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Each tag is read as optional (false), and the tag numbers here mirror writeTo exactly;
        // changing one side alone breaks decoding of that part.
        this.vTgLive = jceInputStream.read(cache_vTgLive, 0, false);
        this.vContentColumn = jceInputStream.read(cache_vContentColumn, 1, false);
        this.vVedioInfo = jceInputStream.read(cache_vVedioInfo, 2, false);
        this.dynamicData = jceInputStream.read(cache_dynamicData, 3, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int i) {}
}
