/*
 * Purchase status and jump URL for a group, nested as the data field of GetGroupRightByAppRsp.
 * buyStatus is always written under tag 0 and url under tag 1 when it is non-null. readFrom
 * reverses this.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetGroupRightByAppData extends JceStruct{

    public int buyStatus = 0; // 购买状态 1：已购买 0：未购买
    public String url = ""; // 跳转url

    @Override
    public void display(StringBuilder builder, int level) {

    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        output.write(this.buyStatus,0);
        if(null != this.url){
            output.write(this.url,1);
        }
        output.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        // The current buyStatus is passed as the default, so a fresh object keeps 0 (not
        // purchased, per the field comment) unless tag 0 supplies a value.
        this.buyStatus = input.read(this.buyStatus,0,false);
        this.url = input.readString(1,false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    public GetGroupRightByAppData() {
    }

    public GetGroupRightByAppData(int buyStatus, String url) {
        this.buyStatus = buyStatus;
        this.url = url;
    }
}
