/*
 * Response struct for the inquiry-letter list, holding an error code, a message and an array of
 * InquiryLetterTarget at tags 0 to 2. CNewsClient's InquiryLetterListTask decodes it from the
 * "rsp" entry of the reply. readFrom and writeTo use the same tag order.
 */
package com.velrodor.taf.protocol.CNews;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * getInquiryLetterList
 */
public final class getInquiryLetterListRsp extends JceStruct {

    public int ret = 0;                                    //错误码
    public String msg = "";                                //提示信息
    public InquiryLetterTarget[] list = null;            //问询函列表

    public getInquiryLetterListRsp() {
    }

    /**
     * getInquiryLetterListRsp构造函数
     *
     * @param ret  错误码
     * @param msg  提示信息
     * @param list 问询函列表
     */
    public getInquiryLetterListRsp(int ret, String msg, InquiryLetterTarget[] list) {
        this.ret = ret;
        this.msg = msg;
        this.list = list;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();

        // ret keeps its current value, 0 on a fresh object, when tag 0 is absent.
        this.ret = _is.readInt(this.ret, 0, false);

        this.msg = _is.readString(1, false);

        // The static cache_list array is passed with tag 2 when the list is read.
        this.list = _is.readArray(cache_list, 2, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        // ret is always written; msg and list are written only when non-null.
        _os.writeInt(this.ret, 0);

        if (null != this.msg) {
            _os.writeString(this.msg, 1);
        }
        if (null != this.list) {
            _os.writeArray(this.list, 2);
        }
        _os.endWrite();
    }

    /**
     * A one-element array holding a default InquiryLetterTarget, built once at class
     * initialization and shared by all instances.
     */
    static InquiryLetterTarget[] cache_list = new InquiryLetterTarget[1];

    static {
        cache_list[0] = new InquiryLetterTarget();
    }

}
