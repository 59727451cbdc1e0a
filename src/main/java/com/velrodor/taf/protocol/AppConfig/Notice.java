/*
 * One news or notice entry under tags 0 to 7: app, notice type, publish type, start and end time
 * strings, title, content and a long publish time. The ints and the long are written
 * unconditionally, and each string only when non-null. readFrom reads every tag as optional and
 * passes the current value of each primitive along with its tag.
 */
package com.velrodor.taf.protocol.AppConfig;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 资讯公告实体
 *
 */
public final class Notice extends JceStruct {
    @Override
    public void display(StringBuilder sb, int indent) {

    }

    // 应用
    public int iAppName = 0;
    // 资讯公告类型
    public int iType = 0;
    // 发布类型
    public int iPublishType = 0;
    // 开始时间
    public String sStartTime = "";
    // 结束时间
    public String sEndTime = "";
    // 资讯公告标题
    public String sTitle = "";
    // 资讯公告内容
    public String sContext = "";
    // 公告发布时间
    public long iPublishTime = 0L;

    public Notice() {
    }

    public Notice(int iAppName, int iType, int iPublishType, String sStartTime, String sEndTime, String sTitle,
                  String sContext, long iPublishTime) {
        this.iAppName = iAppName;
        this.iType = iType;
        this.iPublishType = iPublishType;
        this.sStartTime = sStartTime;
        this.sEndTime = sEndTime;
        this.sTitle = sTitle;
        this.sContext = sContext;
        this.iPublishTime = iPublishTime;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.iAppName, 0);
        _os.write(this.iType, 1);
        _os.write(this.iPublishType, 2);
        if (null != this.sStartTime) {
            _os.write(this.sStartTime, 3);
        }
        if (null != this.sEndTime) {
            _os.write(this.sEndTime, 4);
        }
        if (null != this.sTitle) {
            _os.write(this.sTitle, 5);
        }
        if (null != this.sContext) {
            _os.write(this.sContext, 6);
        }

        // iPublishTime is a long, so this call resolves to the stream's long overload; the start
        // and end times, by contrast, travel as strings.
        _os.write(this.iPublishTime, 7);
        _os.resumePrecision();
    }

    /**
     * Reads back in tag order 0 to 7, matching writeTo.
     */
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.iAppName = _is.read(this.iAppName, 0, false);
        this.iType = _is.read(this.iType, 1, false);
        this.iPublishType = _is.read(this.iPublishType, 2, false);
        this.sStartTime = _is.readString(3, false);
        this.sEndTime = _is.readString(4, false);
        this.sTitle = _is.readString(5, false);
        this.sContext = _is.readString(6, false);
        // Passing the long field selects the long overload of read.
        this.iPublishTime = _is.read(this.iPublishTime, 7, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

}
