package com.velrodor.sdk.news;

/**
 * 推荐要闻列表请求参数
 */
public class RecommendRequest {
    /**
     * 用户ID
     */
    public String upId;
    /**
     * 基准新闻ID
     */
    public String baseId;
    /**
     * 方向
     */
    public int direction;
    /**
     * 请求条数
     */
    public int reqNum;
    /**
     * banner版本
     */
    public String version;
    /**
     * 动态数据ID
     */
    public int dynamicDataId;
    /**
     * 加载类型
     */
    public String startId;
    /**
     * 刷新类型
     */
    public int pullDirection;
}
