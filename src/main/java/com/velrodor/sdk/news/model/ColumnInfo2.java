package com.velrodor.sdk.news.model;

/**
 * 栏目对象<br/>
 */
public class ColumnInfo2 {
    /**
     * 栏目标题
     */
    public String title = "";
    /**
     * 栏目类型
     */
    public int type = 0;
    /**
     * 栏目子资讯ID集合
     */
    public int[] ids = null;
    /**
     * 栏目子资讯条目
     */
    public int count = 0;
}
