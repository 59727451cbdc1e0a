/*
 * Builds the fixed list of four home shortcut entries, each holding an icon drawable, a label and
 * a target URL, in display order.
 */
package com.velrodor.home.shortcut;

import android.content.Context;

import com.velrodor.advisor.R;
import com.velrodor.common.config.ConfigParser;

import java.util.ArrayList;
import java.util.List;

public class ShortcutProvider {

    /**
     * Returns null, not an empty list, for a null context; otherwise the context is unused and a
     * new list is built on each call.
     */
    public static List<ConfigParser.MenuItemInfo> buildEntries(Context context) {
        if (context == null) {
            return null;
        }
        List<ConfigParser.MenuItemInfo> entries = new ArrayList<>();

        ConfigParser.MenuItemInfo item0 = new ConfigParser.MenuItemInfo();
        // id holds a drawable resource id here, not an identifier taken from config.
        item0.id = R.drawable.home_icon_scqx;
        item0.name = "市场情绪";
        item0.url = "vendorapp://catch/main?tab=period";
        entries.add(item0);

        ConfigParser.MenuItemInfo item1 = new ConfigParser.MenuItemInfo();
        item1.id = R.drawable.home_icon_tcph;
        item1.name = "题材排行";
        item1.url = "vendorapp://market/blocktck";
        entries.add(item1);

        ConfigParser.MenuItemInfo item2 = new ConfigParser.MenuItemInfo();
        item2.id = R.drawable.home_icon_tcld;
        item2.name = "题材轮动";
        item2.url = "vendorapp://theme/wheel";
        entries.add(item2);

        ConfigParser.MenuItemInfo item3 = new ConfigParser.MenuItemInfo();
        item3.id = R.drawable.home_icon_xwjtc;
        item3.name = "新挖掘题材";
        // This entry is an https page, while the other three use the app's own URL scheme.
        item3.url = "https://cdn.vendor.example/theme-front/h5/dist/index.html#/newTheme/entrance";
        entries.add(item3);

        return entries;
    }

}
