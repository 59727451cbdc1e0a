/*
 * Request for a group's table modules. It sends the client BasicInfo under tag 0 and groupId under
 * tag 1 when they are non-null, and readFrom decodes both as optional. cache_basicInfo is built at
 * class load and serves as the struct template for tag 0.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 精品组-表格
 */
public final class GetGroupModuleReq extends JceStruct{
    static BasicInfo cache_basicInfo = new BasicInfo();

    public BasicInfo basicInfo = null; //基本信息
    public String groupId = ""; // 精品组ID

    @Override
    public void display(StringBuilder builder, int level) {

    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        // basicInfo defaults to null, so tag 0 is not sent unless the caller sets it.
        if(this.basicInfo !=null){
            output.write(this.basicInfo,0);
        }
        if(null != this.groupId){
            output.write(this.groupId,1);
        }
        output.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.basicInfo = input.read(cache_basicInfo,0,false);
        this.groupId = input.readString(1,false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    public GetGroupModuleReq() {
    }

    public GetGroupModuleReq(BasicInfo basicInfo, String groupId) {
        this.basicInfo = basicInfo;
        this.groupId = groupId;
    }
}
