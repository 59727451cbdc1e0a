/*
 * Holds one security's record of twenty fields and converts it to and from the JCE tagged stream,
 * with each field bound to a fixed tag from 0 to 19. writeTo and readFrom visit the tags in the
 * same ascending order, and both wrap their work in the stream's precision save and resume calls.
 * Reference fields that are null are left out of the output, while the int and double fields are
 * always written. The static cache objects at the end give readFrom samples of the types for the
 * nested struct, the int array and the map.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class StockInfo extends JceStruct {

    public String sStockUniCode = "";
    public String sStockCode = "";
    public String sName = "";
    public String sRelaDesc = "";
    public String sRelaTag = "";
    public int iRelaStrength = 0;
    public String sLeadingTemperament = "";
    public String sEditor = "";
    public String sCreateTime = "";
    public String sUpdateTime = "";
    public int iMarket = 0;
    public double fHotIndex = 0.0d;
    public double fChgRatio = 0.0d;
    public String sStkAddDate = "";
    public String sStkRemoveDate = "";
    public double fRelaCode = 0.0d;
    /**
     * The nested struct, int array and map default to null, so a fresh instance writes none of
     * tags 16, 17 and 18.
     */
    public SimHqData stSimHq = null;
    public int[] vTagList = null;
    public Map<Integer, String> stTag = null;
    public int iMarketLeading = 0;

    public StockInfo() {
    }

    /**
     * Stores each argument as given, with no checks; the array and map are kept by reference, so
     * later changes by the caller show up in this object and in what writeTo emits.
     */
    public StockInfo(String sStockUniCode, String sStockCode, String sName, String sRelaDesc, String sRelaTag, int iRelaStrength, String sLeadingTemperament, String sEditor, String sCreateTime, String sUpdateTime, int iMarket, double fHotIndex, double fChgRatio, String sStkAddDate, String sStkRemoveDate, double fRelaCode, SimHqData stSimHq, int[] vTagList, Map<Integer, String> stTag, int iMarketLeading) {
        this.sStockUniCode = sStockUniCode;
        this.sStockCode = sStockCode;
        this.sName = sName;
        this.sRelaDesc = sRelaDesc;
        this.sRelaTag = sRelaTag;
        this.iRelaStrength = iRelaStrength;
        this.sLeadingTemperament = sLeadingTemperament;
        this.sEditor = sEditor;
        this.sCreateTime = sCreateTime;
        this.sUpdateTime = sUpdateTime;
        this.iMarket = iMarket;
        this.fHotIndex = fHotIndex;
        this.fChgRatio = fChgRatio;
        this.sStkAddDate = sStkAddDate;
        this.sStkRemoveDate = sStkRemoveDate;
        this.fRelaCode = fRelaCode;
        this.stSimHq = stSimHq;
        this.vTagList = vTagList;
        this.stTag = stTag;
        this.iMarketLeading = iMarketLeading;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Pushes this object's precision setting into the stream before any field is written;
        // resumePrecision must stay the last call so every tag, including the doubles at 11, 12
        // and 15, falls inside the bracket.
        jceOutputStream.savePrecision(_jce_double_precision_);
        // Each null check drops the tag entirely rather than writing an empty value; for example,
        // a record whose sEditor is null produces tags 0 to 6 and then 8 onward, with no tag 7.
        if (this.sStockUniCode != null) {
            jceOutputStream.write(this.sStockUniCode, 0);
        }
        if (this.sStockCode != null) {
            jceOutputStream.write(this.sStockCode, 1);
        }
        if (this.sName != null) {
            jceOutputStream.write(this.sName, 2);
        }
        if (this.sRelaDesc != null) {
            jceOutputStream.write(this.sRelaDesc, 3);
        }
        if (this.sRelaTag != null) {
            jceOutputStream.write(this.sRelaTag, 4);
        }
        // Primitive fields have no null state and are written unconditionally, so tags 5, 10, 11,
        // 12, 15 and 19 appear in every output.
        jceOutputStream.write(this.iRelaStrength, 5);
        if (this.sLeadingTemperament != null) {
            jceOutputStream.write(this.sLeadingTemperament, 6);
        }
        if (this.sEditor != null) {
            jceOutputStream.write(this.sEditor, 7);
        }
        if (this.sCreateTime != null) {
            jceOutputStream.write(this.sCreateTime, 8);
        }
        if (this.sUpdateTime != null) {
            jceOutputStream.write(this.sUpdateTime, 9);
        }
        jceOutputStream.write(this.iMarket, 10);
        jceOutputStream.write(this.fHotIndex, 11);
        jceOutputStream.write(this.fChgRatio, 12);
        if (this.sStkAddDate != null) {
            jceOutputStream.write(this.sStkAddDate, 13);
        }
        if (this.sStkRemoveDate != null) {
            jceOutputStream.write(this.sStkRemoveDate, 14);
        }
        jceOutputStream.write(this.fRelaCode, 15);
        if (this.stSimHq != null) {
            jceOutputStream.write(this.stSimHq, 16);
        }
        if (this.vTagList != null) {
            jceOutputStream.write(this.vTagList, 17);
        }
        if (this.stTag != null) {
            jceOutputStream.write(this.stTag, 18);
        }
        jceOutputStream.write(this.iMarketLeading, 19);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Every tag is read with required set to false, so a stream that lacks a tag does not end
        // the read; the tag numbers here must match writeTo exactly, or values land in the wrong
        // fields.
        jceInputStream.saveResetPrecision();
        this.sStockUniCode = jceInputStream.readString(0, false);
        this.sStockCode = jceInputStream.readString(1, false);
        this.sName = jceInputStream.readString(2, false);
        this.sRelaDesc = jceInputStream.readString(3, false);
        this.sRelaTag = jceInputStream.readString(4, false);
        // The current field value is passed as the default, so when tag 5 is absent iRelaStrength
        // keeps what it had, which is 0 for a new object.
        this.iRelaStrength = jceInputStream.read(this.iRelaStrength, 5, false);
        this.sLeadingTemperament = jceInputStream.readString(6, false);
        this.sEditor = jceInputStream.readString(7, false);
        this.sCreateTime = jceInputStream.readString(8, false);
        this.sUpdateTime = jceInputStream.readString(9, false);
        this.iMarket = jceInputStream.read(this.iMarket, 10, false);
        this.fHotIndex = jceInputStream.read(this.fHotIndex, 11, false);
        this.fChgRatio = jceInputStream.read(this.fChgRatio, 12, false);
        this.sStkAddDate = jceInputStream.readString(13, false);
        this.sStkRemoveDate = jceInputStream.readString(14, false);
        this.fRelaCode = jceInputStream.read(this.fRelaCode, 15, false);
        // The static cache objects are passed in as samples of the expected type for tags 16, 17
        // and 18.
        this.stSimHq = jceInputStream.read(cache_stSimHq, 16, false);
        this.vTagList = jceInputStream.read(cache_vTagList, 17, false);
        // The cast is needed because read returns the sample's raw type; the sample map's Integer
        // key and String value give the element types.
        this.stTag = (Map) jceInputStream.read(cache_stTag, 18, false);
        this.iMarketLeading = jceInputStream.read(this.iMarketLeading, 19, false);
        // Stores the precision the stream restored, so a later writeTo of this object starts from
        // the setting read here.
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    /**
     * These type samples are shared by all instances and are handed to readFrom.
     */
    static SimHqData cache_stSimHq = new SimHqData();
    /**
     * A one-element array whose single 0 gives int as the element type.
     */
    static int[] cache_vTagList = new int[]{0};
    static Map<Integer, String> cache_stTag;

    static {
        // Filled with one Integer-to-String entry at class load, so the sample map carries its key
        // and value types.
        cache_stTag = new HashMap<>();
        cache_stTag.put(0, "");
    }
}
