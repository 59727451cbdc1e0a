/*
 * Describes one dynamic-data item and serializes it as JCE tags 0 to 7: id, stock name and code,
 * market, message, data name, a NewsTagInfo tag and a long creation time. writeTo skips null
 * strings and a null tag, and always writes the int and long fields. readFrom reads every tag as
 * optional, using the static cache_tag prototype for the nested struct at tag 6.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OneDynamicData extends JceStruct {
    /**
     * Template for reading tag 6, shared by all instances and passed only as the type argument of
     * that read.
     */
    static NewsTagInfo cache_tag;
    public int id = 0;
    public String stockName = "";
    public String stockCode = "";
    public int market = 0;
    public String message = "";
    public String dataName = "";
    public NewsTagInfo tag = null;
    /**
     * createTime is a long, so it goes through the long overload at tag 7, with its current value,
     * 0 on a fresh object, passed into the read.
     */
    public long createTime = 0;

    public OneDynamicData() {}

    public OneDynamicData(int id, String stockName, String stockCode, int market, String message, String dataName,
            NewsTagInfo tag, long createTime) {
        this.id = id;
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.market = market;
        this.message = message;
        this.dataName = dataName;
        this.tag = tag;
        this.createTime = createTime;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        jceOutputStream.write(this.id, 0);
        if (this.stockName != null) {
            jceOutputStream.write(this.stockName, 1);
        }
        if (this.stockCode != null) {
            jceOutputStream.write(this.stockCode, 2);
        }
        jceOutputStream.write(this.market, 3);
        if (this.message != null) {
            jceOutputStream.write(this.message, 4);
        }
        if (this.dataName != null) {
            jceOutputStream.write(this.dataName, 5);
        }
        // A nested tag is written only when non-null; NewsTagInfo.readFrom requires its tag 0,
        // which NewsTagInfo.writeTo always emits because it is an int.
        if (this.tag != null) {
            jceOutputStream.write(this.tag, 6);
        }
        jceOutputStream.write(this.createTime, 7);
        jceOutputStream.resumePrecision();
    }

    static {
        cache_tag = new NewsTagInfo();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.id = jceInputStream.read(this.id, 0, false);
        this.stockName = jceInputStream.readString(1, false);
        this.stockCode = jceInputStream.readString(2, false);
        this.market = jceInputStream.read(this.market, 3, false);
        this.message = jceInputStream.readString(4, false);
        this.dataName = jceInputStream.readString(5, false);
        this.tag = jceInputStream.read(cache_tag, 6, false);
        this.createTime = jceInputStream.read(this.createTime, 7, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int i) {}
}
