/*
 * Groups right IDs into named arrays and answers, for the current user, whether any right in a
 * group is granted. It does this by asking UserManager about each ID in turn, either through
 * hasAnyAuth or through inline OR chains. Most groups start with their own ID and then list 2116
 * and 2118, so a user holding either of those passes almost every group check. The 347x groups
 * pair their ID with 3495 instead, and authIds1092 and authIds6312 list neither. The arrays are
 * public, static and not final, so every caller shares them: reassigning one or changing an
 * element alters every later check that reads it. getAuthAccountOrDefault reads only a group's
 * first element, so that position matters beyond membership.
 */
package com.velrodor.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.common.DefaultValues;
import com.velrodor.common.config.ConfigManager;
import com.velrodor.sdk.user.UserManager;

public class AuthIdGroups {
    /**
     * The first element of each group is the right it is named after, and getAuthAccountOrDefault
     * looks up configuration by that element alone, so keep it first when editing a group. Later
     * elements only widen who passes hasAnyAuth. Their order changes only how many UserManager
     * calls are made before a match, never the result.
     */
    public static String[] authIds2116 = {"2116", "2118"};
    public static String[] authIds6088 = {"6088", "2116", "2118"};
    public static String[] authIds3378 = {"3378", "2116", "2118"};
    public static String[] authIds3379 = {"3379", "2116", "2118"};
    /**
     * A user with 6086 but not 6289 still passes hasAuth6289, while getAuthAccountOrDefault for
     * this group still looks up 6289.
     */
    public static String[] authIds6289 = {"6289", "6086", "2116", "2118"};
    public static String[] authIds6295 = {"6295", "2116", "2118"};
    /**
     * authIds2093 holds every ID of this group plus 2093, so a user who passes hasAnyAuth on
     * authIds6062 also passes it on authIds2093.
     */
    public static String[] authIds6062 = {"6062", "6109", "6057", "2116", "2118"};
    public static String[] authIds2093 = {"2093", "6057", "6062", "6109", "2116", "2118"};
    public static String[] authIds6117 = {"6117", "2116", "2118"};
    /**
     * Extra IDs may follow the 2116/2118 pair, as 6117 does here; being placed after the first
     * element does not change what hasAnyAuth returns.
     */
    public static String[] authIds6280 = {"6280", "2116", "2118", "6117"};
    public static String[] authIds6279 = {"6279", "2116", "2118"};
    public static String[] authIds6192 = {"6192", "2116", "2118"};
    public static String[] authIds6246 = {"6246", "2116", "2118", "6192"};
    public static String[] authIds6248 = {"6248", "6192", "2116", "2118"};
    public static String[] authIds6249 = {"6249", "2116", "2118"};
    public static String[] authIds6250 = {"6250", "2116", "2118"};
    public static String[] authIds6251 = {"6251", "2116", "2118", "6192"};
    public static String[] authIds6252 = {"6252", "2116", "2118"};
    public static String[] authIds6253 = {"6253", "2116", "2118", "6192"};
    public static String[] authIds6254 = {"6254", "2116", "2118"};
    public static String[] authIds6255 = {"6255", "2116", "2118"};
    public static String[] authIds6256 = {"6256", "2116", "2118", "6087"};
    public static String[] authIds6257 = {"6257", "2116", "2118"};
    public static String[] authIds6258 = {"6258", "2116", "2118"};
    public static String[] authIds6259 = {"6259", "2116", "2118"};
    public static String[] authIds6260 = {"6260", "2116", "2118"};
    public static String[] authIds6261 = {"6261", "2116", "2118"};
    public static String[] authIds6262 = {"6262", "2116", "2118"};
    public static String[] authIds6263 = {"6263", "2116", "2118"};
    public static String[] authIds6264 = {"6264", "2116", "2118"};
    public static String[] authIds6265 = {"6265", "2116", "2118"};
    public static String[] authIds6266 = {"6266", "2116", "2118"};
    public static String[] authIds6267 = {"6267", "2116", "2118"};
    public static String[] authIds6288 = {"6288", "2116", "2118"};
    public static String[] authIds6270 = {"6270", "2116", "2118"};
    public static String[] authIds6272 = {"6272", "2116", "2118"};
    public static String[] authIds6273 = {"6273", "2116", "2118"};
    public static String[] authIds6274 = {"6274", "2116", "2118"};
    public static String[] authIds6275 = {"6275", "2116", "2118"};
    public static String[] authIds6268 = {"6268", "2116", "2118"};
    public static String[] authIds6286 = {"6286", "2116", "2118"};
    public static String[] authIds6247 = {"6247", "2116", "2118", "6192"};
    public static String[] authIds6296 = {"6296", "2116", "2118"};
    public static String[] authIds6272Copy = {"6272", "2116", "2118"};
    public static String[] authIds6297 = {"6297", "2116", "2118"};
    public static String[] authIds6298 = {"6298", "2116", "2118"};
    /**
     * These groups pair their ID with 3495 rather than 2116 and 2118, so a user holding only the
     * VIP rights fails a check on them.
     */
    public static String[] authIds3477 = {"3477", "3495"};
    public static String[] authIds3478 = {"3478", "3495"};
    public static String[] authIds3479 = {"3479", "3495"};
    public static String[] authIds3480 = {"3480", "3495"};
    public static String[] authIds3481 = {"3481", "3495"};
    public static String[] authIds3482 = {"3482", "3495"};
    public static String[] authIds5027 = {"5027", "2116", "2118"};
    public static String[] authIds6301 = {"6301", "2116", "2118"};
    public static String[] authIds6305 = {"6305", "2116", "2118"};
    public static String[] authIds6306 = {"6306", "2116", "2118"};
    public static String[] authIds6307 = {"6307", "2116", "2118"};
    /**
     * A one-ID group: hasAnyAuth on it gives the same answer as asking UserManager about 1092
     * alone.
     */
    public static String[] authIds1092 = {"1092"};
    /**
     * Neither 2116 nor 2118 is listed, so only 6312, 6057 or 6109 passes this group.
     */
    public static String[] authIds6312 = {"6312", "6057", "6109"};

    public static boolean hasAuth6247(Context context) {
        return hasAnyAuth(context, authIds6247);
    }

    public static boolean hasAuth6254(Context context) {
        return hasAnyAuth(context, authIds6254);
    }

    public static boolean hasAuth6295(Context context) {
        return hasAnyAuth(context, authIds6295);
    }

    /**
     * No group field exists for 6285, so the same three-ID test is written as an OR chain. Like
     * hasAnyAuth, it stops at the first right found.
     */
    public static boolean hasAuth6285(Context context) {
        return UserManager.hasRight(context, "6285") || UserManager.hasRight(context, "2116") || UserManager.hasRight(context, "2118");
    }

    public static boolean hasAuth6192(Context context) {
        return hasAnyAuth(context, authIds6192);
    }

    public static boolean hasAuth6250(Context context) {
        return hasAnyAuth(context, authIds6250);
    }

    /**
     * Only 6057 and 6109 are tested, without the VIP pair, so a user holding just 2116 or 2118
     * fails here.
     */
    public static boolean hasAuth6057Or6109(Context context) {
        return UserManager.hasRight(context, "6057") || UserManager.hasRight(context, "6109");
    }

    /**
     * Lists 2116 but not 2118, so a user holding only 2118 fails this check.
     */
    public static boolean hasAuth6057Or6109Or2116Or2093(Context context) {
        return UserManager.hasRight(context, "6057") ||
            UserManager.hasRight(context, "6109") ||
            UserManager.hasRight(context, "2116") ||
            UserManager.hasRight(context, "2093");
    }

    public static boolean hasAuth6030(Context context) {
        return UserManager.hasRight(context, "6030");
    }

    public static boolean hasAuth2095(Context context) {
        return UserManager.hasRight(context, "2095");
    }

    public static boolean hasAuth601(Context context) {
        return UserManager.hasRight(context, "601");
    }

    public static boolean hasAuth6286(Context context) {
        return hasAnyAuth(context, authIds6286);
    }

    public static boolean hasAuth2094(Context context) {
        return UserManager.hasRight(context, "2094");
    }

    public static boolean hasAuth6289(Context context) {
        return hasAnyAuth(context, authIds6289);
    }

    /**
     * 取 2116、2118、6270 三个权限中最大的值
     * @param context Context
     * @return int
     */
    public static int getMaxAuthLevel(Context context) {
        // Takes the larger of the 2116 and 2118 levels, then the larger of that and the 6270
        // level. For example, levels 2, 5 and 3 give max(2, 5) = 5, then max(3, 5) = 5.
        int vip7 = UserManager.getRightLevel(context, "2116");
        int vip9 = UserManager.getRightLevel(context, "2118");

        int maxAuth = Math.max(vip7, vip9);
        int vip6 = UserManager.getRightLevel(context, "6270");
        maxAuth = Math.max(vip6, maxAuth);
        return maxAuth;
    }

    /**
     * 从权限组中取第一个权限对应的配置
     * 如果找不到，取固定的配置
     * 还拿不到，则取传入的默认值，最后取全局默认值
     * @param context Context
     * @param authIds String[]
     * @param defaultAccount String
     * @return String
     */
    public static String getAuthAccountOrDefault(Context context, String[] authIds, String defaultAccount) {
        // Only authIds[0] is looked up; for authIds6062, 6109 and 6057 are ignored. A null or
        // empty array skips the lookup and goes straight to the fallback.
        String config = authIds != null && authIds.length > 0 ? ConfigManager.getValue(context, authIds[0]) : null;
        // An empty or null per-right value falls back to getConfigContent, which takes no ID and
        // so gives the same answer for every group.
        if (TextUtils.isEmpty(config)) {
            config = ConfigManager.getConfigContent(context);
        }
        if (!TextUtils.isEmpty(config)) {
            return config;
        }
        // The caller's default is used only when both lookups came back empty; when it is empty
        // too, the global DefaultValues.defaultAccount is returned.
        if (!TextUtils.isEmpty(defaultAccount)) {
            return defaultAccount;
        }
        return DefaultValues.defaultAccount;
    }

    /**
     * 判断权限ID数组中任何一个ID可用；数组为空时也返回true
     * @param context Context
     * @param authIds String[]
     * @return boolean
     */
    public static boolean hasAnyAuth(Context context, String[] authIds) {
        // A null or empty group grants access (the final true). A group with IDs grants it only if
        // UserManager reports one of them. For example, authIds6289 for a user holding only 2118
        // calls hasRight for 6289, 6086 and 2116, each false, then 2118, which is true, and
        // returns at once.
        if (authIds != null && authIds.length != 0) {
            for (String authId : authIds) {
                if (UserManager.hasRight(context, authId)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public static boolean hasAuth303(Context context) {
        return UserManager.hasRight(context, "303");
    }

    public static boolean hasAuth6268(Context context) {
        return hasAnyAuth(context, authIds6268);
    }

    public static boolean hasAuth302Or301Or601(Context context) {
        return UserManager.hasRight(context, "302") || UserManager.hasRight(context, "301") || UserManager.hasRight(context, "601");
    }

    public static boolean hasAuth3378(Context context) {
        return hasAnyAuth(context, authIds3378);
    }

    public static boolean hasAuth6062(Context context) {
        return hasAnyAuth(context, authIds6062);
    }

    public static boolean hasAuth6301(Context context) {
        return hasAnyAuth(context, authIds6301);
    }

    /**
     * Tests the first four IDs of authIds6062 in the same order, without 2118.
     */
    public static boolean hasAuth6062Or6109Or6057Or2116(Context context) {
        return UserManager.hasRight(context, "6062") || UserManager.hasRight(context, "6109") || UserManager.hasRight(context, "6057") || UserManager.hasRight(context, "2116");
    }

    public static boolean hasAuth6088(Context context) {
        return hasAnyAuth(context, authIds6088);
    }

    /**
     * Passes if any of 303, 302, 301 or 601 is held, tested in that order.
     */
    public static boolean hasAuth303Or302Or301Or601(Context context) {
        return hasAuth303(context) || hasAuth302Or301Or601(context) || hasAuth601(context);
    }

    public static boolean hasAuth3379(Context context) {
        return hasAnyAuth(context, authIds3379);
    }

    public static boolean hasAuth6255(Context context) {
        return hasAnyAuth(context, authIds6255);
    }

    public static boolean hasAuth6270(Context context) {
        return hasAnyAuth(context, authIds6270);
    }

    /**
     * Asks hasRightRecord rather than hasRight, for 6270 together with the VIP pair; no group
     * field backs this list.
     */
    public static boolean hasAuthRecord2116Or2118Or6270(Context context) {
        return UserManager.hasRightRecord(context, "2116") || UserManager.hasRightRecord(context, "2118") || UserManager.hasRightRecord(context, "6270");
    }

    public static boolean hasAuth6280(Context context) {
        return hasAnyAuth(context, authIds6280);
    }

    public static boolean hasAuth6253(Context context) {
        return hasAnyAuth(context, authIds6253);
    }

    public static boolean hasAuth6251(Context context) {
        return hasAnyAuth(context, authIds6251);
    }

    /**
     * The same inline three-ID chain as hasAuth6285, with 6284 in front.
     */
    public static boolean hasAuth6284(Context context) {
        return UserManager.hasRight(context, "6284") || UserManager.hasRight(context, "2116") || UserManager.hasRight(context, "2118");
    }

    public static boolean hasAuth6252(Context context) {
        return hasAnyAuth(context, authIds6252);
    }

    /**
     * From AUTH_IDS to the end of the list, every group is exactly this pair, so a hasAnyAuth
     * check on any of them gives the same answer as this method.
     */
    public static boolean hasAuth2116(Context context) {
        return hasAnyAuth(context, authIds2116);
    }

    public static boolean hasAuth6246(Context context) {
        return hasAnyAuth(context, authIds6246);
    }

    public static boolean hasAuth6297(Context context) {
        return hasAnyAuth(context, authIds6297);
    }

    public static boolean hasAuth6248(Context context) {
        return hasAnyAuth(context, authIds6248);
    }

    public static boolean hasAuth6298(Context context) {
        return hasAnyAuth(context, authIds6298);
    }

    // ---- the groups and checks the callers name ----

    /**
     * A group named after a right holds that right and the VIP rights (2116, 2118), as the groups
     * above do; a group whose own right the code does not name holds the VIP rights alone, so only
     * a user the server lists with them passes its check.
     */
    public static String[] authIds1146 = {"1146", "2116", "2118"};
    /**
     * Each of these leads with its own ID, so getAuthAccountOrDefault on them looks up 50005 to
     * 50008 rather than 2116.
     */
    public static String[] authIds50005 = {"50005", "2116", "2118"};
    public static String[] authIds50006 = {"50006", "2116", "2118"};
    public static String[] authIds50007 = {"50007", "2116", "2118"};
    public static String[] authIds50008 = {"50008", "2116", "2118"};
    /**
     * Because these groups start with 2116, getAuthAccountOrDefault on any of them looks up the
     * configuration stored for 2116.
     */
    public static String[] AUTH_IDS = {"2116", "2118"};
    public static String[] AUTH_IDS_THEME = {"2116", "2118"};
    public static String[] AUTH_M20 = {"2116", "2118"};
    public static String[] UPGRADE_TREND = {"2116", "2118"};
    public static String[] UPGRADE_RECOMMEND = {"2116", "2118"};
    public static String[] authIds = {"2116", "2118"};
    public static String[] authIdsB = {"2116", "2118"};
    public static String[] authIdsS = {"2116", "2118"};
    public static String[] authIdsCategory0 = {"2116", "2118"};
    public static String[] authIdsCategory1 = {"2116", "2118"};
    public static String[] authIdsCategory7 = {"2116", "2118"};
    public static String[] authIdsCategory10 = {"2116", "2118"};
    public static String[] authIdsCategory11 = {"2116", "2118"};
    public static String[] authIdsCategory13 = {"2116", "2118"};
    public static String[] authIdsCategory14 = {"2116", "2118"};
    public static String[] authIdsCategory15 = {"2116", "2118"};
    public static String[] authIdsCategory16 = {"2116", "2118"};
    public static String[] authIdsCategory17 = {"2116", "2118"};
    public static String[] authIdsCategory18 = {"2116", "2118"};
    public static String[] authIdsCategory24 = {"2116", "2118"};
    public static String[] fieldGuideKey = {"2116", "2118"};
    public static String[] themeAuthIds = {"2116", "2118"};
    public static String[] clueAuthIds = {"2116", "2118"};
    public static String[] marketAuthIds = {"2116", "2118"};
    public static String[] businessAuthIds = {"2116", "2118"};
    public static String[] defaultAuthIds = {"2116", "2118"};
    public static String[] surgeAuthIds = {"2116", "2118"};
    public static String[] rankRightIds = {"2116", "2118"};
    public static String[] listAuthIds = {"2116", "2118"};
    public static String[] boardAuthIds = {"2116", "2118"};
    public static String[] ztyzAuthIds = {"2116", "2118"};
    public static String[] tipAuthIds = {"2116", "2118"};
    public static String[] tagRightIds = {"2116", "2118"};
    public static String[] relatedStockRightIds = {"2116", "2118"};
    public static String[] planAuthIds = {"2116", "2118"};
    public static String[] noticeAuthIds = {"2116", "2118"};
    public static String[] mainOperateAuthIds = {"2116", "2118"};
    public static String[] klineAuthIds = {"2116", "2118"};
    public static String[] gslybAuthIds = {"2116", "2118"};
    public static String[] advancedAuthIds = {"2116", "2118"};

    /**
     * The right that authorizes the trend list (the first of UPGRADE_TREND the user holds), or ""
     * when none does.
     */
    public static String getAuthorizedText(Context context) {
        // For example, a user with both rights gets 2116, a user with only 2118 gets 2118, and a
        // user with neither gets the empty string. The result follows whatever the public array
        // holds at call time.
        for (String authId : UPGRADE_TREND) {
            if (UserManager.hasRight(context, authId)) {
                return authId;
            }
        }
        return "";
    }
}
