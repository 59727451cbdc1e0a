/*
 * Parses an XML configuration string in one pass inside the constructor, filling two address
 * strings and several public lists, and reports through isParsed whether that pass reached the end
 * of the document. Before parsing, every '&' is swapped for a marker string so the pull parser
 * never sees an entity start, and chosen values are swapped back with restoreAmpersand as they are
 * stored. Local section flags are raised on a section's start tag and lowered on its end tag, and
 * they decide which list each 'item' element feeds. The nested static classes are plain holders
 * that the parser builds and callers read through public fields.
 */
package com.velrodor.common.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.velrodor.common.util.AppLog;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.taf.util.TafLogger;
import com.velrodor.taf.util.CompressUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 配置文件解析类
 *
 */
public class ConfigParser {

    /**
     * Wup后台地址
     */
    public String wupAddress;
    /**
     * VIP地址
     */
    public String vipUrl;

    /**
     * 各模块权限地址列表
     */
    public List<RightsInfo> rightsList;
    /**
     * 各模块状态列表
     */
    public List<StatusInfo> statusList;
    /**
     * 首页图标列表
     */
    public List<MenuItemInfo> homeIconList;
    /**
     * 敏感字列表
     */
    public List<SensitiveInfo> sensitiveList;
    /**
     * 趋势配置列表
     */
    public List<TrendInfo> trendList;
    /**“我的”模块快速特权列表
     */
    public List<MenuItemInfo> minePrivilegeList;

    /**
     * 主页面tab标签列表
     */
    public List<TabInfo2> tabList;

    /**
     * 首页模块展示
     */
    public List<ModuleInfo> moduleList;

    /**
     * 首页banner图片轮播
     */
    public List<HomeImageBannerInfo> homeBannerList;

    /**
     * 解析状态
     */
    private boolean parsed = false;

    /**
     * 构造函数
     *
     * @param xmlData xml字符串
     */
    public ConfigParser(Context context, String xmlData) {
        // Delegates with firstParser false, so the begin, failure and end logs are all written.
        this(context, xmlData, false);
    }

    /**
     * 构造函数
     *
     * @param xmlData     xml字符串
     * @param firstParser 为true时不输出解析日志
     */
    public ConfigParser(Context context, String xmlData, boolean firstParser) {
        // The lists are created before any parsing, so callers never get a null list, even when
        // parsing fails part way; whatever was appended before a failure stays in them.
        wupAddress = null;
        vipUrl = null;
        rightsList = new ArrayList<>();
        statusList = new ArrayList<>();
        homeIconList = new ArrayList<>();
        sensitiveList = new ArrayList<>();
        trendList = new ArrayList<>();
        minePrivilegeList = new ArrayList<>();
        tabList = new ArrayList<TabInfo2>();
        moduleList = new ArrayList<ModuleInfo>();
        homeBannerList = new ArrayList<HomeImageBannerInfo>();

        // 默认未解析完成
        parsed = false;

        // firstParser only silences logging; it does not change what is parsed or stored.
        if (!firstParser) {
            AppLog.log("UPConfigManager parse begin xml=" + xmlData);
        }
        // 处理特殊XML字符
        xmlData = escapeAmpersand(xmlData);
        // Declared outside the try so that the finally block can reach it; it stays null if
        // building the bytes throws.
        ByteArrayInputStream inputStream = null;
        try {
            // getBytes uses the default charset, which on Android is UTF-8, matching the encoding
            // given to setInput. A null xmlData passes through escapeAmpersand unchanged and
            // throws here; the catch below handles it and parsed stays false.
            inputStream = new ByteArrayInputStream(xmlData.getBytes());
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            // The first event is START_DOCUMENT, which the switch ignores; the loop then advances
            // with parser.next().
            int event = parser.getEventType();

            // The flags are independent booleans, not a stack: if one section were nested in
            // another, both would be true and one item would be added to two lists. Section names
            // are matched case-sensitively, for example "homeModule" but "homeicon".
            boolean mFlagCommon = false;
            boolean mFlagRights = false;
            boolean mFlagStatus = false;
            boolean mFlagIcon = false;
            boolean mFlagSensitive = false;
            boolean mFlagTrend = false;
            boolean mFlagMinePrivilege = false;
            boolean mFlagHomeTab = false;
            boolean mFlagHomeModule = false;
            boolean mFlagHomeBanner = false;
            String nodeName;

            // Every switch branch falls through to parser.next() at the bottom, so each event is
            // handled exactly once until END_DOCUMENT.
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        nodeName = parser.getName();
                        // 读取节点名称
                        if ("common".equals(nodeName)) {
                            mFlagCommon = true;
                        } else if ("rights".equals(nodeName)) {
                            mFlagRights = true;
                        } else if ("modulestatus".equals(nodeName)) {
                            mFlagStatus = true;
                        } else if ("homeicon".equals(nodeName)) {
                            mFlagIcon = true;
                        } else if ("sensitive".equals(nodeName)) {
                            mFlagSensitive = true;
                        } else if ("trendlist".equals(nodeName)) {
                            mFlagTrend = true;
                        } else if ("mineprivilege".equals(nodeName)) {
                            mFlagMinePrivilege = true;
                        } else if ("maintab".equals(nodeName)) {
                            mFlagHomeTab = true;
                        } else if ("homeModule".equals(nodeName)) {
                            mFlagHomeModule = true;
                        } else if ("homeImageBanner".equals(nodeName)) {
                            mFlagHomeBanner = true;
                        }

                        // A section tag is never named "item", "wupAddress" or "vipUrl", so
                        // raising a flag and handling an element in the same START_TAG event do
                        // not collide. Example: for <common><wupAddress>x</wupAddress></common>,
                        // the common tag raises the flag and the next start tag stores "x".
                        if (mFlagCommon) {
                            if ("wupAddress".equals(nodeName)) {
                                // nextText returns the element's text and leaves the parser on its
                                // END_TAG; the next() at the bottom of the loop steps past it, so
                                // that end tag never reaches the END_TAG case. This is harmless
                                // because that case only checks section names. nextText throws if
                                // the element has child elements, which aborts the whole parse.
                                wupAddress = restoreAmpersand(parser.nextText());
                            } else if ("vipUrl".equals(nodeName)) {
                                vipUrl = restoreAmpersand(parser.nextText());
                            }
                        }

                        if (mFlagRights) {
                            // Only attributes are read here; any content of the item is visited by
                            // later loop iterations and ignored.
                            if ("item".equals(nodeName)) {
                                String rightsNo = parser.getAttributeValue(null, "no");
                                String rightsUrl = parser.getAttributeValue(null, "url");
                                // Items without "no" are dropped. The url may be null, and
                                // restoreAmpersand returns null unchanged.
                                if (!TextUtils.isEmpty(rightsNo)) {
                                    rightsList.add(new RightsInfo(rightsNo, restoreAmpersand(rightsUrl)));
                                }
                            }
                        }

                        if (mFlagStatus) {
                            if ("item".equals(nodeName)) {
                                String moduleName = parser.getAttributeValue(null, "name");
                                String moduleStatus = parser.getAttributeValue(null, "status");
                                if (!TextUtils.isEmpty(moduleName)) {
                                    // The status is true only for the exact text "1"; "true", "01"
                                    // or a missing attribute all give false.
                                    statusList.add(new StatusInfo(moduleName, "1".equals(moduleStatus)));
                                }
                            }
                        }

                        if (mFlagIcon) {
                            if ("item".equals(nodeName)) {
                                String menuName = parser.getAttributeValue(null, "name");
                                String menuIcon = parser.getAttributeValue(null, "icon");
                                String menuFlag = parser.getAttributeValue(null, "flag");
                                String menuUrl = parser.getAttributeValue(null, "url");
                                // Only the name is required; icon, flag and url may be null.
                                if (!TextUtils.isEmpty(menuName)) {
                                    homeIconList.add(new MenuItemInfo(menuName, restoreAmpersand(menuIcon),
                                            restoreAmpersand(menuFlag), restoreAmpersand(menuUrl)));
                                }
                            }
                        }

                        if (mFlagSensitive) {
                            if ("item".equals(nodeName)) {
                                String key = parser.getAttributeValue(null, "name");
                                // The text is read before the key check, so an item without a name
                                // still has its content consumed. An empty element yields an empty
                                // replacement.
                                String value = restoreAmpersand(parser.nextText());
                                if (!TextUtils.isEmpty(key)) {
                                    sensitiveList.add(new SensitiveInfo(restoreAmpersand(key), value));
                                }
                            }
                        }

                        if (mFlagTrend) {
                            if ("item".equals(nodeName)) {
                                String id = parser.getAttributeValue(null, "id");
                                String title = parser.getAttributeValue(null, "title");
                                // The id must be non-empty and all digits: "12" gives 12, while
                                // "-1" or "1a" are skipped. A digits-only value above
                                // Integer.MAX_VALUE, such as "3000000000", passes this check, and
                                // parseInt then throws, ending the whole parse with parsed left
                                // false.
                                if (!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
                                    trendList.add(new TrendInfo(Integer.parseInt(id), title));
                                }
                            }
                        }

                        if (mFlagMinePrivilege) {
                            if ("item".equals(nodeName)) {
                                String menuName = parser.getAttributeValue(null, "name");
                                String menuIcon = parser.getAttributeValue(null, "icon");
                                String menuFlag = parser.getAttributeValue(null, "flag");
                                String menuUrl = parser.getAttributeValue(null, "url");
                                String privilege = parser.getAttributeValue(null, "privilege");
                                if (!TextUtils.isEmpty(menuName)) {
                                    if (!TextUtils.isEmpty(privilege)) {
                                        // split drops trailing empty strings: "a,b" gives [a, b],
                                        // "a," gives [a], and "a,,b" keeps an empty middle entry.
                                        // Without the attribute, the four-argument constructor
                                        // leaves privileges null.
                                        String[] privileges = privilege.split(",");
                                        minePrivilegeList.add(new MenuItemInfo(menuName, restoreAmpersand(menuIcon),
                                                restoreAmpersand(menuFlag), restoreAmpersand(menuUrl), privileges));

                                    } else {
                                        minePrivilegeList.add(new MenuItemInfo(menuName, restoreAmpersand(menuIcon),
                                                restoreAmpersand(menuFlag), restoreAmpersand(menuUrl)));
                                    }
                                }
                            }
                        }

                        if (mFlagHomeTab) {
                            if ("item".equals(nodeName)) {
                                String tabID = parser.getAttributeValue(null, "id");
                                String tabName = parser.getAttributeValue(null, "name");
                                String iconUrl = parser.getAttributeValue(null, "iconUrl");
                                String selectIconUrl = parser.getAttributeValue(null, "selectIconUrl");
                                String webUrl = parser.getAttributeValue(null, "webUrl");
                                // Uses the same id rule as the trend list, with the same overflow
                                // case. The constructor order is id, title, normal icon, selected
                                // icon, then web URL.
                                if (!TextUtils.isEmpty(tabID) && TextUtils.isDigitsOnly(tabID)) {
                                    tabList.add(new TabInfo2(Integer.parseInt(tabID), tabName, restoreAmpersand(iconUrl),
                                            restoreAmpersand(selectIconUrl), restoreAmpersand(webUrl)));
                                }
                            }
                        }

                        if (mFlagHomeModule) {
                            if ("item".equals(nodeName)) {
                                String moduleId = parser.getAttributeValue(null, "id");
                                String moduleName = parser.getAttributeValue(null, "name");
                                String text1 = parser.getAttributeValue(null, "text1");
                                String text2 = parser.getAttributeValue(null, "text2");
                                String moreUrl = parser.getAttributeValue(null, "moreUrl");
                                String rightsIds = parser.getAttributeValue(null, "rightsIds");
                                String courseIds = parser.getAttributeValue(null, "courseIds");
                                // Uses the same id rule again. text1 and text2 become firstText
                                // and secondText.
                                if (!TextUtils.isEmpty(moduleId) && TextUtils.isDigitsOnly(moduleId)) {
                                    moduleList.add(new ModuleInfo(Integer.parseInt(moduleId), moduleName, restoreAmpersand(text1),
                                            restoreAmpersand(text2), restoreAmpersand(moreUrl), rightsIds, courseIds));
                                }
                            }
                        }

                        // 首页banner轮播图
                        if (mFlagHomeBanner) {
                            if ("item".equals(nodeName)) {
                                String rightIds = parser.getAttributeValue(null, "rightIds");
                                String imageUrl = parser.getAttributeValue(null, "imageUrl");
                                String turnUrl = parser.getAttributeValue(null, "turnUrl");
                                // Both imageUrl and turnUrl must be non-empty; rightIds is
                                // optional and may be null.
                                if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(turnUrl)) {
                                    homeBannerList.add(new HomeImageBannerInfo(rightIds, restoreAmpersand(imageUrl), restoreAmpersand(turnUrl)));
                                }
                            }
                        }

                        break;

                    case XmlPullParser.END_TAG:
                        // Only the ten section names lower a flag; "item" and any other end tags
                        // leave all flags as they were.
                        nodeName = parser.getName();
                        // 读取节点名称
                        if ("common".equals(nodeName)) {
                            mFlagCommon = false;
                        } else if ("rights".equals(nodeName)) {
                            mFlagRights = false;
                        } else if ("modulestatus".equals(nodeName)) {
                            mFlagStatus = false;
                        } else if ("homeicon".equals(nodeName)) {
                            mFlagIcon = false;
                        } else if ("sensitive".equals(nodeName)) {
                            mFlagSensitive = false;
                        } else if ("trendlist".equals(nodeName)) {
                            mFlagTrend = false;
                        } else if ("mineprivilege".equals(nodeName)) {
                            mFlagMinePrivilege = false;
                        } else if ("maintab".equals(nodeName)) {
                            mFlagHomeTab = false;
                        } else if ("homeModule".equals(nodeName)) {
                            mFlagHomeModule = false;
                        } else if ("homeImageBanner".equals(nodeName)) {
                            mFlagHomeBanner = false;
                        }

                        break;

                    default:
                        break;
                }
                // After a nextText call this moves past the element's END_TAG; otherwise it moves
                // to the next event.
                event = parser.next();
            }
            // This is reached only when the loop reaches END_DOCUMENT without any exception.
            parsed = true;
        } catch (Exception e) {
            // Malformed XML, nextText on an element with children, or an id overflow all land
            // here, and parsing stops at that point. The lists keep whatever entries were added
            // before the error.
            e.printStackTrace();
            if (!firstParser) {
                TafLogger.log("UPConfigManager", "%s", e.getMessage());
                AppLog.log("UPConfigManager parse xml failed : " + e.getMessage());
            }
        } finally {
            CompressUtils.closeQuietly(inputStream);
        }

        // The end log also runs after a failure, so it shows what was collected up to the error.
        if (!firstParser) {
            AppLog.log("UPConfigManager parse end wupAddress=" + wupAddress + ",vipUrl=" + vipUrl + ",rightsList="
                    + rightsList.toString() + ",statusList=" + statusList.toString() + ",sensitiveList="
                    + sensitiveList.toString() + ",trendList=" + trendList.toString() + ",minePrivilegeList="
                    + minePrivilegeList.toString());
        }
    }

    /**
     * 首页banner轮播图
     *
     */
    public static class HomeImageBannerInfo {
        /**
         * rightIds is stored exactly as read, while imageUrl and turnUrl have '&' restored.
         */
        public String rightIds;
        public String imageUrl;
        public String turnUrl;

        public HomeImageBannerInfo() {
        }

        public HomeImageBannerInfo(String rightIds, String imageUrl, String turnUrl) {
            this.rightIds = rightIds;
            this.imageUrl = imageUrl;
            this.turnUrl = turnUrl;
        }

        @Override
        public String toString() {
            // rightIds is printed without quotes, unlike the two URLs.
            return "HomeImageBannerInfo{" +
                    "rightIds=" + rightIds +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", turnUrl='" + turnUrl + '\'' +
                    '}';
        }
    }

    /**
     * 首页模块
     *
     */
    public static class ModuleInfo {
        /**
         * Set from the digits-only "id" attribute, so a value built by the parser is never
         * negative.
         */
        public int moduleId;
        public String moduleName;
        public String firstText;
        public String secondText;
        public String moreUrl;
        public String rightsIds;
        public String courseIds;

        public ModuleInfo() {
        }

        /**
         * Leaves both texts, rightsIds and courseIds null.
         */
        public ModuleInfo(int moduleId, String moduleName, String moreUrl) {
            this(moduleId, moduleName, null, null, moreUrl, null, null);
        }

        public ModuleInfo(int moduleId, String moduleName, String firstText, String secondText, String moreUrl, String rightsIds, String courseIds) {
            this.moduleId = moduleId;
            this.moduleName = moduleName;
            this.firstText = firstText;
            this.secondText = secondText;
            this.moreUrl = moreUrl;
            this.rightsIds = rightsIds;
            this.courseIds = courseIds;
        }

        @Override
        public int hashCode() {
            // Combines moduleId with courseIds, mapping both null and empty courseIds to "-" so
            // that they hash alike. Name, texts, moreUrl and rightsIds do not affect the result.
            return UPMarketDataCache.hash(moduleId, TextUtils.isEmpty(courseIds) ? "-" : courseIds);
        }

        @Override
        public String toString() {
            return "ModuleInfo{" +
                    "id=" + moduleId +
                    ", name='" + moduleName + '\'' +
                    ", text1='" + firstText + '\'' +
                    ", text2='" + secondText + '\'' +
                    ", moreUrl='" + moreUrl + '\'' +
                    ", rightsIds='" + rightsIds + '\'' +
                    ", courseIds='" + courseIds + '\'' +
                    '}';
        }
    }


    /**
     * 首页tab
     *
     */
    public static class TabInfo2 {
        /**
         * Set from the digits-only "id" attribute when built by the parser.
         */
        public int id;
        public String title;
        public String url;
        public String normalIconUrl;
        public String selectedIconUrl;

        /**
         * Both resource ids stay 0 when the URL constructor is used.
         */
        public int normalIconRes;
        public int selectedIconRes;

        public TabInfo2() {
        }

        public TabInfo2(int id, String title, String normalIconUrl, String selectedIconUrl, String url) {
            this.id = id;
            this.title = title;
            this.normalIconUrl = normalIconUrl;
            this.selectedIconUrl = selectedIconUrl;
            this.url = url;
        }

        /**
         * A tab with bundled icons (the default tabs); both icon URLs stay null. The XML parse
         * uses the other constructor, so parsed tabs keep both resources at 0.
         */
        public TabInfo2(int id, String title, int normalIconRes, int selectedIconRes, String url) {
            this.id = id;
            this.title = title;
            this.normalIconRes = normalIconRes;
            this.selectedIconRes = selectedIconRes;
            this.url = url;
        }

        @Override
        public int hashCode() {
            // Hashes only id and url, with null or empty url mapped to "-". Titles and icons do
            // not count.
            return UPMarketDataCache.hash(id, TextUtils.isEmpty(url) ? "-" : url);
        }

        @Override
        public String toString() {
            return "TabInfo{" +
                    "id=" + id +
                    ", iconUrl='" + normalIconUrl + '\'' +
                    ", selectIconUrl='" + selectedIconUrl + '\'' +
                    ", tabName='" + title + '\'' +
                    ", webUrl='" + url + '\'' +
                    '}';
        }
    }

    /**
     * 权限信息类
     *
     */
    public static class RightsInfo {
        /**
         * When built by the parser, this is never null or empty, because items without "no" are
         * skipped.
         */
        public String rightsNo;
        public String rightsUrl;

        public RightsInfo(String rightsNo, String rightsUrl) {
            this.rightsNo = rightsNo;
            this.rightsUrl = rightsUrl;
        }

        @Override
        public String toString() {
            return "RightsInfo{" +
                    "rightsNo='" + rightsNo + '\'' +
                    ", rightsURL='" + rightsUrl + '\'' +
                    '}';
        }
    }

    /**
     * 各模块状态信息类
     *
     */
    public static class StatusInfo {
        public String moduleName;
        /**
         * True only when the XML attribute was exactly "1".
         */
        public boolean status;

        public StatusInfo(String moduleName, boolean status) {
            this.moduleName = moduleName;
            this.status = status;
        }

        @Override
        public String toString() {
            return "StatusInfo{" +
                    "moduleName='" + moduleName + '\'' +
                    ", status=" + status +
                    '}';
        }
    }

    /**
     * 菜单信息类
     *
     */
    public static class MenuItemInfo {
        /**
         * None of the constructors set id, so parsed items keep 0.
         */
        public int id;
        public String name;
        public String icon;
        public String flag;
        public String url;
        /**
         * Null unless the item had a non-empty privilege attribute; then it holds the comma-split
         * parts.
         */
        public String[] privileges;

        public MenuItemInfo() {
        }

        public MenuItemInfo(String name, String icon, String flag, String url) {
            this.name = name;
            this.icon = icon;
            this.flag = flag;
            this.url = url;
        }

        public MenuItemInfo(String name, String icon, String flag, String url, String[] privileges) {
            this.name = name;
            this.icon = icon;
            this.flag = flag;
            this.url = url;
            this.privileges = privileges;
        }
    }

    /**
     * 敏感字信息类
     *
     */
    public static class SensitiveInfo {
        /**
         * The name comes from the item's "name" attribute, and the replacement from its text
         * content.
         */
        public String sensitiveName;
        public String replacement;

        public SensitiveInfo() {

        }

        public SensitiveInfo(String sensitiveName, String replacement) {
            this.sensitiveName = sensitiveName;
            this.replacement = replacement;
        }

        @Override
        public String toString() {
            return "SensitiveInfo{" +
                    "name='" + sensitiveName + '\'' +
                    ", replace='" + replacement + '\'' +
                    '}';
        }
    }

    /**
     * 趋势配置信息类
     */
    public static class TrendInfo {
        /**
         * Parsed from a digits-only "id" attribute, so it is never negative when built by the
         * parser.
         */
        public int trendId;
        public String title;

        public TrendInfo() {

        }

        public TrendInfo(int id, String title) {
            trendId = id;
            this.title = title;
        }

        @Override
        public String toString() {
            return "TrendInfo{" +
                    "id=" + trendId +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    /**
     * Marker that stands for '&' while the XML is parsed. Config text must not contain it, because
     * restoreAmpersand would turn it into '&' as well.
     */
    private static final String UPDATE_ITEM_AND = "UExSKBWpftGtwNnkawLN";

    /**
     * Replaces every '&', including those that begin entities such as &amp; or &lt;, so the parser
     * reads them as plain text. After restoreAmpersand, "&amp;" therefore comes back as "&amp;",
     * not "&". Null or empty input is returned as is.
     */
    private static String escapeAmpersand(String s) {
        if (!TextUtils.isEmpty(s) && s.contains("&")) {
            return s.replaceAll("&", UPDATE_ITEM_AND);
        }

        return s;
    }

    /**
     * Reverses escapeAmpersand, and is applied only to the values the parser passes through it.
     * replaceAll reads the marker as a regular expression, so it must contain no regex
     * metacharacters. Null or empty input is returned unchanged.
     */
    private static String restoreAmpersand(String s) {
        if (!TextUtils.isEmpty(s) && s.contains(UPDATE_ITEM_AND)) {
            return s.replaceAll(UPDATE_ITEM_AND, "&");
        }

        return s;
    }

    /**
     * 获取解析结果
     */
    public boolean isParsed() {
        // This is false if the constructor hit an exception, even when some lists were partly
        // filled before it.
        return parsed;
    }

}
