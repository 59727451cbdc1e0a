/*
 * Sends a user id and a list of group ids as JCE tags 1 and 2; no tag 0 is used, so any peer must
 * number these fields the same way. Null fields are skipped on write, so an instance with both
 * fields null writes no tags at all.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class tagShutdownButton extends JceStruct {
    /**
     * 用户唯一标识
     **/
    public String sUid = "";
    /**
     * 切换标识
     **/
    public int[] vecGroupid = null;

    public tagShutdownButton() {
    }

    public tagShutdownButton(String sUid, int[] vecGroupid) {
        this.sUid = sUid;
        this.vecGroupid = vecGroupid;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sUid = _is.readString(1, false);
        // The one-element cache_vecGroupid tells read that an int array is expected.
        this.vecGroupid = _is.read(cache_vecGroupid, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != this.sUid) {
            _os.write(this.sUid, 1);
        }
        if (null != this.vecGroupid) {
            _os.write(this.vecGroupid, 2);
        }
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static int[] cache_vecGroupid = new int[1];

    static {
        cache_vecGroupid[0] = 0;
    }
}
