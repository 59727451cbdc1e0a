/*
 * Builds the fixed menu list for the "mine" page.
 */
package com.velrodor.mine.menu;

import android.content.Context;

import com.velrodor.advisor.R;
import com.velrodor.common.config.ConfigParser;

import java.util.ArrayList;
import java.util.List;

public class MineMenuFactory {
    /**
     * 创建“我的”页面menu内容。
     *
     * @param context Context.
     * @return 菜单内容。
     */
    public static List<ConfigParser.MenuItemInfo> buildMenuItems(Context context) {
        // A null context yields null rather than an empty list, so callers must check for null.
        if (context == null) {
            return null;
        }

        // The list holds one item whose name comes from a string resource and whose icon and page
        // link are fixed addresses.
        List<ConfigParser.MenuItemInfo> list = new ArrayList<>();
        {
            ConfigParser.MenuItemInfo menuItemInfo = new ConfigParser.MenuItemInfo();
            menuItemInfo.icon = "https://cdn.app.example/icons/menu_icon.png";
            menuItemInfo.name = context.getString(R.string.mine_icon_yptz_title);
            menuItemInfo.url = "https://cdn.app.example/help/menu_page.html";
            list.add(menuItemInfo);
        }
        return list;
    }
}
