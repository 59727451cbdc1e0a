/*
 * Carries one home-page response: an error code, paging state and five separately set lists of
 * news, followed items, teachers, columns and featured columns. Each setter stores the given list
 * reference as is, and the matching getter returns that same reference, so a list that was never
 * set reads as null. Success is decided only by errorCode being zero.
 */
package com.velrodor.sdk.news.model;

import java.util.List;

/**
 * 新首页结果对象<br/>
 */
public class HomeResult {
    /**
     * 错误码
     */
    public int errorCode = 0;
    /**
     * 推荐视频总数
     */
    public int total = 0;
    /**
     * 推荐信息是否还有更多，用来分页加载
     */
    public boolean hasMore;
    /**
     * 推荐视频信息列表
     */
    private List<NewsItem> newsList;
    /**
     * 关注信息列表
     */
    private List<FocusItem> focusList;
    /**
     * 推荐名师列表
     */
    private List<TeacherInfo> teacherList;
    /**
     * 推荐栏目列表
     */
    private List<RecomColumn> columnList;
    /**
     * 推荐特色栏目列表
     */
    private List<FocusFeature> featureList;

    /**
     * 获得是否成功
     *
     * @return true表示成功，否则表示失败
     */
    public boolean isSuccess() {
        // Any non-zero code, negative ones included, counts as failure.
        return this.errorCode == 0;
    }

    public void setNewsList(List<NewsItem> list) {
        this.newsList = list;
    }

    public void setFocusList(List<FocusItem> list) {
        this.focusList = list;
    }

    /**
     * setRecommColumnList pairs with getRecommColumnList and fills the columnList field; the
     * feature and teacher setters follow the same naming.
     */
    public void setRecommColumnList(List<RecomColumn> list) {
        this.columnList = list;
    }

    public void setRecommFeatureList(List<FocusFeature> list) {
        this.featureList = list;
    }

    public void setRecommTeacherList(List<TeacherInfo> list) {
        this.teacherList = list;
    }

    /**
     * 获得关注信息列表
     *
     * @return 关注信息列表
     */
    public List<FocusItem> getFocusList() {
        return focusList;
    }

    /**
     * 获得推荐视频信息列表
     *
     * @return 推荐视频信息列表
     */
    public List<NewsItem> getNewsList() {
        return newsList;
    }

    /**
     * 获得推荐特色栏目列表
     *
     * @return 推荐特色栏目列表
     */
    public List<FocusFeature> getRecommFeatureList() {
        return featureList;
    }

    /**
     * 获得推荐栏目列表
     *
     * @return 推荐栏目列表
     */
    public List<RecomColumn> getRecommColumnList() {
        return columnList;
    }

    /**
     * 获得推荐名师列表
     *
     * @return 推荐名师列表
     */
    public List<TeacherInfo> getRecommTeacherList() {
        return teacherList;
    }
}
