/*
 * Request for gold-stock data, holding the client BasicInfo plus identifiers and filters. writeTo
 * sends basicInfo and the string fields under tags 0 to 9 only when they are non-null, and always
 * sends the three int fields. readFrom reads the same tags as optional fields, using
 * cache_basicInfo as the struct template for tag 0.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetGoldStockReq extends JceStruct {
    /**
     * Starts null from its initializer, then the static block below replaces it with a BasicInfo.
     * Static initializers run in textual order at class load, so this happens before any readFrom.
     */
    static BasicInfo cache_basicInfo = null;

    public BasicInfo basicInfo = null;//基本信息
    public String business = "";//业务
    public String bId = "";//自选股 ID
    public int goldStockId = 0;//金股 ID
    public String tgUpName = "";//推广模块的 upName
    public String upName = "";//upName
    public String belongId = "";//所属组 ID
    /**
     * Defaults to 1, so a request built with the no-arg constructor asks for the hot list unless
     * the caller changes it. Per the field comment, 0 selects all gold stocks.
     */
    public int goldStockType = 1; //是否是热门金股（0：全部金股（综合），1：热门金股（龙虎榜)）
    public int isMarkData = 0; // 是否只浮现
    public String endDate = ""; // 截止日期

    @Override
    public void display(StringBuilder builder, int level) {

    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        if (this.basicInfo != null) {
            output.write(this.basicInfo, 0);
        }
        if (null != this.business) {
            output.write(this.business, 1);
        }
        if (null != this.bId) {
            output.write(this.bId, 2);
        }
        // goldStockId, goldStockType and isMarkData are primitives, so they are on the wire even
        // at their default values.
        output.write(this.goldStockId, 3);
        if (null != this.tgUpName) {
            output.write(this.tgUpName, 4);
        }
        if (null != this.upName) {
            output.write(this.upName, 5);
        }
        if (null != this.belongId) {
            output.write(this.belongId, 6);
        }
        output.write(this.goldStockType,7);
        output.write(this.isMarkData,8);
        if(null != this.endDate){
            output.write(this.endDate,9);
        }
        output.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.basicInfo = input.read(cache_basicInfo, 0, false);
        this.business = input.readString(1, false);
        this.bId = input.readString(2, false);
        this.goldStockId = input.read(this.goldStockId, 3, false);
        this.tgUpName = input.readString(4, false);
        this.upName = input.readString(5, false);
        this.belongId = input.readString(6, false);
        // The current field is passed as the default, so when decoding into a freshly built
        // object, goldStockType stays at its initial 1 unless tag 7 supplies a value.
        this.goldStockType = input.read(this.goldStockType , 7, false);
        this.isMarkData = input.read(this.isMarkData , 8, false);
        this.endDate = input.readString(9, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    static {
        cache_basicInfo = new BasicInfo();

    }

    public GetGoldStockReq() {

    }

    /**
     * Arguments are stored as given. A null string argument leaves its tag out of writeTo.
     */
    public GetGoldStockReq(BasicInfo basicInfo, String business, String bId, int goldStockId, String tgUpName, String upName, String belongId, int goldStockType, int isMarkData, String endDate) {
        this.basicInfo = basicInfo;
        this.business = business;
        this.bId = bId;
        this.goldStockId = goldStockId;
        this.tgUpName = tgUpName;
        this.upName = upName;
        this.belongId = belongId;
        this.goldStockType = goldStockType;
        this.isMarkData = isMarkData;
        this.endDate = endDate;
    }
}
