/*
 * Request for a page of hot-stock recommendations that carries an upName where GetHotRecommendReq
 * has its sort direction. BasicInfo, recommendKey and upName go under tags 0 to 2 when they are
 * non-null, and offset and size are always written under tags 3 and 4. readFrom decodes the same
 * tags as optional, with cache_basicInfo as the template for tag 0.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 热股推荐
 */
public final class GetHotRecommendTgReq extends JceStruct{
    static BasicInfo cache_basicInfo = new BasicInfo();

    public BasicInfo basicInfo = null; // 基本信息
    public String recommendKey = ""; // 收藏接口返回的key
    public String upName = ""; // upName
    public int offset = 0; //偏移量
    public int size = 0; //长度


    @Override
    public void display(StringBuilder builder, int level) {

    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        if(this.basicInfo !=null){
            output.write(this.basicInfo,0);
        }
        if(null != this.recommendKey){
            output.write(this.recommendKey,1);
        }
        // Tag 2 here is the upName string, whereas GetHotRecommendReq uses tag 2 for its int
        // direction, so the two requests do not decode as each other.
        if(null != this.upName){
            output.write(this.upName,2);
        }
        output.write(this.offset,3);
        output.write(this.size,4);
        output.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.basicInfo = input.read(cache_basicInfo,0,false);
        this.recommendKey = input.readString(1,false);
        this.upName = input.readString(2,false);
        this.offset = input.read(this.offset , 3 ,false);
        this.size = input.read(this.size , 4 ,false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    public GetHotRecommendTgReq() {

    }

    /**
     * Stores the arguments as given. Null strings drop their tags, while offset and size are
     * always encoded.
     */
    public GetHotRecommendTgReq(BasicInfo basicInfo, String recommendKey,String upName, int offset, int size) {
        this.basicInfo = basicInfo;
        this.recommendKey = recommendKey;
        this.upName = upName;
        this.offset = offset;
        this.size = size;
    }
}
