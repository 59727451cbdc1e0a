package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * 热股推荐
 */
public final class GetHotRecommendReq extends JceStruct{
    /**
     * Prototype passed with number 0 when reading. One object is shared by every request.
     */
    static BasicInfo cache_basicInfo = new BasicInfo();

    public BasicInfo basicInfo = null; // 基本信息
    public String recommendKey = ""; // 收藏接口返回的key
    /**
     * Only 0 and 1 are described. direction, offset and size are sent unchecked, so negative
     * values go out as given.
     */
    public int direction = 0; //排序方向 0降序 1升序
    public int offset = 0; //偏移量
    public int size = 0; //长度


    @Override
    public void display(StringBuilder builder, int level) {

    }

    @Override
    public void writeTo(c_2 output) {
        output.e(this._jce_double_precision_);
        if(this.basicInfo !=null){
            output.m(this.basicInfo,0);
        }
        if(null != this.recommendKey){
            output.o(this.recommendKey,1);
        }
        // These three ints are always written, including their defaults of 0.
        output.k(this.direction,2);
        output.k(this.offset,3);
        output.k(this.size,4);
        output.d();
    }

    @Override
    public void readFrom(b_2 input) {
        input.G();
        this.basicInfo = (BasicInfo) input.g(cache_basicInfo,0,false);
        this.recommendKey = input.F(1,false);
        // Numbers 2 to 4 follow writeTo. The current value of each field is passed in alongside
        // its number.
        this.direction = input.e(this.direction , 2 ,false);
        this.offset = input.e(this.offset , 3 ,false);
        this.size = input.e(this.size , 4 ,false);
        this._jce_double_precision_ = input.E();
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
