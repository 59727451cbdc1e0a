/*
 * Carries seven string fields, one under each tag from 0 to 6, and moves them into and out of the
 * tagged stream in ascending tag order. Both writeTo and readFrom bracket their work with the
 * precision calls, which must stay first and last. The value that readResumePrecision returns
 * replaces _jce_double_precision_, which the next writeTo hands to savePrecision.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class BasicInfo extends JceStruct {
    
    //JCE类型定义
    public String user = "";
    public String xua = "";
    public String business = "";
    public String token = "";
    public String deviceId = "";
    /**
     * Default only for the no-arg constructor; the seven-argument constructor overwrites it with
     * whatever is passed, null included.
     */
    public String platform = "1";
    public String appid = "";

    public BasicInfo() {
    }

    public BasicInfo(
            String user
            ,String xua
            ,String business
            ,String token
            ,String deviceId
            ,String platform
            ,String appid
            ) {
        this.user = user;
        this.xua = xua;
        this.business = business;
        this.token = token;
        this.deviceId = deviceId;
        this.platform = platform;
        this.appid = appid;
    }

    /**
     * 序列化函数
     * @param os OutputStream输出流
     */
    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // Every string here is optional: a null field is simply not written, so setting token to
        // null drops tag 3 and leaves tags 0–2 and 4–6 as they were.
        if (null != this.user) {
            os.write(this.user,0);
        }
        if (null != this.xua) {
            os.write(this.xua,1);
        }
        if (null != this.business) {
            os.write(this.business,2);
        }
        if (null != this.token) {
            os.write(this.token,3);
        }
        if (null != this.deviceId) {
            os.write(this.deviceId,4);
        }
        if (null != this.platform) {
            os.write(this.platform,5);
        }
        if (null != this.appid) {
            os.write(this.appid,6);
        }
        os.resumePrecision();
    }

    /**
     * 反序列化函数
     */
    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // Each read passes false as the required flag, so any of the seven tags may be absent from
        // the input.
        this.user = is.readString(0,false);
        this.xua = is.readString(1,false);
        this.business = is.readString(2,false);
        this.token = is.readString(3,false);
        this.deviceId = is.readString(4,false);
        this.platform = is.readString(5,false);
        this.appid = is.readString(6,false);
        _jce_double_precision_ = is.readResumePrecision();
    }


    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
