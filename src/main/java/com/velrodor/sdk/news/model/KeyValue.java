package com.velrodor.sdk.news.model;

/**
 * Key-Value对象
 */
public class KeyValue {
    /**
     * Key
     */
    public String key;
    /**
     * Value
     */
    public String value;
}
