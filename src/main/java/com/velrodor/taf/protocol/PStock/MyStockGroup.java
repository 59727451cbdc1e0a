/*
 * One group in the user's watch list: id, user name, group name, priority, position, deletion
 * status and three long timestamps, at tags 0 to 8. It is the element type of the groupItems
 * arrays in GPSRsp, UPSReq and UPSRsp. Unlike MyStock, two tags are required on read: groupid at 0
 * and username at 1.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class MyStockGroup extends JceStruct {
    //id
    public int groupid = 0;
    // 用户名
    public String username = "";
    // 组名
    public String groupname = "";
    // 组位置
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
     * Leaves every field at its declared default.
     */
    public MyStockGroup() {

    }

    public MyStockGroup(int groupid, String username, String groupname, int priority, String position, short status, long deletetime, long updatetime, long createtime) {
        this.groupid = groupid;
        this.username = username;
        this.groupname = groupname;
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
        jceOutputStream.write(this.groupid, 0);
        // username is written without a null check, which matches its required read; groupname and
        // position, at tags 2 and 4, are the only guarded fields.
        jceOutputStream.write(this.username, 1);
        if (this.groupname != null) {
            jceOutputStream.write(this.groupname, 2);
        }
        jceOutputStream.write(this.priority, 3);
        if (this.position != null) {
            jceOutputStream.write(this.position, 4);
        }

        // Tags 5 to 8 hold the same values as MyStock's tags 6 to 9: the short status, then the
        // deletion, update and creation times as longs.
        jceOutputStream.write(this.status, 5);
        jceOutputStream.write(this.deletetime, 6);
        jceOutputStream.write(this.updatetime, 7);
        jceOutputStream.write(this.createtime, 8);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();

        // Reads follow the same tag order as writeTo; each numeric read passes the field's current
        // value as the first argument.
        this.groupid = jceInputStream.read(this.groupid, 0, true);
        this.username = jceInputStream.readString(1, true);
        this.groupname = jceInputStream.readString(2, false);
        this.priority = jceInputStream.read(this.priority, 3, false);
        this.position = jceInputStream.readString(4, false);
        this.status = jceInputStream.read(this.status, 5, false);
        this.deletetime = jceInputStream.read(this.deletetime, 6, false);
        this.updatetime = jceInputStream.read(this.updatetime, 7, false);
        this.createtime = jceInputStream.read(this.createtime, 8, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }

}
