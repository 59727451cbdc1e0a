/*
 * Limit-up stock record: market, code, consecutive-board count, a nested FBoardPeriod, a type
 * code, the last limit-up time and an FHotBlockInfo theme list, under tags 0 to 6. Nested structs
 * and array elements are serialized by their own classes, and every field is read as optional.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

@SuppressWarnings("unused")
public final class FSimpleZTStockInfo extends JceStruct {

    /**
     * 市场代码
     */
    public int iMarket = 0;
    /**
     * 证劵代码
     */
    public String sCode = "";
    /**
     * 几连板
     */
    public int iContinueBoard = 0;
    /**
     * 连板的起始终止结构
     */
    public FBoardPeriod stBoard = null;
    /**
     * 特征类型
     */
    public int eType = 0;
    /**
     * 最后一个板的涨停时间
     */
    public int iLastZTime = 0;
    /**
     * 对应的题材信息
     */
    public FHotBlockInfo[] vecHotBlk = null;

    public FSimpleZTStockInfo() {
    }

    public FSimpleZTStockInfo(int iMarket, String sCode, int iContinueBoard, FBoardPeriod stBoard, int eType, int iLastZTime, FHotBlockInfo[] vecHotBlk) {
        this.iMarket = iMarket;
        this.sCode = sCode;
        this.iContinueBoard = iContinueBoard;
        this.stBoard = stBoard;
        this.eType = eType;
        this.iLastZTime = iLastZTime;
        this.vecHotBlk = vecHotBlk;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Object fields (code, board period, theme list) are each checked for null and skipped,
        // while the four int fields are always written, defaults included.
        _os.savePrecision(_jce_double_precision_);
        _os.write(iMarket, 0);
        if (null != sCode) {
            _os.write(sCode, 1);
        }
        _os.write(iContinueBoard, 2);
        if (null != stBoard) {
            _os.write((JceStruct) stBoard, 3);
        }
        _os.write(eType, 4);
        _os.write(iLastZTime, 5);
        if (null != vecHotBlk) {
            _os.write(vecHotBlk, 6);
        }
        _os.resumePrecision();
    }

    /**
     * Static templates that tell read which struct type to decode at tag 3 and which element type
     * at tag 6.
     */
    static FBoardPeriod cache_stBoard = new FBoardPeriod();
    static int cache_eType = 0;
    static FHotBlockInfo[] cache_vecHotBlk = new FHotBlockInfo[1];

    static {
        // This single element is what read inspects to learn the element type of vecHotBlk.
        cache_vecHotBlk[0] = new FHotBlockInfo();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        iMarket = _is.read(iMarket, 0, false);
        // readString takes no default argument, so the empty-string initial value is not kept as a
        // fallback for tag 1.
        sCode = _is.readString(1, false);
        iContinueBoard = _is.read(iContinueBoard, 2, false);
        stBoard = _is.read(cache_stBoard, 3, false);
        // eType is read as a plain int at tag 4, so any integer a peer sends is stored without a
        // range check.
        eType = _is.read(eType, 4, false);
        iLastZTime = _is.read(iLastZTime, 5, false);
        vecHotBlk = _is.read(cache_vecHotBlk, 6, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
