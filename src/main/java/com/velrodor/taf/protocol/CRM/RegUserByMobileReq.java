/*
 * Encodes a mobile-number registration request. Five string and int fields sit at tags 0 to 4, all
 * required on read, plus an optional Client struct at tag 5. The tag numbers in writeTo and
 * readFrom must stay paired, since a value written under one tag is found only by reading that
 * same tag.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 手机号注册用户请求信息
 *
 */
public final class RegUserByMobileReq extends JceStruct {
    public String sMobile = "";
    public String sPassWord = "";
    public int iPlat = 0;
    public int iCH = 0;
    public String sIP = "";
    public Client stClientInfo = null;

    public RegUserByMobileReq() {
    }

    public RegUserByMobileReq(String sMobile, String sPassWord, int iPlat, int iCH, String sIP, Client stClientInfo) {
        this.sMobile = sMobile;
        this.sPassWord = sPassWord;
        this.iPlat = iPlat;
        this.iCH = iCH;
        this.sIP = sIP;
        this.stClientInfo = stClientInfo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.sMobile, 0);
        _os.write(this.sPassWord, 1);
        _os.write(this.iPlat, 2);
        _os.write(this.iCH, 3);
        _os.write(this.sIP, 4);
        // Only the nested Client is skipped when null; the strings at tags 0, 1 and 4 are always
        // written.
        if (null != this.stClientInfo) {
            _os.write(this.stClientInfo, 5);
        }
        _os.resumePrecision();
    }

    static int cache_iPlat;
    /**
     * Static Client instance handed to read as the type template for tag 5, shared by every
     * instance.
     */
    static Client cache_stClientInfo = new Client();

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sMobile = _is.readString(0, true);
        this.sPassWord = _is.readString(1, true);
        this.iPlat = _is.read(this.iPlat, 2, true);
        this.iCH = _is.read(this.iCH, 3, true);
        this.sIP = _is.readString(4, true);
        this.stClientInfo = _is.read(cache_stClientInfo, 5, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
