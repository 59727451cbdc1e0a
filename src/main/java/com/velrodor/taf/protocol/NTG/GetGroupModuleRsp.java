/*
 * Response listing a group's table modules: a status, a message and a GroupModule array under tags
 * 0 to 2. readFrom decodes the array using cache_data as its element-type template. cache_data is
 * a one-element array whose slot is filled by the static block.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 精品组-表格
 */
public final class GetGroupModuleRsp extends JceStruct {
    
    static int cache_ret = 0;
    /**
     * Declared with length 1, but its slot stays null until the static block runs. Both steps
     * happen at class load, before any readFrom.
     */
    static GroupModule[] cache_data = new GroupModule[1];

    public int ret = 0;//返回值 0:成功
    public String message = "";//返回消息
    public GroupModule[] data = null;//表格数据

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
        // Only a null array is skipped. An empty array still reaches output.write under tag 2.
        if(null != this.data){
            output.write(this.data,2);
        }
        output.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.ret = input.read(this.ret,0,false);
        this.message = input.readString(1,false);
        this.data = input.read(cache_data,2,false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    static {
        cache_data[0] = new GroupModule();
    }

    public GetGroupModuleRsp() {
    }

    public GetGroupModuleRsp(int ret, String message, GroupModule[] data) {
        this.ret = ret;
        this.message = message;
        this.data = data;
    }
}
