/*
 * Holds one menu row's display data, built either with defaults or from a JSON object string whose
 * missing keys fall back to the opt defaults (0, empty string, false) and to a theme text color.
 */
package com.velrodor.advisor.user.menu;

import android.content.Context;
import androidx.core.content.res.ResourcesCompat;

import com.velrodor.advisor.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MineMenuItem {

    public int group;           // 分组，同组间隔不显示
    public int id;
    public String icon;         // 图片
    public String imageUrl;     // 图片路径
    public String title;        // 名称
    public CharSequence explain;      // 说明
    public int textColor;       // 文本色
    public boolean loginShow = false;   // 登录后显示
    public boolean flagHidden = true;   // Flag标记
    public boolean visible = true;

    public MineMenuItem(Context context) {
        textColor = resolveDefaultColor(context);
    }

    public MineMenuItem(Context context, String itemContent) {
        int defTextColor = resolveDefaultColor(context);
        try {
            // Only this constructor call can throw, because the opt reads return defaults instead;
            // on failure group and id stay 0. imageUrl and flagHidden are never read from JSON.
            JSONObject object = new JSONObject(itemContent);
            group = object.optInt("group");
            id = object.optInt("id");
            icon = object.optString("icon");
            title = object.optString("title");
            explain = object.optString("explain");
            textColor = object.optInt("color", defTextColor);
            loginShow = object.optBoolean("loginShow", false);
        } catch (JSONException e) {
            e.printStackTrace();
            textColor = defTextColor;
            icon = "";
            title = "";
            explain = "";
        }
    }

    private int resolveDefaultColor(Context context) {
        // Resolved against the context's theme so a themed color resource picks the matching
        // value.
        return ResourcesCompat.getColor(context.getResources(), R.color.up_common_secondary_less_color, context.getTheme());
    }

}
