/*
 * Models one news entry for display, built from a banner record or a list record of the news
 * protocol, or rebuilt from text. The list-record constructor fills base fields first, then
 * assembly data, stocks, price, tags and multimedia data, and later steps read values that earlier
 * ones set. Three get/set pairs turn the image, tag and stock lists into delimited strings and
 * back. Flags such as isHot and isTopNews read srcType and heatStatus taken from the record.
 */
package com.velrodor.sdk.news.model;

import android.text.TextUtils;
import android.util.SparseArray;

import com.velrodor.taf.protocol.News.NewsBannerInfo;
import com.velrodor.taf.protocol.News.NewsListInfo;
import com.velrodor.taf.protocol.News.TagInfo;
import com.velrodor.taf.protocol.NewsRecom.NewsContentColumn;
import com.velrodor.taf.protocol.NewsRecom.NewsRecomTgLive;
import com.velrodor.taf.protocol.NewsRecom.NewsVedioInfo;
import com.velrodor.taf.protocol.NewsRecom.OneDynamicData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 资讯对象<br/>
 */
public class NewsItem {
    /**
     * 所有的资讯都有
     */
    public String newsId = "";
    /**
     * 所有的资讯都有
     */
    public String title = "";
    /**
     * 所有的资讯都有
     */
    public String source = "";
    /**
     * 所有的资讯都有
     */
    public long timestamp = 0;
    /**
     * 所有的资讯都有
     */
    public int listType = 0;
    /**
     * 所有的资讯都有
     */
    public String summary = "";
    /**
     * 所有的资讯都有
     */
    public String toUrl = "";
    /**
     * 所有的资讯都有
     */
    public String avatar = "";
    /**
     * 所有的资讯都有
     */
    public int newsType = 0;
    /**
     * 展示状态：1停牌，2复牌，3~7为多媒体状态映射，0为其他
     */
    public int displayStatus = 0;
    /**
     * 展示样式：1个股，2热点标签，3纯股票分析，0为其他
     */
    public int showStyle;
    /**
     * 图片地址列表
     */
    public List<String> imageUrls = new ArrayList<>(3);
    /**
     * 所有的资讯都有
     */
    public List<StockItem> stockList = null;
    /**
     * 所有的资讯都有
     */
    public List<TagItem> tagList = null;
    /**
     * 所有的资讯都有
     */
    public SparseArray<List<TagItem>> tagMap = null;
    /**
     * 新首页：作者
     */
    public String author;
    /**
     * 新首页：简介内容
     */
    public String introduction;
    /**
     * 研报、雷达：期望价格
     */
    public PriceRange price = null;
    /**
     * 资讯、研报：热度，点赞，分享
     */
    public int heat = 0, like = 0, share = 0;
    /**
     * 雷达：信号提醒标识(0-无标识，1-即将涨停，2-即将跌停)
     */
    public String remark = "";
    /**
     * 策略：直播室
     */
    public List<LiveRoom> liveRooms = null;
    /**
     * 策略：策略专栏
     */
    public List<ContentColumn> contentColumns = null;
    /**
     * 新首页：视频列表
     */
    public List<VideoItem> videos = null;
    /**
     * 新首页：股票动态列表
     */
    public List<DynamicItem> dynamicList = null;
    /**
     * 首页推荐：置顶项资讯ID
     */
    public String stickyNewsId;
    /**
     * 首页推荐：分享跳转URL
     */
    public String shareUrl;
    /**
     * 首页推荐：问大家跳转URL
     */
    public String askUrl;
    /**
     * 首页推荐：资讯类型
     */
    public int srcType;
    /**
     * 首页推荐：跳转URL
     */
    public String skipUrl;
    /**
     * 首页推荐：栏目列表动态数量
     */
    public int dynamicDataCount;
    /**
     * 首页推荐：置顶标识，2表示置顶
     */
    public int heatStatus;

    /**
     * Leaves every field at its declared default; imageUrls starts empty, and the stock and tag
     * lists stay null until set.
     */
    public NewsItem() {

    }

    /**
     * 异动
     */
    public NewsItem(NewsBannerInfo item) {
        // A null item yields an all-default entry; otherwise the picture path is appended without
        // an emptiness check, so imageUrls then holds exactly one entry even when baseInfo is
        // null.
        if (item != null) {
            if (item.baseInfo != null) {
                newsId = item.baseInfo.newsId;
                title = item.baseInfo.title;
                source = item.baseInfo.source;
                timestamp = item.baseInfo.timestamp;
                listType = item.baseInfo.listType;
                summary = item.baseInfo.summary;
                toUrl = item.baseInfo.toUrl;
            }
            //异动
            imageUrls.add(item.picturePath);
        }

    }

    /**
     * Each section checks its own source for null, so a record with only some parts present still
     * yields an item.
     */
    public NewsItem(NewsListInfo item) {
        if (item != null) {
            if (item.baseInfo != null) {
                newsId = item.baseInfo.newsId;
                title = item.baseInfo.title;
                source = item.baseInfo.source;
                timestamp = item.baseInfo.timestamp;
                listType = item.baseInfo.listType;
                summary = item.baseInfo.summary;
                introduction = item.baseInfo.introduction;
                // A record with an empty summary but an introduction still fills the summary slot.
                if (TextUtils.isEmpty(summary)) {
                    summary = item.baseInfo.introduction;
                }
                toUrl = item.baseInfo.toUrl;
                avatar = item.baseInfo.avatar;
                author = item.baseInfo.author;
                newsType = item.baseInfo.newsType;
                // resolveStatus reads item.baseInfo, which this branch guarantees is non-null.
                displayStatus = resolveStatus(newsType, item);
                if (item.attr != null) {
                    //新首页
                    stickyNewsId = item.attr.get("STICKYNEWSID");
                    shareUrl = item.attr.get("SHAREURL");
                    askUrl = item.attr.get("ASKURL");
                    skipUrl = item.attr.get("SKIPURL");
                    // Integer.parseInt throws on a missing or non-numeric SRCTYPE, and the catch
                    // leaves srcType at 0, which neither isOptional nor isHot accepts.
                    try {
                        srcType = Integer.parseInt(item.attr.get("SRCTYPE"));
                    } catch (Exception e) {

                    }
                }

                // Null or empty URLs are dropped, so this source only adds non-empty strings.
                if (item.baseInfo.imageUrl != null) {
                    for (String url : item.baseInfo.imageUrl) {
                        if (!TextUtils.isEmpty(url)) {
                            imageUrls.add(url);
                        }
                    }
                }
            }
            if (item.newsRecomAssemblyData != null) {
                if (item.newsRecomAssemblyData.vTgLive != null) {
                    // Lists are created only for non-null arrays: a missing array leaves the field
                    // null, while an empty one gives an empty list.
                    liveRooms = new ArrayList<LiveRoom>(item.newsRecomAssemblyData.vTgLive.length);
                    for (NewsRecomTgLive tg : item.newsRecomAssemblyData.vTgLive) {
                        LiveRoom liveRoom = new LiveRoom(tg);
                        liveRooms.add(liveRoom);
                    }
                }
                if (item.newsRecomAssemblyData.vContentColumn != null) {
                    contentColumns = new ArrayList<>(item.newsRecomAssemblyData.vContentColumn.length);
                    for (NewsContentColumn column : item.newsRecomAssemblyData.vContentColumn) {
                        contentColumns.add(new ContentColumn(column));
                    }
                }

                if (item.newsRecomAssemblyData.vVedioInfo != null) {
                    videos = new ArrayList<>(item.newsRecomAssemblyData.vVedioInfo.length);
                    for (NewsVedioInfo videoInfo : item.newsRecomAssemblyData.vVedioInfo) {
                        videos.add(new VideoItem(videoInfo));
                    }
                }

                if (item.newsRecomAssemblyData.dynamicData != null) {
                    // The count is stored even when vDynamicData is null, so dynamicDataCount can
                    // be non-zero while dynamicList stays null.
                    dynamicDataCount = item.newsRecomAssemblyData.dynamicData.dataCount;
                    if (item.newsRecomAssemblyData.dynamicData.vDynamicData != null) {
                        dynamicList = new ArrayList<>();
                        for (OneDynamicData dynamicData : item.newsRecomAssemblyData.dynamicData.vDynamicData) {
                            dynamicList.add(new DynamicItem(dynamicData));
                        }
                    }
                }
            }
            // vStockList wins when non-empty and stockPool is read only otherwise, so the two are
            // never merged; if both are null or empty, stockList stays null.
            if (item.vStockList != null && item.vStockList.length > 0) {
                //异动
                stockList = new ArrayList<StockItem>(item.vStockList.length);
                for (int i = 0; i < item.vStockList.length; ++i) {
                    StockItem stockItem = new StockItem(item.vStockList[i]);
                    stockList.add(stockItem);
                }
            } else if (item.stockPool != null && item.stockPool.length > 0) {
                //新首页
                stockList = new ArrayList<StockItem>(item.stockPool.length);
                for (int i = 0; i < item.stockPool.length; ++i) {
                    StockItem stockItem = new StockItem(item.stockPool[i]);
                    stockList.add(stockItem);
                }
            }

            if (item.price != null) {
                price = new PriceRange(item.price);
            }
            if (item.vTag != null && item.vTag.length > 0) {
                tagList = new ArrayList<TagItem>(item.vTag.length);
                for (int i = 0; i < item.vTag.length; ++i) {
                    TagItem tag = new TagItem(item.vTag[i]);
                    tagList.add(tag);
                }
            }
            // Groups tag details by tag type; types with a null or empty array are skipped, and
            // tagMap is created lazily, so it stays null when no type has tags. Example: {1: [a,
            // b], 2: []} gives a map with only key 1, holding two TagItems.
            Map<Integer, TagInfo[]> tagMapTmp = item.tagType2vTagDetail;
            if (tagMapTmp != null) {
                for (Map.Entry<Integer, TagInfo[]> entry : tagMapTmp.entrySet()) {
                    TagInfo[] tagInfos = entry.getValue();
                    if (tagInfos == null || tagInfos.length == 0) {
                        continue;
                    }
                    List<TagItem> tmpTagList = new ArrayList<>();
                    for (TagInfo info : tagInfos) {
                        tmpTagList.add(new TagItem(info));
                    }
                    if (tagMap == null) {
                        tagMap = new SparseArray<>();
                    }
                    tagMap.put(entry.getKey(), tmpTagList);
                }
            }

            if (item.mutilmediaInfo != null) {
                heat = item.mutilmediaInfo.heat;
                like = item.mutilmediaInfo.like;
                share = item.mutilmediaInfo.share;

                //system top: 2--top
                heatStatus = item.mutilmediaInfo.heatStatus;
                // This runs after the base image loop, so fileUrl serves only as a fallback when
                // no base image URL was kept.
                if (imageUrls.isEmpty()) {
                    if (!TextUtils.isEmpty(item.mutilmediaInfo.fileUrl)) {
                        //策略
                        imageUrls.add(item.mutilmediaInfo.fileUrl);
                    }
                }
            }

            // Must follow the block above, which sets heatStatus. Example: raw showStyle 2 maps to
            // 3, and with heatStatus 2 it becomes 0.
            if (item.mutilmediaInfo != null) {
                showStyle = mapShowStyle(item.mutilmediaInfo.showStyle);
                if (showStyle == 3 && heatStatus == 2) {
                    showStyle = 0;//如果是置顶消息，不使用纯股票分析样式
                }
            }
        }
    }

    /**
     * True for srcType 10 through 19 inclusive; the default 0 falls outside.
     */
    public boolean isOptional() {
        //自选
        return srcType >= 10 && srcType <= 19;
    }

    public boolean isHot() {
        //热门
        return srcType >= 30 && srcType <= 39;
    }

    /**
     * Compares author with the text "137" exactly; a null author gives false.
     */
    public boolean isZtjbPool() {
        return String.valueOf(137).equals(author);
    }

    public boolean isTopNews() {
        return heatStatus == 2;
    }

    /**
     * Maps status 0 to 4 onto codes 3 to 7 by adding 3; any other value, negative ones included,
     * gives 0. Example: status 2 returns 5.
     */
    static int mapStatusCode(int status) {
        switch (status) {
            case 0:
                return 3;
            case 1:
                return 4;
            case 2:
                return 5;
            case 3:
                return 6;
            case 4:
                return 7;
            default:
                return 0;
        }
    }

    /**
     * Only types 6, 7, 8 and 10 can give a non-zero code. For 6 to 8, sourceStatus 0 gives 1, 1
     * gives 2 and anything else 0; for 10, the multimedia status goes through mapStatusCode, or
     * gives 0 when that info is absent. Example: newsType 7 with sourceStatus 1 returns 2.
     */
    private int resolveStatus(int newsType, NewsListInfo item) {
        switch (newsType) {
            case 6://公告
            case 7:
            case 8://7,8都为异动分析
                if (item.baseInfo.sourceStatus == 0) {
                    return 1;//停牌
                }
                if (item.baseInfo.sourceStatus == 1) {
                    return 2;//复牌
                }
                return 0;
            case 10:
                return item.mutilmediaInfo == null ? 0 : mapStatusCode(item.mutilmediaInfo.status);
            default:
                return 0;
        }
    }

    /**
     * Returns the empty string rather than failing when the list is empty.
     */
    public String getImageUrl() {
        if (!imageUrls.isEmpty()) {
            return imageUrls.get(0);
        }
        return "";
    }

    /**
     * Joins with ";" and no trailing separator: ["a", "b"] becomes "a;b", and an empty list
     * becomes "". A URL containing ";" will not come back intact through setImageList.
     */
    public String getImageListString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < imageUrls.size(); ++i) {
            sb.append(imageUrls.get(i));
            if (i != imageUrls.size() - 1) {
                sb.append(";");
            }
        }
        return sb.toString();
    }

    /**
     * Appends to imageUrls instead of replacing it. split drops trailing empty pieces, so "a;b;"
     * gives two URLs, but "a;;b" keeps an inner "".
     */
    public void setImageList(String imageListStr) {
        if (!TextUtils.isEmpty(imageListStr)) {
            String[] imageStrs = imageListStr.split(";");
            for (String str : imageStrs) {
                imageUrls.add(str);
            }
        }
    }

    /**
     * Writes each tag as type|value|title joined by ";": type 1, value 5 and title "X" give
     * "1|5|X"; a null or empty tagList gives "".
     */
    public String getTagListString() {
        if (tagList != null && !tagList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < tagList.size(); ++i) {
                TagItem tag = tagList.get(i);
                sb.append(tag.type);
                sb.append("|");
                sb.append(tag.value);
                sb.append("|");
                sb.append(tag.title);
                if (i != tagList.size() - 1) {
                    sb.append(";");
                }
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Replaces tagList for any non-empty text, even if no piece parses; a text of only separators
     * such as ";;" splits to an empty array and leaves tagList untouched.
     */
    public void setTagList(String tagListStr) {
        if (!TextUtils.isEmpty(tagListStr)) {
            String[] strs = tagListStr.split(";");
            if (strs.length > 0) {
                tagList = new ArrayList<TagItem>();
                for (int i = 0; i < strs.length; ++i) {
                    String str = strs[i];
                    if (!TextUtils.isEmpty(str)) {
                        String[] cells = str.split("\\|");
                        // split drops a trailing empty cell, so "1|5|" with an empty title has two
                        // cells and is skipped, as is a title containing "|".
                        if (cells.length == 3) {
                            TagItem tag = new TagItem();
                            // A non-numeric type or value skips only that tag, after printing the
                            // stack trace.
                            try {
                                tag.type = Integer.parseInt(cells[0]);
                                tag.value = Integer.parseInt(cells[1]);
                                tag.title = cells[2];
                                tagList.add(tag);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same layout as the tag string, ordered code|market|name, e.g. "X01|1|Foo".
     */
    public String getStockListString() {
        if (stockList != null && !stockList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < stockList.size(); ++i) {
                StockItem stock = stockList.get(i);
                sb.append(stock.code);
                sb.append("|");
                sb.append(stock.market);
                sb.append("|");
                sb.append(stock.name);
                if (i != stockList.size() - 1) {
                    sb.append(";");
                }
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Mirrors setTagList; only market must parse as an integer, while code and name are kept as
     * text.
     */
    public void setStockList(String stockListStr) {
        if (!TextUtils.isEmpty(stockListStr)) {
            String[] strs = stockListStr.split(";");
            if (strs.length > 0) {
                stockList = new ArrayList<StockItem>();
                for (int i = 0; i < strs.length; ++i) {
                    String str = strs[i];
                    if (!TextUtils.isEmpty(str)) {
                        String[] cells = str.split("\\|");
                        if (cells.length == 3) {
                            StockItem stock = new StockItem();
                            try {
                                stock.code = cells[0];
                                stock.market = Integer.parseInt(cells[1]);
                                stock.name = cells[2];
                                stockList.add(stock);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shifts protocol styles 0 to 2 up by one (single stock 1, hot tag 2, pure stock analysis 3);
     * all other values give 0.
     */
    private int mapShowStyle(int showStyle) {
        switch (showStyle) {
            case 0:
                //个股
                return 1;
            case 1:
                // 热点标签
                return 2;
            case 2:
                // 纯股票分析
                return 3;
            default:
                break;
        }
        return 0;
    }
}
