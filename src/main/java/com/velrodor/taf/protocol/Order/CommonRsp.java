/*
 * Generic reply made of a return code, a message and an optional free-form data string under tags
 * 0 to 2.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CommonRsp extends JceStruct {

    public int iRet = 0;
    public String sMsg = "";
    public String sData = "";

    public CommonRsp() {
    }

    public CommonRsp(int iRet, String sMsg, String sData) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.sData = sData;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(this.iRet, 0);
        os.write(this.sMsg, 1);
        // sData is the only optional field: a null value omits tag 2, and readFrom reads tag 2 as
        // optional while tags 0 and 1 are required.
        if (sData != null) {
            os.write(this.sData, 2);
        }

        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.iRet = is.read(this.iRet, 0, true);
        this.sMsg = is.readString(1, true);
        this.sData = is.readString(2, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
