/*
 * Builds a flat course model from either a VideoAndCourse or a CourseInfo protocol object. The
 * full constructor copies scalars, turns each non-empty array into a list and pulls the teacher
 * name and avatar out of the tgDetail JSON. The time strings only become liveStartMillis,
 * liveEndMillis and state when computeState runs, which uses server time. Construction never calls
 * it, so a maintainer must call computeState before reading those three fields. Ints that default
 * to -1 keep -1 when a constructor does not fill them.
 */
package com.velrodor.common.request.group;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.common.session.TradeSessionManager;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.taf.protocol.NTG.CourseInfo;
import com.velrodor.taf.protocol.NTG.Stock;
import com.velrodor.taf.protocol.NTG.VideoAndCourse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * LIVE 课
 */
public class CourseDetail {
    public int id;
    public String title;				    //标题
    public String url;					    //链接
    public String coverImg;				    //封面
    public String liveStartTime;		    //直播开始时间
    public String liveEndTime;			    //直播结束时间
    public int teacherId;				    //老师id
    public List<Integer> platformIds;	    //投放平台id列表
    public String intro;				    //简介
    public int status = -1;				    //状态
    public int videoType = -1; 			    //类型
    public String creator;				    //创建人
    public String createTime;			    //创建时间
    public String updateTime;			    //更新时间
    public List<Integer> platformTypes;	    //投放平台类型
    /**
     * When filled, this is the result of Arrays.asList, a fixed-size list backed by the source
     * array, so adding or removing elements throws.
     */
    public List<String> mnlist;
    public int chargeType = -1;			    //收费类型
    public int chargeGoodsId = -1;		    //LIVE课的goodsId
    public String detailUrl;				//详情链接
    public List<Integer> homeTypes;		    //投放首页类型
    public List<Integer> tagIds;		    //标签id列表
    public int isPush = -1;                 //是否推送
    public int isView = -1;					//是否设置固定观看时长
    public int viewSecond = -1;				//固定观看时长，秒
    public List<StockQuote> relateStocks;   //相关股票
    public int isRecommend = -1;		    //是否推荐
    public String recommendTime;			//推荐时间
    public List<Integer> funcTags;			//功能标签
    public int courseNum = -1;				//共计X课时
    public int courseFlag = -1;				//总课时功能标记
    public String courseTags;				//课程标记
    public String extra;					//扩展字段

    public String avatar;                   // 老师头像
    public String tgUpName;                 // 老师ID
    public String nickName;                 // 老师名称
    public int hotIndex = 0;

    /**
     * Set by computeState to 4 for on-demand, 2 for not yet started, 3 for live, and 1 for ended
     * or unknown times; it stays 1 until computeState runs.
     */
    public int state = 1;
    /**
     * Epoch millis parsed from liveStartTime and liveEndTime by computeState; 0 means the text was
     * empty or did not parse.
     */
    public long liveStartMillis = 0L;
    public long liveEndMillis = 0L;

    /**
     * Empty text or any parse failure yields 0, which computeState treats as an unknown time.
     */
    private static long parseTime(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return 0;
        }
        try {
            return CommonUtils.minuteDateTimeFormat.parse(dateTime).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Overwrites the millis fields and state on every call, comparing against server time from
     * TradeSessionManager rather than the device clock; nothing refreshes state automatically, so
     * a held object keeps its old value until this is called again.
     */
    public void computeState(Context context) {
        liveStartMillis = parseTime(liveStartTime);
        liveEndMillis = parseTime(liveEndTime);
        long currentTime = TradeSessionManager.currentServerTime(context);
        // videoType 2 wins regardless of the times, so an on-demand course with a valid window
        // still gets 4.
        if (videoType == 2) { //点播
            state = 4;
        } else {
            // A usable window needs both times parsed and start strictly before end; for example,
            // an end earlier than the start, or a missing end, falls through to state 1.
            if (liveStartMillis != 0 && liveEndMillis != 0 && liveStartMillis < liveEndMillis) {
                // Only strictly before start counts as not started and strictly after end as
                // ended, so a current time equal to either bound gives 3 (live).
                if (currentTime < liveStartMillis) { //直播未开始
                    state = 2;
                } else if (currentTime > liveEndMillis) { //直播已结束
                    state = 1;
                } else { //直播中
                    state = 3;
                }
            } else {
                state = 1;
            }
        }
    }

    /**
     * A null resultData throws NullPointerException on the first access. Each int array is copied
     * into a new ArrayList only when non-null and non-empty, so an empty array leaves the list
     * null, not empty.
     */
    public CourseDetail(VideoAndCourse resultData) {
        id = resultData.id;
        title = resultData.title;
        url = resultData.url;
        coverImg = resultData.coverImg;
        liveStartTime = resultData.liveStartTime;
        liveEndTime = resultData.liveEndTime;
        teacherId = resultData.teacherId;
        if (resultData.platformIds != null && resultData.platformIds.length > 0) {
            platformIds = new ArrayList<Integer>();
            for (int i : resultData.platformIds) {
                platformIds.add(i);
            }
        }
        intro = resultData.intro;
        status = resultData.status;
        videoType = resultData.videoType;
        creator = resultData.creator;
        createTime = resultData.createTime;
        updateTime = resultData.updateTime;
        if (resultData.platformTypes != null && resultData.platformTypes.length > 0) {
            platformTypes = new ArrayList<Integer>();
            for (int i : resultData.platformTypes) {
                platformTypes.add(i);
            }
        }
        if (resultData.mnlist != null && resultData.mnlist.length > 0) {
            mnlist = Arrays.asList(resultData.mnlist);
        }
        chargeType = resultData.chargeType;
        chargeGoodsId = resultData.chargeGoodsId;
        detailUrl = resultData.detailUrl;
        if (resultData.homeTypes != null && resultData.homeTypes.length > 0) {
            homeTypes = new ArrayList<Integer>();
            for (int i : resultData.homeTypes) {
                homeTypes.add(i);
            }
        }
        if (resultData.tagIds != null && resultData.tagIds.length > 0) {
            tagIds = new ArrayList<Integer>();
            for (int i : resultData.tagIds) {
                tagIds.add(i);
            }
        }
        isPush = resultData.isPush;
        isView = resultData.isView;
        viewSecond = resultData.viewSecond;
        // Null stock entries are skipped, so relateStocks can be empty but non-null when every
        // entry is null.
        if (resultData.relateStock != null && resultData.relateStock.length > 0) {
            relateStocks = new ArrayList<>();
            for (Stock stock : resultData.relateStock) {
                if (stock != null) {
                    relateStocks.add(new StockQuote(stock.shtMarket, stock.sCode));
                }
            }
        }
        isRecommend = resultData.isRecommend;
        recommendTime = resultData.recommendTime;
        if (resultData.funcTags != null && resultData.funcTags.length > 0) {
            funcTags = new ArrayList<Integer>();
            for (int i : resultData.funcTags) {
                funcTags.add(i);
            }
        }
        courseNum = resultData.courseNum;
        courseFlag = resultData.courseFlag;
        courseTags = resultData.courseTags;
        extra = resultData.extra;
        hotIndex = resultData.hotIndex;

        // Teacher data comes from the nested tgInfo object. optString gives an empty string for a
        // missing key, and nickName falls back to name when empty. Malformed JSON or a missing
        // tgInfo leaves all three fields null.
        if (!TextUtils.isEmpty(resultData.tgDetail)) {
            try {
                JSONObject jsonObject = new JSONObject(resultData.tgDetail);
                JSONObject tgInfo = jsonObject.optJSONObject("tgInfo");
                if (tgInfo != null) {
                    tgUpName = tgInfo.optString("tgUpName");
                    avatar = tgInfo.optString("avatar");
                    nickName = tgInfo.optString("nickName");
                    if (TextUtils.isEmpty(nickName)) {
                        nickName = tgInfo.optString("name");
                    }
                }
            } catch (Exception e) {
                // 不处理
            }
        }
    }

    /**
     * Fills only id, title, url, coverImg and courseNum; every other field keeps its default. id
     * is parsed only when the string is all digits, otherwise it stays 0, and a digit string
     * beyond int range makes Integer.parseInt throw NumberFormatException.
     */
    public CourseDetail(CourseInfo info) {
        if (!TextUtils.isEmpty(info.id) && TextUtils.isDigitsOnly(info.id)) {
            id = Integer.parseInt(info.id);
        }
        title = info.title;
        url = info.courseDetailUrl;
        coverImg = info.coverImg;
        courseNum = info.courseNum;
    }

    /**
     * Leaves every field at its declared default, including state 1 and the -1 markers.
     */
    public CourseDetail() {
    }
}
