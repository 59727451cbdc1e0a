/*
 * Returns a featured author's tabs, with ret at tag 0, message at tag 1, an array of TabInfo at
 * tag 2 and userVipRight at tag 3. userVipRight is written even when tabs is null, so tag 3 can
 * follow tag 1 directly in the stream.
 */
package com.velrodor.taf.protocol.STG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 获取专区tab返回包
 */
public final class GetTgTabRsp extends JceStruct {

    /**
     * 返回码
     */
    public int ret = 0;

    /**
     * 错误信息
     */
    public String message = "";

    /**
     * tab内容
     */
    public TabInfo tabs[] = null;

    /**
     * 用户权限
     */
    public int userVipRight = 0;

    public GetTgTabRsp() {
    }

    public GetTgTabRsp(int ret, String message, TabInfo tabs[], int userVipRight) {
        this.ret = ret;
        this.message = message;
        this.tabs = tabs;
        this.userVipRight = userVipRight;
    }

    static int cache_ret;

    /**
     * One-element template for the TabInfo array read at tag 2.
     */
    static com.velrodor.taf.protocol.STG.TabInfo[] cache_tabs = new com.velrodor.taf.protocol.STG.TabInfo[1];

    static {
        // Slot 0 holds a TabInfo so the array read has an element to take its type from.
        com.velrodor.taf.protocol.STG.TabInfo __var_3 = new com.velrodor.taf.protocol.STG.TabInfo();
        cache_tabs[0] = __var_3;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.ret, 0);
        if (null != this.message) {
            _os.write(this.message, 1);
        }
        if (null != this.tabs) {
            // A null tabs omits tag 2, while an empty array is still written.
            _os.write(this.tabs, 2);
        }
        _os.write(this.userVipRight, 3);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.ret = _is.read(this.ret, 0, false);
        this.message = _is.readString(1, false);
        this.tabs = _is.read(cache_tabs, 2, false);
        // The current userVipRight is the fallback when tag 3 is absent.
        this.userVipRight = _is.read(this.userVipRight, 3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
