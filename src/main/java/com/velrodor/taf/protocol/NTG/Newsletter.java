/*
 * Carries twelve fields under JCE tags 0 to 11: five ints and seven strings, none of them required
 * on read. The tag numbers set the wire order, which interleaves ints and strings (iId 0, sTitle
 * 1, iType 2, iCTime 3 and so on) and differs from declaration order. writeTo follows the same
 * sequence, always writing the ints and writing each string only when it is non-null. The
 * precision value saved at the end of readFrom frames the writes.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class Newsletter extends JceStruct {
    /**
     * Fields are grouped by type here; readFrom shows the tag each one uses.
     */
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
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Unlike id in LiveBasicInfo and LiveContent, iId is read as optional here.
        this.iId = jceInputStream.read(this.iId, 0, false);
        this.sTitle = jceInputStream.readString(1, false);
        this.iType = jceInputStream.read(this.iType, 2, false);
        this.iCTime = jceInputStream.read(this.iCTime, 3, false);
        this.sBrief = jceInputStream.readString(4, false);
        this.sContent = jceInputStream.readString(5, false);
        this.sAuthor = jceInputStream.readString(6, false);
        // iModifiedTime (7) sits between sAuthor (6) and sStocks (8); any change to these tags
        // must be mirrored in writeTo.
        this.iModifiedTime = jceInputStream.read(this.iModifiedTime, 7, false);
        this.sStocks = jceInputStream.readString(8, false);
        this.sSubjectTitles = jceInputStream.readString(9, false);
        this.sTopics = jceInputStream.readString(10, false);
        this.iRecommend = jceInputStream.read(this.iRecommend, 11, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        // An iId of 0 is still written; this struct has no way to mark an int as absent.
        jceOutputStream.write(this.iId, 0);
        String sTitle = this.sTitle;
        if (sTitle != null) {
            jceOutputStream.write(sTitle, 1);
        }
        jceOutputStream.write(this.iType, 2);
        jceOutputStream.write(this.iCTime, 3);
        String sBrief = this.sBrief;
        if (sBrief != null) {
            jceOutputStream.write(sBrief, 4);
        }
        String sContent = this.sContent;
        if (sContent != null) {
            jceOutputStream.write(sContent, 5);
        }
        String sAuthor = this.sAuthor;
        if (sAuthor != null) {
            jceOutputStream.write(sAuthor, 6);
        }
        jceOutputStream.write(this.iModifiedTime, 7);
        String sStocks = this.sStocks;
        if (sStocks != null) {
            jceOutputStream.write(sStocks, 8);
        }
        String sSubjectTitles = this.sSubjectTitles;
        if (sSubjectTitles != null) {
            jceOutputStream.write(sSubjectTitles, 9);
        }
        String sTopics = this.sTopics;
        if (sTopics != null) {
            jceOutputStream.write(sTopics, 10);
        }
        // iRecommend is the last tag and is written after the three trailing strings.
        jceOutputStream.write(this.iRecommend, 11);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int indent) {
    }

    /**
     * Parameters run in tag order, 0 through 11; any string may be null and is then omitted on
     * write.
     */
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
