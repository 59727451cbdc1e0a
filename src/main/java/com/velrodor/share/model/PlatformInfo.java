package com.velrodor.share.model;

/**
 * 分享平台
 */
public class PlatformInfo {
    /**
     * 应用名称
     */
    public String appName;
    /**
     * 应用链接
     */
    public String appUrl;
    /**
     * 应用类型
     */
    public int appType;
}
