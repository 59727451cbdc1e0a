/*
 * Request body for the updateMyStock call, which UpdateMyStockRequest sends under "req" and UPSRsp
 * answers. It carries the same token, inc flag and version as GPSReq, plus MyStockGroup and
 * MyStock arrays at tags 3 and 4, and sXua and sGuid at tags 5 and 6. Only tags 0 and 1 are read
 * as required.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UPSReq extends JceStruct {
    // 用户TOKEN
    public String accessToken = "";
    // true增量, false全量
    public boolean inc = true;
    // 版本号
    public String version = "";
    // 用户组
    public MyStockGroup[] groupItems = null;
    // 用户股票列表
    public MyStock[] items = null;
    // 用户信息
    public String sXua = "";
    // 用户设备号
    public String sGuid = "";

    public UPSReq() {

    }

    public UPSReq(String accessToken, boolean inc, String version, MyStockGroup[] groupItems, MyStock[] items, String sXua, String sGuid) {
        this.accessToken = accessToken;
        this.inc = inc;
        this.version = version;
        this.groupItems = groupItems;
        this.items = items;
        this.sXua = sXua;
        this.sGuid = sGuid;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(this.accessToken, 0);
        jceOutputStream.write(this.inc, 1);
        // Each object field after inc is written only when non-null. With both arrays null, tags
        // 0, 1, 2, 5 and 6 are written, and readFrom reads tags 3 and 4 with the flag false.
        if (this.version != null) {
            jceOutputStream.write(this.version, 2);
        }
        if (this.groupItems != null) {
            jceOutputStream.write(this.groupItems, 3);
        }
        if (this.items != null) {
            jceOutputStream.write(this.items, 4);
        }
        if (this.sXua != null) {
            jceOutputStream.write(this.sXua, 5);
        }
        if (this.sGuid != null) {
            jceOutputStream.write(this.sGuid, 6);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.accessToken = jceInputStream.readString(0, true);
        this.inc = jceInputStream.read(this.inc, 1, true);
        this.version = jceInputStream.readString(2, false);
        // The static one-element arrays below give read the element type for tags 3 and 4.
        this.groupItems = jceInputStream.read(cache_groupItems, 3, false);
        this.items = jceInputStream.read(cache_items, 4, false);
        this.sXua = jceInputStream.readString(5, false);
        this.sGuid = jceInputStream.readString(6, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }

    /**
     * Shared by every UPSReq and filled once by the static blocks; they are separate from the
     * arrays of the same name in GPSRsp and UPSRsp.
     */
    static MyStockGroup[] cache_groupItems = new MyStockGroup[1];
    static {
        cache_groupItems[0] = new MyStockGroup();
    }

    static MyStock[] cache_items = new MyStock[1];
    static {
        cache_items[0] = new MyStock();
    }

}
