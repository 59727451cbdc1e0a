/*
 * Represents one record: an id, an HXSRecomendStock, a type code, a time, three text fields, a
 * stock list, an HLevelTS relation list and a clue type. These are exchanged as JCE tags 0 to 8
 * and 10, and tag 9 is used by neither readFrom nor writeTo. Primitive fields always go out, while
 * the stock, the three strings and both arrays are written only when not null. HXSDataRsp carries
 * these records as array elements and HXSRankData wraps one, so a tag change here alters both of
 * those payloads.
 */
package com.velrodor.taf.protocol.SpecialTheme;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HXSData extends JceStruct{

    public HXSData() {
    }

    /**
     * Stores the object, strings and arrays by reference without copying.
     */
    public HXSData(long lId, HXSRecomendStock stock, int cType, long lTime, String sTitle, String sDesc, String sRecomend, HXSRecomendStock[] vStock, HLevelTS[] vRelation, int iClueType) {
        this.lId = lId;
        this.stock = stock;
        this.cType = cType;
        this.lTime = lTime;
        this.sTitle = sTitle;
        this.sDesc = sDesc;
        this.sRecomend = sRecomend;
        this.vStock = vStock;
        this.vRelation = vRelation;
        this.iClueType = iClueType;
    }

    public long lId = 0L;

    /**
     * 个股信息
     */
    public HXSRecomendStock stock = null;
    /**
     * Static template handed to read for tag 1, shared by every instance.
     */
    static HXSRecomendStock cache_stock = new HXSRecomendStock();

    /**
     * 信号类型
     */
    public int cType = 0;

    /**
     * 发送时间
     */
    public long lTime = 0L;

    /**
     * 文本标题
     */
    public String sTitle = "";

    /**
     * 文本内容
     */
    public String sDesc = "";

    /**
     * 文本跟踪信息
     */
    public String sRecomend = "";

    /**
     * 个股信息列表
     */
    public HXSRecomendStock[] vStock = null;
    /**
     * One-element template whose single element gives read the element type for tag 7.
     */
    static HXSRecomendStock cache_vStock[] = new HXSRecomendStock[1];
    static {
        cache_vStock[0] = new HXSRecomendStock();
    }

    /**
     * 题材关系
     */
    public HLevelTS[] vRelation = null;
    /**
     * One-element template whose single HLevelTS gives read the element type for tag 8.
     */
    static HLevelTS cache_vRelation[] = new HLevelTS[1];
    static {
        cache_vRelation[0] = new HLevelTS();
    }

    /**
     * 文本联系字段类型
     */
    public int iClueType = 0;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();

        this.lId = jceInputStream.read(this.lId, 0, false);
        this.stock = jceInputStream.read(cache_stock, 1, false);
        this.cType = jceInputStream.read(this.cType, 2, false);
        this.lTime = jceInputStream.read(this.lTime, 3, false);
        // Strings are read by tag alone through readString, so they need no template field.
        this.sTitle = jceInputStream.readString(4, false);
        this.sDesc = jceInputStream.readString(5, false);
        this.sRecomend = jceInputStream.readString(6, false);
        this.vStock = jceInputStream.read(cache_vStock, 7, false);
        this.vRelation = jceInputStream.read(cache_vRelation, 8, false);
        // iClueType is tag 10, not 9, in both readFrom and writeTo.
        this.iClueType = jceInputStream.read(this.iClueType, 10, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(this.lId, 0);

        if(null != this.stock) {
            jceOutputStream.write(this.stock, 1);
        }

        jceOutputStream.write(this.cType, 2);
        jceOutputStream.write(this.lTime, 3);

        // The strings default to the empty string, so an object from the no-argument constructor
        // still writes tags 4 to 6; only an explicit null leaves them out.
        if(null != this.sTitle) {
            jceOutputStream.write(this.sTitle, 4);
        }

        if(null != this.sDesc) {
            jceOutputStream.write(this.sDesc, 5);
        }

        if(null != this.sRecomend) {
            jceOutputStream.write(this.sRecomend, 6);
        }

        if(null != this.vStock) {
            jceOutputStream.write(this.vStock, 7);
        }

        if(null != this.vRelation) {
            jceOutputStream.write(this.vRelation, 8);
        }

        jceOutputStream.write(this.iClueType, 10);

        jceOutputStream.resumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }

}
