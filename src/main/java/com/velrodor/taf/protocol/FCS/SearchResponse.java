/*
 * Carries a result code, an error message and up to five nested result groups. writeTo emits ret
 * under tag 0 and errMsg under tag 1, then the adviser, viewpoint, news, report and announcement
 * groups under tags 2 to 6, skipping any that are null; readFrom reads them back in that order.
 * Each group read is given its own static cache_ instance created by the field initializers.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SearchResponse extends JceStruct {
    static InvestAdviserRlt cache_adviser = new InvestAdviserRlt();
    static ViewpointRlt cache_viewpoint = new ViewpointRlt();
    static NewsRlt cache_news = new NewsRlt();
    static ReportRlt cache_report = new ReportRlt();
    static AnnouncementRlt cache_announcement = new AnnouncementRlt();
    public InvestAdviserRlt adviser;
    public NewsRlt news;
    public ViewpointRlt viewpoint;
    public AnnouncementRlt announcement;
    public ReportRlt report;
    public String errMsg;
    public int ret;

    public SearchResponse() {
        this.ret = 0;
        this.errMsg = "";
        this.adviser = (InvestAdviserRlt) null;
        this.viewpoint = (ViewpointRlt) null;
        this.news = (NewsRlt) null;
        this.report = (ReportRlt) null;
        this.announcement = (AnnouncementRlt) null;
    }

    /**
     * Every argument replaces its default, so null groups stay null and only the non-null ones are
     * written.
     */
    public SearchResponse(int ret, String errMsg, InvestAdviserRlt adviser, ViewpointRlt viewpoint, NewsRlt news, ReportRlt report, AnnouncementRlt announcement) {
        this.ret = 0;
        this.errMsg = "";
        this.adviser = (InvestAdviserRlt) null;
        this.viewpoint = (ViewpointRlt) null;
        this.news = (NewsRlt) null;
        this.report = (ReportRlt) null;
        this.announcement = (AnnouncementRlt) null;
        this.ret = ret;
        this.errMsg = errMsg;
        this.adviser = adviser;
        this.viewpoint = viewpoint;
        this.news = news;
        this.report = report;
        this.announcement = announcement;
    }

    public void writeTo(JceOutputStream out) {
        out.savePrecision(this._jce_double_precision_);
        // ret is the only field written without a null check, so tag 0 is always present.
        out.write(this.ret, 0);
        if (this.errMsg != null) {
            out.write(this.errMsg, 1);
        }

        if (this.adviser != null) {
            out.write((JceStruct) this.adviser, 2);
        }

        if (this.viewpoint != null) {
            out.write((JceStruct) this.viewpoint, 3);
        }

        if (this.news != null) {
            out.write((JceStruct) this.news, 4);
        }

        if (this.report != null) {
            out.write((JceStruct) this.report, 5);
        }

        if (this.announcement != null) {
            out.write((JceStruct) this.announcement, 6);
        }

        out.resumePrecision();
    }

    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        this.ret = in.read(this.ret, 0, false);
        this.errMsg = in.readString(1, false);
        // Tags 2 to 6 map to adviser, viewpoint, news, report and announcement in that order,
        // matching writeTo; swapping two tags would load one group's data into another group's
        // field.
        this.adviser = in.read(cache_adviser, 2, false);
        this.viewpoint = in.read(cache_viewpoint, 3, false);
        this.news = in.read(cache_news, 4, false);
        this.report = in.read(cache_report, 5, false);
        this.announcement = in.read(cache_announcement, 6, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }

    public void display(StringBuilder builder, int level) {
    }
}
