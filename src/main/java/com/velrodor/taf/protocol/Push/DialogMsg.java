/*
 * Holds a body string plus two groups of fields, each made of a label string, a long value and a
 * URL string, one group for an OK side and one for a cancel side, under tags 0 to 6. writeTo
 * writes them in ascending tag order, with the two longs at tags 1 and 4 placed between the
 * strings, and readFrom reads them back in the same order.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class DialogMsg extends JceStruct {
    
    //JCE类型定义
    public String sOkBtnText = "";
    /**
     * Held as a long, so a value above Integer.MAX_VALUE, such as 0xFFFFFFFF (4294967295), fits
     * without turning negative.
     */
    public long uiOkBtnTextColor = 0L;
    public String sOkUrl = "";
    public String sCancelBtnText = "";
    public long uiCancelBtnTextColor = 0L;
    public String sCancelUrl = "";
    public String sMsgBody = "";

    public DialogMsg() {
    }

    public DialogMsg(
            String sOkBtnText
            ,long uiOkBtnTextColor
            ,String sOkUrl
            ,String sCancelBtnText
            ,long uiCancelBtnTextColor
            ,String sCancelUrl
            ,String sMsgBody
            ) {
        this.sOkBtnText = sOkBtnText;
        this.uiOkBtnTextColor = uiOkBtnTextColor;
        this.sOkUrl = sOkUrl;
        this.sCancelBtnText = sCancelBtnText;
        this.uiCancelBtnTextColor = uiCancelBtnTextColor;
        this.sCancelUrl = sCancelUrl;
        this.sMsgBody = sMsgBody;
    }

    /**
     * 序列化函数
     * @param os OutputStream输出流
     */
    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // The strings are optional and skipped when null; the long fields at tags 1 and 4 are
        // always written.
        if (null != this.sOkBtnText) {
            os.write(this.sOkBtnText,0);
        }
        os.write(this.uiOkBtnTextColor,1);
        if (null != this.sOkUrl) {
            os.write(this.sOkUrl,2);
        }
        if (null != this.sCancelBtnText) {
            os.write(this.sCancelBtnText,3);
        }
        os.write(this.uiCancelBtnTextColor,4);
        if (null != this.sCancelUrl) {
            os.write(this.sCancelUrl,5);
        }
        if (null != this.sMsgBody) {
            os.write(this.sMsgBody,6);
        }
        os.resumePrecision();
    }

    /**
     * 反序列化函数
     */
    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.sOkBtnText = is.readString(0,false);
        // Passing the long field selects the long overload of read for tag 1, matching the long
        // written there.
        this.uiOkBtnTextColor = is.read(this.uiOkBtnTextColor,1,false);
        this.sOkUrl = is.readString(2,false);
        this.sCancelBtnText = is.readString(3,false);
        this.uiCancelBtnTextColor = is.read(this.uiCancelBtnTextColor,4,false);
        this.sCancelUrl = is.readString(5,false);
        this.sMsgBody = is.readString(6,false);
        _jce_double_precision_ = is.readResumePrecision();
    }


    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
