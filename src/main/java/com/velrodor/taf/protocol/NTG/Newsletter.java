package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

public final class Newsletter extends JceStruct {
    public String sAuthor = "";
    public String sBrief = "";
    public String sContent = "";
    public String sStocks = "";
    public String sSubjectTitles = "";
    public String sTitle = "";
    public String sTopics = "";
    public int iCTime = 0;
    public int iId = 0;
    public int iModifiedTime = 0;
    public int iRecommend = 0;
    public int iType = 0;

    public Newsletter() {
    }

    @Override
    public void readFrom(b_2 jceInputStream) {
        jceInputStream.G();
        this.iId = jceInputStream.e(this.iId, 0, false);
        this.sTitle = jceInputStream.F(1, false);
        this.iType = jceInputStream.e(this.iType, 2, false);
        this.iCTime = jceInputStream.e(this.iCTime, 3, false);
        this.sBrief = jceInputStream.F(4, false);
        this.sContent = jceInputStream.F(5, false);
        this.sAuthor = jceInputStream.F(6, false);
        this.iModifiedTime = jceInputStream.e(this.iModifiedTime, 7, false);
        this.sStocks = jceInputStream.F(8, false);
        this.sSubjectTitles = jceInputStream.F(9, false);
        this.sTopics = jceInputStream.F(10, false);
        this.iRecommend = jceInputStream.e(this.iRecommend, 11, false);
        this._jce_double_precision_ = jceInputStream.E();
    }

    @Override
    public void writeTo(c_2 jceOutputStream) {
        jceOutputStream.e(this._jce_double_precision_);
        jceOutputStream.k(this.iId, 0);
        String sTitle = this.sTitle;
        if (sTitle != null) {
            jceOutputStream.o(sTitle, 1);
        }
        jceOutputStream.k(this.iType, 2);
        jceOutputStream.k(this.iCTime, 3);
        String sBrief = this.sBrief;
        if (sBrief != null) {
            jceOutputStream.o(sBrief, 4);
        }
        String sContent = this.sContent;
        if (sContent != null) {
            jceOutputStream.o(sContent, 5);
        }
        String sAuthor = this.sAuthor;
        if (sAuthor != null) {
            jceOutputStream.o(sAuthor, 6);
        }
        jceOutputStream.k(this.iModifiedTime, 7);
        String sStocks = this.sStocks;
        if (sStocks != null) {
            jceOutputStream.o(sStocks, 8);
        }
        String sSubjectTitles = this.sSubjectTitles;
        if (sSubjectTitles != null) {
            jceOutputStream.o(sSubjectTitles, 9);
        }
        String sTopics = this.sTopics;
        if (sTopics != null) {
            jceOutputStream.o(sTopics, 10);
        }
        jceOutputStream.k(this.iRecommend, 11);
        jceOutputStream.d();
    }

    @Override
    public void display(StringBuilder sb, int indent) {
    }

    public Newsletter(int iId, String sTitle, int iType, int iCTime, String sBrief, String sContent, String sAuthor, int iModifiedTime, String sStocks, String sSubjectTitles, String sTopics, int iRecommend) {
        this.iId = iId;
        this.sTitle = sTitle;
        this.iType = iType;
        this.iCTime = iCTime;
        this.sBrief = sBrief;
        this.sContent = sContent;
        this.sAuthor = sAuthor;
        this.iModifiedTime = iModifiedTime;
        this.sStocks = sStocks;
        this.sSubjectTitles = sSubjectTitles;
        this.sTopics = sTopics;
        this.iRecommend = iRecommend;
    }
}
