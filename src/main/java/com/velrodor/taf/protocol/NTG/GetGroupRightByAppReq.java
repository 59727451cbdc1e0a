/*
 * Request for a group's access rights, carrying the client BasicInfo, an upName and a groupId
 * under tags 0, 1 and 2. Every field is a reference, so when all three are null, writeTo sends
 * nothing between the precision calls. readFrom decodes each tag as optional, using
 * cache_basicInfo as the template for tag 0.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetGroupRightByAppReq extends JceStruct{
    static BasicInfo cache_basicInfo = new BasicInfo();

    public BasicInfo basicInfo = null; //基本信息
    public String upName = ""; // 项目值
    public String groupId = ""; // groupId

    @Override
    public void display(StringBuilder builder, int level) {

    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        if(this.basicInfo !=null){
            output.write(this.basicInfo,0);
        }
        if(null != this.upName){
            output.write(this.upName,1);
        }
        if(null != this.groupId){
            output.write(this.groupId,2);
        }
        output.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.basicInfo = input.read(cache_basicInfo,0,false);
        this.upName = input.readString(1,false);
        this.groupId = input.readString(2,false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    public GetGroupRightByAppReq() {
    }

    /**
     * Stores the arguments as given. Any null argument drops its tag from the encoded request.
     */
    public GetGroupRightByAppReq(BasicInfo basicInfo, String upName, String groupId) {
        this.basicInfo = basicInfo;
        this.upName = upName;
        this.groupId = groupId;
    }
}
