/*
 * Request body for the getMyStock call, which GetMyStockRequest sends under the "req" key and
 * GPSRsp answers. It carries an access token, the inc flag and a version string, plus the same two
 * identity strings as GGLReq. writeTo and readFrom use the same tag numbers, 0 to 4, in field
 * order.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GPSReq extends JceStruct {
    // 用户TOKEN
    public String accessToken = "";
    // true增量, false全量
    public boolean inc = true;
    // 版本号
    public String version = "";
    // 用户信息
    public String sXua = "";
    // 用户设备号
    public String sGuid = "";

    public GPSReq() {

    }

    public GPSReq(String accessToken, boolean inc, String version, String sXua, String sGuid) {
        this.accessToken = accessToken;
        this.inc = inc;
        this.version = version;
        this.sXua = sXua;
        this.sGuid = sGuid;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(this.accessToken, 0);
        jceOutputStream.write(this.inc, 1);
        // Tags 2 to 4 are skipped when null and are read with the flag false. With only version
        // null, tags 0, 1, 3 and 4 are written. accessToken at tag 0 has no guard and is read with
        // the flag true.
        if (this.version != null) {
            jceOutputStream.write(this.version, 2);
        }
        if (this.sXua != null) {
            jceOutputStream.write(this.sXua, 3);
        }
        if (this.sGuid != null) {
            jceOutputStream.write(this.sGuid, 4);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.accessToken = jceInputStream.readString(0, true);
        this.inc = jceInputStream.read(this.inc, 1, true);
        this.version = jceInputStream.readString(2, false);
        this.sXua = jceInputStream.readString(3, false);
        this.sGuid = jceInputStream.readString(4, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }
}
