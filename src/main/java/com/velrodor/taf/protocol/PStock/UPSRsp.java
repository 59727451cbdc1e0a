/*
 * Reply to the updateMyStock call, which UpdateMyStockRequest.parseResponse takes from the
 * packet's "rsp" entry. It has the same layout as GPSRsp: a status code at tag 0, read as
 * required, then version, groups and stocks at tags 1 to 3. Each of those is written only when
 * non-null and read with the flag false.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UPSRsp extends JceStruct {
    // 响应码
    public int statusCode = 0;
    // 当前最新版本号
    public String version = "";
    // 同步的用户组
    public MyStockGroup[] groupItems = null;
    // 同步的用户股票列表
    public MyStock[] items = null;

    public UPSRsp() {

    }

    public UPSRsp(int statusCode, String version, MyStockGroup[] groupItems, MyStock[] items) {
        this.statusCode = statusCode;
        this.version = version;
        this.groupItems = groupItems;
        this.items = items;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(this.statusCode, 0);
        if (this.version != null) {
            jceOutputStream.write(this.version, 1);
        }
        if (this.groupItems != null) {
            jceOutputStream.write(this.groupItems, 2);
        }
        if (this.items != null) {
            jceOutputStream.write(this.items, 3);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // The array tags here are one lower than in UPSReq, with groups at 2 and stocks at 3, the
        // same as in GPSRsp.
        this.statusCode = jceInputStream.read(this.statusCode, 0, true);
        this.version = jceInputStream.readString(1, false);
        this.groupItems = jceInputStream.read(cache_groupItems, 2, false);
        this.items = jceInputStream.read(cache_items, 3, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }

    static int cache_statusCode;

    /**
     * Static element samples for reading tags 2 and 3, built once when the class loads, each with
     * one default element.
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
