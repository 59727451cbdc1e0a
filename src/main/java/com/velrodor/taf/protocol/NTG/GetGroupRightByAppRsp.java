/*
 * Response carrying a status, a message and a GetGroupRightByAppData payload under tags 0 to 2.
 * readFrom decodes tag 2 using cache_data, a GetGroupRightByAppData built at class load, as the
 * type template.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetGroupRightByAppRsp extends JceStruct{

    static int cache_ret = 0;
    static GetGroupRightByAppData cache_data = new GetGroupRightByAppData();

    public int ret = 0;//返回值 0:成功
    public String message = "";//返回消息
    public GetGroupRightByAppData data = null;//权限数据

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
        // Because null data is skipped, a response carrying only ret and message encodes just tags
        // 0 and 1.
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

    public GetGroupRightByAppRsp() {
    }

    public GetGroupRightByAppRsp(int ret, String message, GetGroupRightByAppData data) {
        this.ret = ret;
        this.message = message;
        this.data = data;
    }
}
