package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * Purchase status and jump url, carried at number 2 of GetGroupRightByAppRsp.
 */
public final class GetGroupRightByAppData extends JceStruct{

    public int buyStatus = 0; // 购买状态 1：已购买 0：未购买
    public String url = ""; // 跳转url

    @Override
    public void display(StringBuilder builder, int level) {

    }

    @Override
    public void writeTo(c_2 output) {
        output.e(this._jce_double_precision_);
        // buyStatus is always written. Only 1 and 0 are described; any other int goes out
        // unchanged.
        output.k(this.buyStatus,0);
        if(null != this.url){
            output.o(this.url,1);
        }
        output.d();
    }

    @Override
    public void readFrom(b_2 input) {
        input.G();
        this.buyStatus = input.e(this.buyStatus,0,false);
        this.url = input.F(1,false);
        this._jce_double_precision_ = input.E();
    }

    public GetGroupRightByAppData() {
    }

    public GetGroupRightByAppData(int buyStatus, String url) {
        this.buyStatus = buyStatus;
        this.url = url;
    }
}
