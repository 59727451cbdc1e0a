package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * A notification carried in PushData.vData (type 1): title and text, end time in seconds, whether
 * it is shown, its special type, whether it stays out of the message center, a picture and a JSON
 * extension (type, stype, url, st, ic, name, cat, ext or stock).
 */
public final class NotifyMsg extends JceStruct {
    public String sTitle = "";
    public String sContent = "";
    public int iEndTime = 0;
    public boolean bShow = true;
    public int eSpecialType = 0;
    public int iNotInMC = 0;
    public String sPicUrl = "";
    public String sExt = "";

    public NotifyMsg() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        if (null != this.sTitle) {
            os.write(this.sTitle, 0);
        }
        if (null != this.sContent) {
            os.write(this.sContent, 1);
        }
        os.write(this.iEndTime, 2);
        os.write(this.bShow, 3);
        os.write(this.eSpecialType, 4);
        os.write(this.iNotInMC, 5);
        if (null != this.sPicUrl) {
            os.write(this.sPicUrl, 6);
        }
        if (null != this.sExt) {
            os.write(this.sExt, 7);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.sTitle = is.readString(0, false);
        this.sContent = is.readString(1, false);
        this.iEndTime = is.read(this.iEndTime, 2, false);
        this.bShow = is.read(this.bShow, 3, false);
        this.eSpecialType = is.read(this.eSpecialType, 4, false);
        this.iNotInMC = is.read(this.iNotInMC, 5, false);
        this.sPicUrl = is.readString(6, false);
        this.sExt = is.readString(7, false);
        _jce_double_precision_ = is.readResumePrecision();
    }
}
