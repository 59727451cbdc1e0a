/*
 * Describes one news modification as a JCE struct of ten tags: the full NewsServerNode at 0;
 * operateType, listType and insertTime at 1 to 3; stock and tag lists to remove and add at 4 to 7;
 * modified key ids at 8; and hasAnyBaseChange at 9. Tags 0 to 3 are required on read and written
 * unconditionally, while the array tags are optional and skipped when null. readFrom rebuilds the
 * arrays through static one-element templates filled in the static block.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ModifyNewsNode extends JceStruct {
    public NewsServerNode allInfo = null;
    public int operateType = 0;
    public int listType = 0;
    public long insertTime = 0;
    public StockInfo[] vDelStockList = null;
    public StockInfo[] vAddStockList = null;
    public TagInfo[] vDelTagList = null;
    public TagInfo[] vAddTagList = null;
    public int[] vModifyKeyList = null;
    /**
     * Defaults to true, unlike the other scalar fields, and this current value is what readFrom
     * passes to read for optional tag 9.
     */
    public boolean hasAnyBaseChange = true;

    /**
     * cache_allInfo and the cache_vDelStockList array are created at declaration, while the other
     * four templates are allocated inside the static block; all six exist before any readFrom
     * call.
     */
    static NewsServerNode cache_allInfo = new NewsServerNode();
    static StockInfo[] cache_vDelStockList = new StockInfo[1];
    static StockInfo[] cache_vAddStockList;
    static TagInfo[] cache_vDelTagList;
    static TagInfo[] cache_vAddTagList;
    static int[] cache_vModifyKeyList;

    static {
        cache_vDelStockList[0] = new StockInfo();
        cache_vAddStockList = new StockInfo[1];
        cache_vAddStockList[0] = new StockInfo();
        cache_vDelTagList = new TagInfo[1];
        cache_vDelTagList[0] = new TagInfo();
        cache_vAddTagList = new TagInfo[1];
        cache_vAddTagList[0] = new TagInfo();
        cache_vModifyKeyList = new int[1];
        cache_vModifyKeyList[0] = 0;
    }

    public ModifyNewsNode() {
    }

    /**
     * Arguments follow tag order 0 through 9, so the position of each parameter matches its tag
     * number.
     */
    public ModifyNewsNode(NewsServerNode allInfo, int operateType, int listType, long insertTime, StockInfo[] vDelStockList, StockInfo[] vAddStockList, TagInfo[] vDelTagList, TagInfo[] vAddTagList, int[] vModifyKeyList, boolean hasAnyBaseChange) {
        this.allInfo = allInfo;
        this.operateType = operateType;
        this.listType = listType;
        this.insertTime = insertTime;
        this.vDelStockList = vDelStockList;
        this.vAddStockList = vAddStockList;
        this.vDelTagList = vDelTagList;
        this.vAddTagList = vAddTagList;
        this.vModifyKeyList = vModifyKeyList;
        this.hasAnyBaseChange = hasAnyBaseChange;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.allInfo, 0);
        _os.write(this.operateType, 1);
        _os.write(this.listType, 2);
        _os.write(this.insertTime, 3);
        // Each of the four list arrays and the key array is written only when non-null. An
        // operation that touches only added tags, for example, sends tag 7 and none of 4, 5, 6 or
        // 8.
        if (this.vDelStockList != null) {
            _os.write(this.vDelStockList, 4);
        }
        if (this.vAddStockList != null) {
            _os.write(this.vAddStockList, 5);
        }
        if (this.vDelTagList != null) {
            _os.write(this.vDelTagList, 6);
        }
        if (this.vAddTagList != null) {
            _os.write(this.vAddTagList, 7);
        }
        if (this.vModifyKeyList != null) {
            _os.write(this.vModifyKeyList, 8);
        }
        _os.write(this.hasAnyBaseChange, 9);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.allInfo = _is.read(cache_allInfo, 0, true);
        this.operateType = _is.read(this.operateType, 1, true);
        this.listType = _is.read(this.listType, 2, true);
        this.insertTime = _is.read(this.insertTime, 3, true);
        this.vDelStockList = _is.read(cache_vDelStockList, 4, false);
        this.vAddStockList = _is.read(cache_vAddStockList, 5, false);
        this.vDelTagList = _is.read(cache_vDelTagList, 6, false);
        this.vAddTagList = _is.read(cache_vAddTagList, 7, false);
        this.vModifyKeyList = _is.read(cache_vModifyKeyList, 8, false);
        this.hasAnyBaseChange = _is.read(this.hasAnyBaseChange, 9, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
