/*
 * Carries a token request as a tagged record: a nested BasicInfo on tag 0, then the upName,
 * nickName and avatar strings on tags 1 to 3. readFrom fills the fields from a JceInputStream and
 * writeTo emits them to a JceOutputStream in the same tag order. Both methods wrap the field steps
 * in the stream's precision save and restore calls.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetTokenReq extends JceStruct {

    /**
     * Static prototype shared by all instances; read gets it for tag 0 so the stream knows which
     * struct type to decode, while basicInfo receives the result.
     */
    static BasicInfo cache_basicInfo = new BasicInfo();
    public BasicInfo basicInfo = null;

    public String upName = "";

    public String nickName = "";

    public String avatar = "";

    public GetTokenReq() {
    }

    public GetTokenReq(BasicInfo basicInfo, String upName, String nickName, String avatar) {
        this.basicInfo = basicInfo;
        this.upName = upName;
        this.nickName = nickName;
        this.avatar = avatar;

    }


    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();

        basicInfo = inputStream.read(cache_basicInfo, 0, false);

        upName = inputStream.readString(1, false);

        nickName = inputStream.readString(2, false);

        avatar = inputStream.readString(3, false);

        this._jce_double_precision_ = inputStream.readResumePrecision();
    }

    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(_jce_double_precision_);

        // Null members are skipped, so a request whose nickName is null writes only tags 0, 1 and
        // 3.
        if (null != basicInfo) {
            outputStream.write(basicInfo, 0);
        }

        if (null != upName) {
            outputStream.write(upName, 1);
        }

        if (null != nickName) {
            outputStream.write(nickName, 2);
        }

        if (null != avatar) {
            outputStream.write(avatar, 3);
        }

        outputStream.resumePrecision();
    }

    public void display(StringBuilder display, int level) {
    }
}
