/*
 * Holds one recommendation bundle: arrays of live entries, content columns and video entries, plus
 * one dynamic-data object, encoded under JCE tags 0 to 3 in that order. writeTo and readFrom use
 * the same tag for each field, so a peer decodes each field by tag. All four fields are optional
 * on the wire. The static cache_ instances are shared by every object of the class and serve only
 * as type samples for readFrom.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class NewsRecomAssemblyData extends JceStruct {
    /**
     * Each element type here is fully qualified to the NewsRecom package, so vTgLive holds
     * NewsRecom.NewsRecomTgLive rather than the NewsRecomTgLive class declared in this package;
     * changing an import or qualifier changes the wire type.
     */
    static com.velrodor.taf.protocol.NewsRecom.NewsRecomTgLive[] cache_vTgLive;
    static com.velrodor.taf.protocol.NewsRecom.NewsContentColumn[] cache_vContentColumn;
    static com.velrodor.taf.protocol.NewsRecom.NewsVedioInfo[] cache_vVedioInfo;
    static com.velrodor.taf.protocol.NewsRecom.DynamicData cache_dynamicData;
    static {
        // The one-element arrays give the reader both the array type and an element to copy from;
        // the element is a sample and never becomes part of a decoded object.
        cache_vTgLive = new com.velrodor.taf.protocol.NewsRecom.NewsRecomTgLive[1];
        cache_vTgLive[0] = new com.velrodor.taf.protocol.NewsRecom.NewsRecomTgLive();
        cache_vContentColumn = new com.velrodor.taf.protocol.NewsRecom.NewsContentColumn[1];
        cache_vContentColumn[0] = new com.velrodor.taf.protocol.NewsRecom.NewsContentColumn();
        cache_vVedioInfo = new com.velrodor.taf.protocol.NewsRecom.NewsVedioInfo[1];
        cache_vVedioInfo[0] = new com.velrodor.taf.protocol.NewsRecom.NewsVedioInfo();
        cache_dynamicData = new com.velrodor.taf.protocol.NewsRecom.DynamicData();
    }

    /**
     * Fields start as null, and a null field is skipped on write, so a default-constructed object
     * encodes no fields at all.
     */
    public com.velrodor.taf.protocol.NewsRecom.NewsRecomTgLive[] vTgLive = null;
    public com.velrodor.taf.protocol.NewsRecom.NewsContentColumn[] vContentColumn = null;
    public com.velrodor.taf.protocol.NewsRecom.NewsVedioInfo[] vVedioInfo = null;
    public com.velrodor.taf.protocol.NewsRecom.DynamicData dynamicData = null;

    public NewsRecomAssemblyData() {
    }

    public NewsRecomAssemblyData(com.velrodor.taf.protocol.NewsRecom.NewsRecomTgLive[] vTgLive, com.velrodor.taf.protocol.NewsRecom.NewsContentColumn[] vContentColumn, com.velrodor.taf.protocol.NewsRecom.NewsVedioInfo[] vVedioInfo, com.velrodor.taf.protocol.NewsRecom.DynamicData dynamicData) {
        this.vTgLive = vTgLive;
        this.vContentColumn = vContentColumn;
        this.vVedioInfo = vVedioInfo;
        this.dynamicData = dynamicData;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // savePrecision and resumePrecision bracket every field write so this struct's double
        // precision setting applies only to its own fields and is restored before the caller
        // continues.
        os.savePrecision(_jce_double_precision_);
        if (vTgLive != null) {
            os.write(vTgLive, 0);
        }
        if (vContentColumn != null) {
            os.write(vContentColumn, 1);
        }
        if (vVedioInfo != null) {
            os.write(vVedioInfo, 2);
        }
        if (dynamicData != null) {
            os.write(dynamicData, 3);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // With the flag false, a missing tag does not fail the read; the matching cache_ sample
        // tells the reader what to build when the tag is present.
        vTgLive = is.read(cache_vTgLive, 0, false);
        vContentColumn = is.read(cache_vContentColumn, 1, false);
        vVedioInfo = is.read(cache_vVedioInfo, 2, false);
        dynamicData = is.read(cache_dynamicData, 3, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
