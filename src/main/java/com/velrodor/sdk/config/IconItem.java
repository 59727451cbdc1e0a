/*
 * Immutable holder for one icon entry, filled from a server widget's name, icon, subscript and
 * link, and delivered inside an IconList.
 */
package com.velrodor.sdk.config;

/**
 * SDK实时配置图标项。
 */
public final class IconItem {
    /** widget名字 **/
    public final String name;
    /** 图标url **/
    public final String icon;
    /** 角标内容 **/
    public final String subscript;
    /** 点击图标后跳转的链接 **/
    public final String link;

    public IconItem(String name, String icon, String subscript, String link) {
        this.name = name;
        this.icon = icon;
        this.subscript = subscript;
        this.link = link;
    }
}
