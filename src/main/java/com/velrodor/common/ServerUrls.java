/*
 * Holds server URLs, each chosen between test and production hosts from SecretConfig flags when
 * the class is initialized. Different groups follow different flags, so switching one environment
 * flag leaves the other groups unchanged. Paths built on metgBaseUrl or payBaseUrl follow
 * whichever base was chosen. getVipURL picks the VIP page by package through AppConfig.
 */
package com.velrodor.common;

import android.content.Context;
import android.text.TextUtils;

public final class ServerUrls {

    public static final String vipCenterUrl = SecretConfig.testEnvOverride ? "http://vipcenter.test.example/viph5" : "https://vipcenter.example/vipcenter/viph5";
    public static final String ytgVipUrl = SecretConfig.testEnvOverride ? "http://vipcenter.test.example/ytgvip" : "https://vipcenter.example/vipcenter/ytgvip";
    public static final String upgoH5Url = SecretConfig.testEnv ? "http://stockh5.test.example/several/stock/h5" : "https://stockh5.example/several/stock/h5";

    public static final String myOrderUrl = SecretConfig.testEnvOverride ? "http://pay.test.example/myorder" : "https://pay.example/myorder";
    public static final String contractUrl = SecretConfig.testEnvOverride ? "http://contract.test.example/contract/usercontract" : "https://r2.example/contract/usercontract";
    public static final String riskEvalUrl = SecretConfig.testEnvOverride ? "http://riskeval.test.example/riskevaluate/app/index.html" : "https://r2.example/riskevaluate/app/index.html";

    public static final String wxPushUrl = SecretConfig.testEnvOverride ? "http://wxpush.test.example/index" : "https://wxpush.example/index";

    /**
     * A non-empty advisorHost replaces both the test and production hosts; only without it does
     * advisorTestEnv choose. Every path concatenated onto metgBaseUrl below inherits this choice.
     */
    public static final String metgBaseUrl = !TextUtils.isEmpty(SecretConfig.advisorHost) ? SecretConfig.advisorHost
            : (SecretConfig.advisorTestEnv ? "https://advisor.test.example" : "https://advisor.example");
    /**
     * Same override pattern with advisorApiHost, but here the fallback is chosen by defaultTestEnv
     * rather than advisorTestEnv.
     */
    public static final String etgApiBaseUrl = !TextUtils.isEmpty(SecretConfig.advisorApiHost) ? SecretConfig.advisorApiHost
            : (SecretConfig.defaultTestEnv ? "https://advisorapi.test.example" : "https://advisorapi.example");
    public static final String tgIndexUrl = metgBaseUrl + "/tg/index.html";
    public static final String hotUrl = SecretConfig.testEnvOverride ? "http://hot.test.example/hot" : "https://pickstock.example/home";
    public static final String zhuanlanListUrl = metgBaseUrl + "/point/hot/list/zhuanlan";
    public static final String tgInfoUrl = metgBaseUrl + "/api/tg/info";
    public static final String personTgsUrl = metgBaseUrl + "/person/tgs";
    public static final String personTipsUrl = metgBaseUrl + "/person/tips";
    public static final String personPointsUrl = metgBaseUrl + "/person/points";
    public static final String personCirclesUrl = metgBaseUrl + "/person/circles";
    public static final String hotListUrl = metgBaseUrl + "/point/hot/list";
    /**
     * Uses advisorTestEnv, so rewardUrl switches together with the advisor hosts.
     */
    public static final String payBaseUrl = SecretConfig.advisorTestEnv ? "http://pay.test.example" : "https://pay.example";
    public static final String rewardUrl = payBaseUrl + "/reward";

    public static final String newIpoUrl = SecretConfig.advisorTestEnv ? "http://newipo.test.example/" : "https://zx.example/newipo/"; // 新股申购

    /**
     * Unlike the other URLs these three are not final, so code may reassign them after class
     * initialization; their start values come from advertisementTestEnv.
     */
    public static String adInfoUrl = SecretConfig.advertisementTestEnv ? "http://ad.test.example/getInfo" : "https://ad.example/getInfo";
    public static String adReportUrl = SecretConfig.advertisementTestEnv ? "http://ad.test.example/report" : "https://ad.example/report";
    public static String adJrUrl = SecretConfig.advertisementTestEnv ? "http://ad.test.example/jr" : "https://ad.example/jr";

    /**
     * Both share-related URLs follow testEnv, as upgoH5Url does, rather than testEnvOverride.
     */
    public static final String shareUrl = SecretConfig.testEnv ? "http://share.test.example/share" : "https://share.example/share";
    public static final String stockDetailsShareUrl = SecretConfig.testEnv ? "http://cdn.example/front/share_res/stock_details.test.html" : "https://cdn.example/front/share_res/stock_details.html";

    // 大V版
    public static final String bigshotUrl = SecretConfig.testEnvOverride ? "http://stg.test.example/tg/bigshot" : "https://stg.example/tg/bigshot";
    /**
     * Upper-case aliases holding the same strings as bigshotUrl and shareUrl.
     */
    public static final String BIGSHOT_URL = bigshotUrl;
    public static final String SHARE_URL = shareUrl;

    /**
     * The advisor app gets ytgVipUrl; every other package, and a null context, gets vipCenterUrl.
     */
    public static final String getVipURL(Context context) {
        return AppConfig.isUTGApp(context) ? ytgVipUrl : vipCenterUrl;
    }
}
