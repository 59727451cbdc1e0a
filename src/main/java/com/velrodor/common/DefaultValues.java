package com.velrodor.common;

/**
 * Default addresses of the app's pages and APIs, next to {@link ServerUrls}: H5 pages open in the
 * web view, {@code velrodor://} routes open the app's own screens.
 */
public final class DefaultValues {
    /** prefix of the app's own routes, e.g. "velrodor://market/stock?..." */
    public static final String APP_SCHEME_PREFIX = "velrodor://";

    /** the advisor host that the host setting offers when none is set */
    public static final String advisorHostDefault = "https://advisor.example";
    /** base of the group APIs (strategies, golden pool, reports) */
    public static final String API_HOST = ServerUrls.metgBaseUrl;

    public static final String USER_CENTER_URL = SecretConfig.testEnvOverride ? "http://user.test.example/usercenter" : "https://user.example/usercenter";
    public static final String WEBSITE_URL = SecretConfig.testEnvOverride ? "http://www.test.example/applogin" : "https://www.example/applogin";
    public static final String CLUE_DETAIL_URL = APP_SCHEME_PREFIX + "clue/detail";
    public static final String STOCK_SHARE_URL = ServerUrls.stockDetailsShareUrl;
    public static final String WX_BIND_URL = ServerUrls.wxPushUrl + "/bind";
    public static final String VIP_URL = ServerUrls.vipCenterUrl;

    /** "my advisers" pages by type: tips, points, circles */
    public static final String wdtqType0Url = ServerUrls.personTipsUrl;
    public static final String wdtqType2Url = ServerUrls.personPointsUrl;
    public static final String wdtqType3Url = ServerUrls.personCirclesUrl;

    public static final String adReportUrl = ServerUrls.adReportUrl;

    /** dragon-tiger list pages; the callers append the date */
    public static final String DRAGON_FIRST_TAB_URL = ServerUrls.upgoH5Url + "/dragon/index.html?tab=0&date=";
    public static final String DRAGON_SECOND_TAB_URL = ServerUrls.upgoH5Url + "/dragon/index.html?tab=1&date=";
    public static final String ORGAN_DRAGON_URL = ServerUrls.upgoH5Url + "/dragon/organ.html?date=";
    public static final String NEW_THEME_MORE_URL = ServerUrls.upgoH5Url + "/theme/list.html";
    public static final String aiDiagnosisUrl = ServerUrls.upgoH5Url + "/diagnosis/index.html";
    public static final String fallbackUrl = ServerUrls.upgoH5Url + "/index.html";
    public static final String klineAuthUrl = ServerUrls.vipCenterUrl + "/kline";

    /** the account (page) opened when no rights configuration names one */
    public static final String defaultAccount = ServerUrls.vipCenterUrl;

    private DefaultValues() {
    }
}
