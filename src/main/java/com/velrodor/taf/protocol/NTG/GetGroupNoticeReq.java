/*
 * Request for a group's notice. It sends the client BasicInfo, groupId and a platformType selector
 * under tags 0 to 2. writeTo skips null references but always writes platformType. readFrom reads
 * the same tags as optional, with cache_basicInfo as the template for tag 0.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 精品组-公告
 */
public final class GetGroupNoticeReq extends JceStruct {
    static BasicInfo cache_basicInfo = new BasicInfo();

    public BasicInfo basicInfo = null; //基本信息
    public String groupId = ""; // 精品组ID
    /**
     * Nothing here checks the range, so any int value is sent as it is, not just 0 or 1.
     */
    public int platformType = 0; // 0:app精品组，1：网站精品组

    @Override
    public void display(StringBuilder builder, int level) {

    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        if(this.basicInfo !=null){
            output.write(this.basicInfo,0);
        }
        if(null != this.groupId){
            output.write(this.groupId,1);
        }
        // Written even when it is 0, so the default app value is always explicit on the wire.
        output.write(this.platformType,2);
        output.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.basicInfo = input.read(cache_basicInfo,0,false);
        this.groupId = input.readString(1,false);
        this.platformType = input.read(this.platformType,2,false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    public GetGroupNoticeReq() {
    }

    public GetGroupNoticeReq(BasicInfo basicInfo, String groupId, int platformType) {
        this.basicInfo = basicInfo;
        this.groupId = groupId;
        this.platformType = platformType;
    }
}
