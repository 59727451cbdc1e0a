package com.velrodor.sdk.news.model;

/**
 * 飞讯标签对象<br/>
 */
public class FlashTag {
    /**
     * 标签名
     */
    public String value;
    /**
     * 标签类型
     */
    public int type;
    /**
     * 标签展示名称
     */
    public String name;
}
