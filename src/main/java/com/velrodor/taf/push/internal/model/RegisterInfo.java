/*
 * Stores the user id as a JCE struct and builds a RegisterTokenReq from it, together with the
 * caller-supplied app id, guid bytes and sXua string.
 */
package com.velrodor.taf.push.internal.model;

import com.velrodor.taf.protocol.Push.RegisterTokenReq;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 注册信息的结构体
 */
public class RegisterInfo extends JceStruct {

    /**
     * 用户的id
     */
    public String uid = null;

    /**
     * 将注册信息转换为推送的注册包
     *
     * @param appId 推送应用key
     * @return 推送的注册包
     */
    public RegisterTokenReq toTokenRegister(String appId, byte[] vGuid, String sXua) {
        RegisterTokenReq registerTokenReq = new RegisterTokenReq();
        registerTokenReq.vGuid = vGuid;
        registerTokenReq.sAppId = appId;
        registerTokenReq.sXua = sXua;
        // uid is copied as is and may be null if none was set or read.
        registerTokenReq.sUid = uid;
        return registerTokenReq;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // A null uid writes no tag 0 field at all.
        if (uid != null) {
            os.write(uid, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.uid = is.read(uid, 0, false);
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
