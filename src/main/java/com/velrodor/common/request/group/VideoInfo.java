/*
 * Builds a video display model from a VideoDetail in one pass. Basic fields and related stocks
 * come from videoBasicInfo, and the teacher name and avatar from the tgDetail JSON. Purchase
 * status comes from the charge type and goods, and the live times and liveState are then fixed at
 * construction using the device clock. No method recomputes the state afterwards, unlike
 * CourseDetail.computeState.
 */
package com.velrodor.common.request.group;

import android.text.TextUtils;

import com.velrodor.base.format.DateUtil;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.taf.protocol.NTG.Stock;
import com.velrodor.taf.protocol.NTG.VideoDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频信息
 *
 */
public class VideoInfo {

    public int id;
    public String title;
    public String detailUrl;
    public String coverImg;
    public String intro;
    public String tgName;
    public String tgAvatar;
    public int videoType = -1;
    public int chargeType = -1;
    public String goodsName;
    /**
     * True when chargeType is 0, or when chargeType is 1 and the first goods order has buyStatus
     * 1; false in every other case.
     */
    public boolean purchased = false; //是否已经购买
    public int isRecommend = -1;      //是否推荐
    public String recommendTime;      //推荐时间
    public List<StockQuote> relateStocks; //相关股票
    /**
     * Epoch millis; 0 when the source text was missing or did not parse.
     */
    public long liveStartTime;
    public long liveEndTime;
    /**
     * Uses the same coding as CourseDetail.state: 4 on-demand, 2 not started, 3 live, 1 ended or
     * unknown.
     */
    public int liveState = 1;

    public VideoInfo(VideoDetail videoDetail) {
        // Declared outside the null check, so a null videoDetail still reaches the state logic
        // with both times 0 and ends with liveState 1.
        String startTimeStr = null;
        String endTimeStr = null;
        if (videoDetail != null) {
            if (videoDetail.videoBasicInfo != null) {
                id = videoDetail.videoBasicInfo.id;
                title = videoDetail.videoBasicInfo.title;
                detailUrl = videoDetail.videoBasicInfo.detailUrl;
                coverImg = videoDetail.videoBasicInfo.coverImg;
                startTimeStr = videoDetail.videoBasicInfo.liveStartTime;
                endTimeStr = videoDetail.videoBasicInfo.liveEndTime;
                intro = videoDetail.videoBasicInfo.intro;
                videoType = videoDetail.videoBasicInfo.videoType;
                chargeType = videoDetail.videoBasicInfo.chargeType;
                isRecommend = videoDetail.videoBasicInfo.isRecommend;
                recommendTime = videoDetail.videoBasicInfo.recommendTime;
                if (videoDetail.videoBasicInfo.relateStock != null && videoDetail.videoBasicInfo.relateStock.length > 0) {
                    relateStocks = new ArrayList<>();
                    for (Stock stock : videoDetail.videoBasicInfo.relateStock) {
                        if (stock != null) {
                            relateStocks.add(new StockQuote(stock.shtMarket, stock.sCode));
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(videoDetail.tgDetail)) {
                parseTgDetail(videoDetail.tgDetail);
            }

            // Only chargeType 1 consults goods. For example, chargeType 1 with no orderInfos stays
            // unpurchased, and charge types other than 0 and 1 leave purchased false.
            if (chargeType == 1) {
                if (videoDetail.goods != null) {
                    goodsName = videoDetail.goods.name;
                    if (videoDetail.goods.orderInfos != null && videoDetail.goods.orderInfos.length > 0) {
                        // Only the first order is checked; later orders are ignored.
                        purchased = videoDetail.goods.orderInfos[0].buyStatus == 1;
                    }
                }
            } else if (chargeType == 0) {
                purchased = true;
            }
        }
        liveStartTime = parseTime(startTimeStr);
        liveEndTime = parseTime(endTimeStr);
        // Device time, not server time, so a wrong local clock shifts the state.
        long currentTime = System.currentTimeMillis();
        if (videoType == 2) { //点播
            liveState = 4;
        } else {
            // Needs both times parsed and start strictly before end, and a current time equal to
            // either bound counts as live (3).
            if (liveStartTime != 0 && liveEndTime != 0 && liveStartTime < liveEndTime) {
                if (currentTime < liveStartTime) { //直播未开始
                    liveState = 2;
                } else if (currentTime > liveEndTime) { //直播已结束
                    liveState = 1;
                } else { //直播中
                    liveState = 3;
                }
            } else {
                liveState = 1;
            }
        }
    }

    /**
     * Parses with the explicit pattern yyyy-MM-dd HH:mm; empty text or any failure returns 0,
     * which the constructor treats as no time.
     */
    private static long parseTime(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return 0;
        }
        try {
            return DateUtil.getDateFormat("yyyy-MM-dd HH:mm").parse(dateTime).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reads name, not nickName, from the nested tgInfo object. A missing tgInfo or malformed JSON
     * leaves tgName and tgAvatar null, and malformed JSON also prints a stack trace.
     */
    private void parseTgDetail(String tgDetail) {
        try {
            JSONObject json = new JSONObject(tgDetail);
            JSONObject tgInfo = json.optJSONObject("tgInfo");
            if (tgInfo != null) {
                tgName = tgInfo.optString("name");
                tgAvatar = tgInfo.optString("avatar");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
