/*
 * Collects one news-list response: an error code, news and banner items with their version
 * strings, stock dynamics and their count, flash tags and items, column info and a last-page flag.
 * Each list has a List setter that stores the caller's reference. News and banners also have an
 * array setter that turns each protocol record into a NewsItem through the matching constructor.
 * Success means errorCode equals zero.
 */
package com.velrodor.sdk.news.model;

import com.velrodor.taf.protocol.News.NewsBannerInfo;
import com.velrodor.taf.protocol.News.NewsListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表结果对象<br/>
 */
public class NewsListResult {
    /**
     * Defaults to 0, so a result whose code is never set reports success.
     */
    private int errorCode = 0;
    private List<NewsItem> newsList = null;
    private List<NewsItem> bannerList = null;
    /**
     * Both version strings start empty rather than null.
     */
    private String bannerVersion = "";
    private String version = "";
    private List<DynamicItem> dynamicList;
    private int dynamicDataCount;

    private List<KeyValue> flashTagList;
    private List<FlashInfo> flashInfoList;
    private List<ColumnInfo2> columnInfoList;
    private boolean lastPage;

    /**
     * 获得是否成功
     *
     * @return true表示成功，否则表示失败
     */
    public boolean isSuccessful() {
        return errorCode == 0;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * 获得错误码
     *
     * @return 错误码
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 获得动态数量
     *
     * @return 动态数量
     */
    public int getDynamicDataCount() {
        return dynamicDataCount;
    }

    /**
     * 获得股票动态列表
     *
     * @return 股票动态列表
     */
    public List<DynamicItem> getDynamicList() {
        return dynamicList;
    }

    /**
     * The count is stored apart from dynamicList and is not checked against its size.
     */
    public void setDynamicDataCount(int dynamicDataCount) {
        this.dynamicDataCount = dynamicDataCount;
    }

    public void setDynamicList(List<DynamicItem> dynamicList) {
        this.dynamicList = dynamicList;
    }

    /**
     * 获得资讯列表
     *
     * @return 资讯列表
     */
    public List<NewsItem> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsItem> list) {
        this.newsList = list;
    }

    /**
     * Builds a new list sized to the array; a null or empty array leaves the previous newsList as
     * it was, which is null on a fresh result.
     */
    public void setNewsList(NewsListInfo[] infoArray) {
        if (infoArray != null && infoArray.length > 0) {
            newsList = new ArrayList<NewsItem>(infoArray.length);
            for (int i = 0; i < infoArray.length; ++i) {
                NewsItem item = new NewsItem(infoArray[i]);
                newsList.add(item);
            }
        }
    }

    /**
     * 获得Banner列表
     *
     * @return Banner列表
     */
    public List<NewsItem> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<NewsItem> list) {
        this.bannerList = list;
    }

    /**
     * Banner records go through the NewsBannerInfo constructor, so each item carries base fields
     * and one picture path; null or empty input leaves bannerList unchanged.
     */
    public void setBannerList(NewsBannerInfo[] infoArray) {
        if (infoArray != null && infoArray.length > 0) {
            bannerList = new ArrayList<NewsItem>(infoArray.length);
            for (int i = 0; i < infoArray.length; ++i) {
                NewsItem item = new NewsItem(infoArray[i]);
                bannerList.add(item);
            }
        }
    }

    public void setFlashTagList(List<KeyValue> flashTagList) {
        this.flashTagList = flashTagList;
    }

    public List<KeyValue> getFlashTagList() {
        return flashTagList;
    }

    public void setFlashInfoList(List<FlashInfo> flashInfoList) {
        this.flashInfoList = flashInfoList;
    }

    public List<FlashInfo> getFlashInfoList() {
        return flashInfoList;
    }

    public void setColumnInfoList(List<ColumnInfo2> columnInfoList) {
        this.columnInfoList = columnInfoList;
    }

    public List<ColumnInfo2> getColumnInfoList() {
        return columnInfoList;
    }

    /**
     * The flag stays false until a caller sets it.
     */
    public void setIsLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public boolean isLastPage() {
        return this.lastPage;
    }

    /**
     * 获得Banner版本
     *
     * @return Banner版本
     */
    public String getBannerVersion() {
        return bannerVersion;
    }

    public void setBannerVersion(String version) {
        this.bannerVersion = version;
    }

    /**
     * 获得版本
     *
     * @return 版本
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
