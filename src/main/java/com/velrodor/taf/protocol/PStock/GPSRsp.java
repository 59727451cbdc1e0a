/*
 * Reply to the getMyStock call, with a status code, a version string, and arrays of MyStockGroup
 * and MyStock at tags 0 to 3. Only tag 0 is read as required. To decode the nested arrays,
 * readFrom hands the stream static one-element arrays that show the element type.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GPSRsp extends JceStruct {
    // 返回信息
    public int statusCode = 0;
    /**
     * Tag 1; written only when non-null and read with the flag false.
     */
    public String version = "";
    // 用户组
    public MyStockGroup[] groupItems = null;
    // 用户股票列表
    public MyStock[] items = null;

    public GPSRsp() {

    }

    public GPSRsp(int statusCode, String version, MyStockGroup[] groupItems, MyStock[] items) {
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
        this.statusCode = jceInputStream.read(this.statusCode, 0, true);
        this.version = jceInputStream.readString(1, false);
        // Both arrays default to null and are written only when non-null, so a reply with no
        // groups leaves tag 2 out; each field then takes whatever read returns for that optional
        // tag.
        this.groupItems = jceInputStream.read(cache_groupItems, 2, false);
        this.items = jceInputStream.read(cache_items, 3, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }

    static int cache_statusCode;

    /**
     * Shared by every GPSRsp and filled once by the static block below with a default
     * MyStockGroup, the element sample that read receives for tag 2.
     */
    static MyStockGroup[] cache_groupItems = new MyStockGroup[1];
    static {
        cache_groupItems[0] = new MyStockGroup();
    }

    /**
     * Same pattern for tag 3, with one default MyStock.
     */
    static MyStock[] cache_items = new MyStock[1];
    static {
        cache_items[0] = new MyStock();
    }


}
