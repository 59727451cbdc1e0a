package com.velrodor.sdk.user.entity;

/**
 * One entry of the "my services" icon list.
 */
public class IconItem {
    public String name;
    public String imgUrl;
    public String linkUrl;
    public String markUrl;
    public String description;
}
