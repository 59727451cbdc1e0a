/*
 * Response carrying a status, a message and a HotRecommend array under tags 0 to 2. readFrom
 * decodes the array using cache_list as its element-type template. The static block puts one
 * default HotRecommend into cache_list at class load.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 热股推荐
 */
public final class GetHotRecommendRsp extends JceStruct {
    
    static int cache_ret = 0;
    /**
     * Length 1 gives the reader one element to take the type from. The slot is null until the
     * static block fills it.
     */
    static HotRecommend[] cache_list = new HotRecommend[1];

    public int ret = 0;//返回值 0:成功
    public String message = "";//返回消息
    public HotRecommend[] list = null; //热股数据

    @Override
    public void display(StringBuilder builder, int level) {

    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        output.write(this.ret,0);
        if(null != this.message){
            output.write(this.message,1);
        }
        // Only a null list is left out. An empty array still reaches output.write under tag 2.
        if(null != this.list){
            output.write(this.list,2);
        }
        output.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.ret = input.read(this.ret,0,false);
        this.message = input.readString(1,false);
        this.list = input.read(cache_list,2,false);
        this._jce_double_precision_ = input.readResumePrecision();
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
