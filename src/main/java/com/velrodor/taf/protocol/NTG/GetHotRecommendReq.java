/*
 * Request for a page of hot-stock recommendations, keyed by recommendKey, with a sort direction
 * and offset/size paging. writeTo sends BasicInfo and recommendKey under tags 0 and 1 when they
 * are non-null, and always sends direction, offset and size under tags 2 to 4. readFrom reads them
 * back as optional, using cache_basicInfo as the template for tag 0.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 热股推荐
 */
public final class GetHotRecommendReq extends JceStruct{
    static BasicInfo cache_basicInfo = new BasicInfo();

    public BasicInfo basicInfo = null; // 基本信息
    public String recommendKey = ""; // 收藏接口返回的key
    public int direction = 0; //排序方向 0降序 1升序
    public int offset = 0; //偏移量
    /**
     * offset and size are sent unchecked. For example, offset 20 and size 10 are written as tags 3
     * and 4 with no range check, and negative values pass through the same way.
     */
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
        // direction, offset and size are primitives and are always written, even when they are 0.
        output.write(this.direction,2);
        output.write(this.offset,3);
        output.write(this.size,4);
        output.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.basicInfo = input.read(cache_basicInfo,0,false);
        this.recommendKey = input.readString(1,false);
        this.direction = input.read(this.direction , 2 ,false);
        this.offset = input.read(this.offset , 3 ,false);
        this.size = input.read(this.size , 4 ,false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    public GetHotRecommendReq() {

    }

    public GetHotRecommendReq(BasicInfo basicInfo, String recommendKey, int direction, int offset, int size) {
        this.basicInfo = basicInfo;
        this.recommendKey = recommendKey;
        this.direction = direction;
        this.offset = offset;
        this.size = size;
    }
}
