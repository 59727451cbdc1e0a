/*
 * One watch-list entry: a stock code with its platform, group id, market id, priority, position,
 * deletion status and three long timestamps, at tags 0 to 9 in field order. It travels as an
 * element of the items arrays in GPSRsp, UPSReq and UPSRsp. Only scode, at tag 0, is required on
 * read; every other tag is read with the flag false.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class MyStock extends JceStruct {
    // 股票代码
    public String scode = "";
    // 码别
    public String platform = "";
    // 分组id
    public int groupid = 0;
    // 市场id
    public int marketid = 0;
    // 股票位置
    public int priority = 0;
    // 位置信息
    public String position = "";
    // 删除状态
    public short status = 0;
    // 删除时间
    public long deletetime = 0L;
    // 最近更新时间
    public long updatetime = 0L;
    // 最后创建时间
    public long createtime = 0L;

    /**
     * Leaves every field at its declared default: empty strings, zeros and 0L.
     */
    public MyStock() {

    }

    public MyStock(String scode, String platform, int groupid, int marketid, int priority, String position, short status, long deletetime, long updatetime, long createtime) {
        this.scode = scode;
        this.platform = platform;
        this.groupid = groupid;
        this.marketid = marketid;
        this.priority = priority;
        this.position = position;
        this.status = status;
        this.deletetime = deletetime;
        this.updatetime = updatetime;
        this.createtime = createtime;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // scode is written on every call; of the other fields, only the two strings platform and
        // position are null-guarded, because the rest are primitives.
        jceOutputStream.write(this.scode, 0);
        if (this.platform != null) {
            jceOutputStream.write(this.platform, 1);
        }
        jceOutputStream.write(this.groupid, 2);
        jceOutputStream.write(this.marketid, 3);
        jceOutputStream.write(this.priority, 4);
        if (this.position != null) {
            jceOutputStream.write(this.position, 5);
        }

        // status is a short and the three times are longs, written at tags 6 to 9 in the order
        // deletion, update, creation.
        jceOutputStream.write(this.status, 6);
        jceOutputStream.write(this.deletetime, 7);
        jceOutputStream.write(this.updatetime, 8);
        jceOutputStream.write(this.createtime, 9);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();

        // Only this read uses the flag true, which pairs with the unguarded write of scode. The
        // numeric reads below pass the field's current value, the tag and the flag false.
        this.scode = jceInputStream.readString(0, true);
        this.platform = jceInputStream.readString(1, false);
        this.groupid = jceInputStream.read(this.groupid, 2, false);
        this.marketid = jceInputStream.read(this.marketid, 3, false);
        this.priority = jceInputStream.read(this.priority, 4, false);
        this.position = jceInputStream.readString(5, false);
        this.status = jceInputStream.read(this.status, 6, false);
        this.deletetime = jceInputStream.read(this.deletetime, 7, false);
        this.updatetime = jceInputStream.read(this.updatetime, 8, false);
        this.createtime = jceInputStream.read(this.createtime, 9, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }
}
