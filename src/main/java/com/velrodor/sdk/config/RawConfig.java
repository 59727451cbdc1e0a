/*
 * Result for general config requests: the config code from the response and its non-null content
 * string.
 */
package com.velrodor.sdk.config;

/**
 * SDK实时配置通用配置数据。
 */
public final class RawConfig {
    /** 通用配置代码 **/
    public final String code;


    /** 通用配置内容 **/
    public final String content;

    public RawConfig(String code, String content) {
        super();
        this.code = code;
        this.content = content;
    }
}
