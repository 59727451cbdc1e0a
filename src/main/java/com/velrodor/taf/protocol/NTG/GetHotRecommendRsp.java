package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * 热股推荐
 */
public final class GetHotRecommendRsp extends JceStruct {
    
    static int cache_ret = 0;
    /**
     * One-element prototype array. Its slot is filled by the static block below before any read.
     */
    static HotRecommend[] cache_list = new HotRecommend[1];

    public int ret = 0;//返回值 0:成功
    public String message = "";//返回消息
    public HotRecommend[] list = null; //热股数据

    @Override
    public void display(StringBuilder builder, int level) {

    }

    @Override
    public void writeTo(c_2 output) {
        output.e(this._jce_double_precision_);
        // ret is always written. A null message or list is left out.
        output.k(this.ret,0);
        if(null != this.message){
            output.o(this.message,1);
        }
        if(null != this.list){
            output.y(this.list,2);
        }
        output.d();
    }

    @Override
    public void readFrom(b_2 input) {
        input.G();
        this.ret = input.e(this.ret,0,false);
        this.message = input.F(1,false);
        // The result is cast to HotRecommend[]. Number 2 must match writeTo.
        this.list = (HotRecommend[])input.r(cache_list,2,false);
        this._jce_double_precision_ = input.E();
    }

    static {
        cache_list[0] = new HotRecommend();
    }

    public GetHotRecommendRsp() {
    }

    public GetHotRecommendRsp(int ret, String message, HotRecommend[] list) {
        this.ret = ret;
        this.message = message;
        this.list = list;
    }
}
