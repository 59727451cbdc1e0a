/*
 * Order-creation request made of product id, count, user name, price, mobile, coupon code and
 * further numeric and string fields, encoded under tags 0 to 23 with tag 18 unused. writeTo walks
 * the fields in tag order and skips each guarded string that is null. readFrom decodes the same
 * tags and marks the core fields as required. The tag numbers in both methods must stay in step
 * with each other and with the peer side, because the stream identifies fields only by tag.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CreateOrderReq extends JceStruct {

    static int cache_iBusType;
    static int cache_iPlat;
    static int cache_iSource;
    public String sProductId = "";
    public int iCount = 0;
    public String sUserName = "";
    public int iBusType = 0;
    public String sIP = "";
    public int iCH = 0;
    public int iPlat = 0;
    public int iTotalprice = 0;
    public String sMobile = "";
    public int iSource = 0;
    public String sCouponCode = "";
    public int iProductType = 0;
    public String sExt1 = "";
    public int iTotaldays = 0;
    public String flag = "";
    public String sCssId = "";
    public int iOriginalCH = 0;
    public int iCurrentCH = 0;
    public int iAppversion = 0;
    public String sSignId = "";
    public int iInvestTime = 0;
    public int iInvestType = 0;
    /**
     * iComplianceFlag is the one field here that defaults to 1. readFrom passes the current value
     * for optional tag 23, so a fresh object that decodes a message without that tag ends with 1,
     * not 0.
     */
    public int iComplianceFlag = 1;

    public CreateOrderReq() {
    }

    public CreateOrderReq(String sProductId, int iCount, String sUserName, int iBusType, String sIP, int iCH, int iPlat, int iTotalprice, String sMobile, int iSource, String sCouponCode, int iProductType, String sExt1, int iTotaldays, String flag, String sCssId, int iOriginalCH, int iCurrentCH, int iAppversion, String sSignId, int iInvestTime, int iInvestType, int iComplianceFlag) {
        this.sProductId = sProductId;
        this.iCount = iCount;
        this.sUserName = sUserName;
        this.iBusType = iBusType;
        this.sIP = sIP;
        this.iCH = iCH;
        this.iPlat = iPlat;
        this.iTotalprice = iTotalprice;
        this.sMobile = sMobile;
        this.iSource = iSource;
        this.sCouponCode = sCouponCode;
        this.iProductType = iProductType;
        this.sExt1 = sExt1;
        this.iTotaldays = iTotaldays;
        this.flag = flag;
        this.sCssId = sCssId;
        this.iOriginalCH = iOriginalCH;
        this.iCurrentCH = iCurrentCH;
        this.iAppversion = iAppversion;
        this.sSignId = sSignId;
        this.iInvestTime = iInvestTime;
        this.iInvestType = iInvestType;
        this.iComplianceFlag = iComplianceFlag;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // sProductId, sUserName and sIP are written unconditionally, while sMobile, sCouponCode,
        // sExt1, flag, sCssId and sSignId are each guarded. For example, with sMobile null and
        // sCouponCode set, the stream holds tag 7, then 9, then 10, with no tag 8.
        os.write(this.sProductId, 0);
        os.write(this.iCount, 1);
        os.write(this.sUserName, 2);
        os.write(this.iBusType, 3);
        os.write(this.sIP, 4);
        os.write(this.iCH, 5);
        os.write(this.iPlat, 6);
        os.write(this.iTotalprice, 7);
        if (sMobile != null) {
            os.write(this.sMobile, 8);
        }

        os.write(this.iSource, 9);
        if (sCouponCode != null) {
            os.write(this.sCouponCode, 10);
        }

        os.write(this.iProductType, 11);
        if (sExt1 != null) {
            os.write(this.sExt1, 12);
        }

        os.write(this.iTotaldays, 13);
        if (flag != null) {
            os.write(this.flag, 14);
        }

        if (sCssId != null) {
            os.write(this.sCssId, 15);
        }

        os.write(this.iOriginalCH, 16);
        os.write(this.iCurrentCH, 17);
        // iAppversion uses tag 19. Tag 18 is skipped here and in readFrom, so a new field needs a
        // tag that neither method already uses.
        os.write(this.iAppversion, 19);
        if (sSignId != null) {
            os.write(this.sSignId, 20);
        }

        os.write(this.iInvestTime, 21);
        os.write(this.iInvestType, 22);
        os.write(this.iComplianceFlag, 23);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // Tags 0 to 6, 9 and 11 are read as required, and the rest are optional. Every string that
        // writeTo may skip (tags 8, 10, 12, 14, 15 and 20) is optional here, so omitting it on
        // write still leaves a readable message.
        this.sProductId = is.readString(0, true);
        this.iCount = is.read(this.iCount, 1, true);
        this.sUserName = is.readString(2, true);
        this.iBusType = is.read(this.iBusType, 3, true);
        this.sIP = is.readString(4, true);
        this.iCH = is.read(this.iCH, 5, true);
        this.iPlat = is.read(this.iPlat, 6, true);
        this.iTotalprice = is.read(this.iTotalprice, 7, false);
        this.sMobile = is.readString(8, false);
        // iSource sits between two optional strings but is required, so the reader expects tag 9
        // even when tag 8 was left out.
        this.iSource = is.read(this.iSource, 9, true);
        this.sCouponCode = is.readString(10, false);
        this.iProductType = is.read(this.iProductType, 11, true);
        this.sExt1 = is.readString(12, false);
        this.iTotaldays = is.read(this.iTotaldays, 13, false);
        this.flag = is.readString(14, false);
        this.sCssId = is.readString(15, false);
        this.iOriginalCH = is.read(this.iOriginalCH, 16, false);
        this.iCurrentCH = is.read(this.iCurrentCH, 17, false);
        this.iAppversion = is.read(this.iAppversion, 19, false);
        this.sSignId = is.readString(20, false);
        this.iInvestTime = is.read(this.iInvestTime, 21, false);
        this.iInvestType = is.read(this.iInvestType, 22, false);
        this.iComplianceFlag = is.read(this.iComplianceFlag, 23, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
