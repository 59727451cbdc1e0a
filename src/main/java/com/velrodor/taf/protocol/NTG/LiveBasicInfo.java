package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

public final class LiveBasicInfo extends JceStruct {
    public String adPic = "";
    public String adUrl = "";
    public double cost = 0.0d;
    public String createTime = "";
    public int id = 0;
    public String summary = "";
    public String title = "";
    public int type = 0;
    public String updateTime = "";
    public String upName = "";
    public int status = 0;

    public LiveBasicInfo() {
    }

    @Override
    public void readFrom(b_2 jceInputStream) {
        jceInputStream.G();
        this.id = jceInputStream.e(this.id, 0, true);
        this.upName = jceInputStream.F(1, false);
        this.title = jceInputStream.F(2, false);
        this.summary = jceInputStream.F(3, false);
        this.type = jceInputStream.e(this.type, 4, false);
        this.cost = jceInputStream.c(this.cost, 5, false);
        this.status = jceInputStream.e(this.status, 6, false);
        this.createTime = jceInputStream.F(7, false);
        this.updateTime = jceInputStream.F(8, false);
        this.adPic = jceInputStream.F(9, false);
        this.adUrl = jceInputStream.F(10, false);
        this._jce_double_precision_ = jceInputStream.E();
    }

    @Override
    public void writeTo(c_2 jceOutputStream) {
        jceOutputStream.e(this._jce_double_precision_);
        jceOutputStream.k(this.id, 0);
        String upName = this.upName;
        if (upName != null) {
            jceOutputStream.o(upName, 1);
        }
        String title = this.title;
        if (title != null) {
            jceOutputStream.o(title, 2);
        }
        String summary = this.summary;
        if (summary != null) {
            jceOutputStream.o(summary, 3);
        }
        jceOutputStream.k(this.type, 4);
        jceOutputStream.i(this.cost, 5);
        jceOutputStream.k(this.status, 6);
        String createTime = this.createTime;
        if (createTime != null) {
            jceOutputStream.o(createTime, 7);
        }
        String updateTime = this.updateTime;
        if (updateTime != null) {
            jceOutputStream.o(updateTime, 8);
        }
        String adPic = this.adPic;
        if (adPic != null) {
            jceOutputStream.o(adPic, 9);
        }
        String adUrl = this.adUrl;
        if (adUrl != null) {
            jceOutputStream.o(adUrl, 10);
        }
        jceOutputStream.d();
    }

    @Override
    public void display(StringBuilder sb, int indent) {
    }

    public LiveBasicInfo(int id, String upName, String title, String summary, int type, double cost, int status, String createTime, String updateTime, String adPic, String adUrl) {
        this.id = id;
        this.upName = upName;
        this.title = title;
        this.summary = summary;
        this.type = type;
        this.cost = cost;
        this.status = status;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.adPic = adPic;
        this.adUrl = adUrl;
    }
}
