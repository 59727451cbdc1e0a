/*
 * Plain holder pairing an integer code with a display name and an image address, all filled by the
 * constructor.
 */
package com.velrodor.sdk.news.model;

/**
 * 代码名称对象
 */
public class CodeName {
    /**
     * 代码
     */
    public int code;
    /**
     * 名称
     */
    public String name;
    /**
     * 图片地址
     */
    public String url;

    public CodeName(int code, String name, String url) {
        this.code = code;
        this.name = name;
        this.url = url;
    }
}
