/*
 * Response carrying a recommended-content result: a status code, a message, a content type and up
 * to eight payloads, some single items and some lists. writeTo emits each field under tags 0 to 10
 * and skips null references, and readFrom decodes the same tags back into the fields. The static
 * cache_ prototypes are built once at class load and tell the reader which struct or element type
 * to decode for each tag. Keep the tag numbers in writeTo and readFrom in step, because a mismatch
 * would put decoded data into the wrong field.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.protocol.FCS.Announcement;
import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetGnnRecommendContentRsp extends JceStruct{
    static int cache_ret = 0;
    /**
     * Prototype instances used in this file only as the first argument of readFrom's reads for
     * tags 3 to 8, where they give the reader the struct type to decode.
     */
    static StageLiveNotice cache_stageLiveNoticeData = new StageLiveNotice();
    static NnFuPan cache_nnFuPanData = new NnFuPan();
    static Newsletter cache_newsletterData = new Newsletter();
    static Announcement cache_AnnouncementData = new Announcement();
    static ZtReport cache_ztReportData = new ZtReport();
    static NnTouTiao cache_nnTouTiaoData = new NnTouTiao();
    /**
     * These list prototypes start null and are replaced by the static block below with one-element
     * arrays. The single element gives the reader the element type. Class initialization runs that
     * block before any readFrom can use the arrays.
     */
    static Newsletter[] cache_newsletterDataList = null;
    static NnTouTiao[] cache_nnTouTiaoDataList = null;

    public int ret = 0;//返回值0成功
    public String message = "";//返回消息
    /**
     * Nothing in this class links type to which payload fields are set. writeTo writes every
     * non-null payload whatever type holds.
     */
    public int type = 0;//内容类型
    public StageLiveNotice stageLiveNoticeData = null;//阶段提醒数据
    public NnFuPan nnFuPanData = null;//复盘数据
    public Newsletter newsletterData = null;//快报数据
    public Announcement AnnouncementData = null;//公告数据
    public ZtReport ztReportData = null;//涨停数据
    public NnTouTiao nnTouTiaoData = null;//头条数据
    public Newsletter[] newsletterDataList = null;//快报列表
    public NnTouTiao[] nnTouTiaoDataList = null;//头条列表

    @Override
    public void display(StringBuilder builder, int level) {

    }

    @Override
    public void writeTo(JceOutputStream output) {
        // savePrecision and resumePrecision bracket all the writes, so the stream's precision
        // setting applies to this struct's fields and is restored afterwards. Keep any new writes
        // between them.
        output.savePrecision(this._jce_double_precision_);
        output.write(ret, 0);
        // Null references are skipped, so their tags are absent on the wire. ret and type are
        // primitives and are always written, even when they are 0.
        if(null != message){
            output.write(message,1);
        }
        output.write(type, 2);
        if(null != stageLiveNoticeData){
            output.write(stageLiveNoticeData,3);
        }
        if(null != nnFuPanData){
            output.write(nnFuPanData,4);
        }
        if(null != newsletterData){
            output.write(newsletterData,5);
        }
        if(null != AnnouncementData){
            output.write(AnnouncementData,6);
        }
        if(null != ztReportData){
            output.write(ztReportData,7);
        }
        if(null != nnTouTiaoData){
            output.write(nnTouTiaoData,8);
        }
        if(null != newsletterDataList){
            output.write(newsletterDataList,9);
        }
        if(null != nnTouTiaoDataList){
            output.write(nnTouTiaoDataList,10);
        }
        output.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream input) {
        // Reads mirror writeTo tag for tag. Every read is optional (false), so a missing tag does
        // not stop decoding. For ret and type, the current value is passed as the default.
        input.saveResetPrecision();
        this.ret = input.read(ret,0,false);
        this.message = input.readString(1,false);
        this.type = input.read(type,2,false);
        this.stageLiveNoticeData = input.read(cache_stageLiveNoticeData,3,false);
        this.nnFuPanData = input.read(cache_nnFuPanData,4,false);
        this.newsletterData = input.read(cache_newsletterData,5,false);
        this.AnnouncementData = input.read(cache_AnnouncementData,6,false);
        this.ztReportData = input.read(cache_ztReportData,7,false);
        this.nnTouTiaoData = input.read(cache_nnTouTiaoData,8,false);
        // The array reads use the one-element cache arrays filled by the static block as type
        // templates.
        this.newsletterDataList = input.read(cache_newsletterDataList,9,false);
        this.nnTouTiaoDataList = input.read(cache_nnTouTiaoDataList,10,false);
        // Closes the precision bracket opened at the start of readFrom and stores the returned
        // value on this object, where a later writeTo picks it up.
        this._jce_double_precision_ = input.readResumePrecision();
    }

    static {
        // Each cache array holds exactly one default element. A null or empty array here would
        // leave the reader no element to take the type from.
        cache_newsletterDataList = new Newsletter[1];
        Newsletter newsletterData = new Newsletter();
        cache_newsletterDataList[0] = newsletterData;
        cache_nnTouTiaoDataList = new NnTouTiao[1];
        NnTouTiao nnTouTiaoData = new NnTouTiao();
        cache_nnTouTiaoDataList[0] = nnTouTiaoData;
    }

    public GetGnnRecommendContentRsp() {

    }

    /**
     * Stores each reference as given, without copying. Any argument may be null, and writeTo then
     * omits that tag. The parameter announcement lands in AnnouncementData, which is tag 6.
     */
    public GetGnnRecommendContentRsp(int ret, String message, int type, StageLiveNotice stageLiveNoticeData, NnFuPan nnFuPanData, Newsletter newsletterData, Announcement announcement, ZtReport ztReportData, NnTouTiao nnTouTiaoData, Newsletter[] newsletterDataList, NnTouTiao[] nnTouTiaoDataList) {
        this.ret = ret;
        this.message = message;
        this.type = type;
        this.stageLiveNoticeData = stageLiveNoticeData;
        this.nnFuPanData = nnFuPanData;
        this.newsletterData = newsletterData;
        this.AnnouncementData = announcement;
        this.ztReportData = ztReportData;
        this.nnTouTiaoData = nnTouTiaoData;
        this.newsletterDataList = newsletterDataList;
        this.nnTouTiaoDataList = nnTouTiaoDataList;
    }
}
