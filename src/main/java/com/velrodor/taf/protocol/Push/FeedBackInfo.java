/*
 * Collects an app id string, two ints, an optional array of ProcessResult structs and two longs
 * under tags 0 to 5. writeTo emits them in tag order and drops only null references. readFrom
 * reads the same tags back and uses a one-element ProcessResult array as the template for tag 3.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FeedBackInfo extends JceStruct {
    
    //JCE类型定义
    public String sAppId = "";
    public int iMsgid = 0;
    public int iRet = 0;
    public ProcessResult vResult[];
    public long lFeedbackTime = 0L;
    public long lMCMsgID = 0L;

    public FeedBackInfo() {
    }

    public FeedBackInfo(
            String sAppId
            ,int iMsgid
            ,int iRet
            ,ProcessResult vResult[]
            ,long lFeedbackTime
            ,long lMCMsgID
            ) {
        this.sAppId = sAppId;
        this.iMsgid = iMsgid;
        this.iRet = iRet;
        this.vResult = vResult;
        this.lFeedbackTime = lFeedbackTime;
        this.lMCMsgID = lMCMsgID;
    }

    /**
     * 序列化函数
     * @param os OutputStream输出流
     */
    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        if (null != this.sAppId) {
            os.write(this.sAppId,0);
        }
        os.write(this.iMsgid,1);
        os.write(this.iRet,2);
        // A null vResult leaves tag 3 out, while an empty array still reaches write.
        if (null != this.vResult) {
            os.write(this.vResult,3);
        }
        os.write(this.lFeedbackTime,4);
        os.write(this.lMCMsgID,5);
        os.resumePrecision();
    }

    /**
     * 反序列化函数
     */
    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.sAppId = is.readString(0,false);
        this.iMsgid = is.read(this.iMsgid,1,false);
        this.iRet = is.read(this.iRet,2,false);
        this.vResult = is.read(cache_vResult,3,false);
        this.lFeedbackTime = is.read(this.lFeedbackTime,4,false);
        this.lMCMsgID = is.read(this.lMCMsgID,5,false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    /**
     * The one element only tells the reader that the tag 3 list holds ProcessResult structs.
     */
    static ProcessResult cache_vResult[] = new ProcessResult[]{new ProcessResult()};

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
