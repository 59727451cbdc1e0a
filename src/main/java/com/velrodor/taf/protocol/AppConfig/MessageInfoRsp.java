/*
 * Message-list response with a return code at tag 0, message text at tag 1 and, at tag 2, a map
 * from an integer key to an array of Message entries. writeTo writes the code unconditionally and
 * skips null references. readFrom requires tag 0 only.
 */
package com.velrodor.taf.protocol.AppConfig;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息列表接口响应体
 *
 */
public final class MessageInfoRsp extends JceStruct {
    @Override
    public void display(StringBuilder sb, int indent) {

    }

    // 返回码
    public int iRet = 0;
    // 结果信息
    public String sMsg = "";
    // 消息列表
    public Map<Integer, Message[]> mMessage = null;

    public MessageInfoRsp() {
    }

    public MessageInfoRsp(int iRet, String sMsg, Map<Integer, Message[]> mMessage) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.mMessage = mMessage;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.iRet, 0);
        if (null != this.sMsg) {
            _os.write(this.sMsg, 1);
        }

        if (null != this.mMessage) {
            _os.write(this.mMessage, 2);
        }
        _os.resumePrecision();
    }

    /**
     * Template for tag 2, shared by all instances: a map with the single key 0 whose value is a
     * one-element Message array, which gives the reader the key type, value type and element type.
     */
    static Map<Integer, Message[]> cache_mMessage;

    static {
        cache_mMessage = new HashMap<Integer, Message[]>();
        Integer key = (Integer) 0;
        Message[] messages;
        messages = new Message[1];
        messages[0] = new Message();
        cache_mMessage.put(key, messages);
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.iRet = _is.read(this.iRet, 0, true);
        this.sMsg = _is.readString(1, false);
        this.mMessage = _is.read(cache_mMessage, 2, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

}
