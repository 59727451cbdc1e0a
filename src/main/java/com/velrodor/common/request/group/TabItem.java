/*
 * Tab entry model copied field by field from a TabInfo. The no-arg constructor or a null TabInfo
 * leaves every number 0 and every string null, so callers cannot tell an empty tab from type 0.
 */
package com.velrodor.common.request.group;

import com.velrodor.taf.protocol.NTG.TabInfo;

public class TabItem {
    public int type;   // 类型
    public int subType;
    public String name;
    public int productId;
    public String icon;
    public String url;
    public int priId;
    public int status;
    public int tabFlag;

    public TabItem() {
    }

    public TabItem(TabInfo info) {
        if (info != null) {
            type = info.type;
            subType = info.subType;
            name = info.name;
            productId = info.productId;
            icon = info.icon;
            url = info.url;
            priId = info.priId;
            status = info.status;
            tabFlag = info.tabFlag;
        }
    }
}
