/*
 * Response holding a status, a message and one GroupNotice under tags 0 to 2. writeTo omits
 * message and data when they are null. readFrom reads all three as optional, using cache_data,
 * created at class load, as the template for tag 2.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 精品组-公告
 */
public final class GetGroupNoticeRsp extends JceStruct {

    static int cache_ret = 0;
    static GroupNotice cache_data = new GroupNotice();

    public int ret = 0;//返回值 0:成功
    public String message = "";//返回消息
    public GroupNotice data = null;//公告数据

    @Override
    public void display(StringBuilder builder, int level) {

    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        // ret is always written, so a success value of 0 appears explicitly rather than as a
        // missing tag.
        output.write(this.ret,0);
        if(null != this.message){
            output.write(this.message,1);
        }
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

    public GetGroupNoticeRsp() {
    }

    public GetGroupNoticeRsp(int ret, String message, GroupNotice data) {
        this.ret = ret;
        this.message = message;
        this.data = data;
    }
}
